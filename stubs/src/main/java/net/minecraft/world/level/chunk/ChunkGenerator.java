// Plain stand-in for Minecraft 1.21.1: the chunk generator a feature is placed for (world generation is not rebuilt).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
