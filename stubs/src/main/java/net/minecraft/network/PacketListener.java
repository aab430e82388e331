// Plain stand-in for Minecraft 1.21.1: handles packets of one side.
package net.minecraft.network;

public interface PacketListener {
}
