// Plain stand-in for Minecraft 1.21.1: a sprite on a texture atlas (nothing to draw).
package net.minecraft.client.renderer.texture;
public class TextureAtlasSprite {}
