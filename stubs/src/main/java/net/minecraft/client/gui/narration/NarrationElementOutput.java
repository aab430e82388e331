// Plain stand-in for Minecraft 1.21.1: where widgets put their narration (nothing is narrated).
package net.minecraft.client.gui.narration;
public interface NarrationElementOutput {}
