// Plain stand-in for Minecraft 1.21.1: vanilla block tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> DIRT = bind("dirt");
    public static final TagKey<Block> FLOWERS = bind("flowers");

    private static TagKey<Block> bind(String name) { return create(ResourceLocation.withDefaultNamespace(name)); }

    public static TagKey<Block> create(ResourceLocation name) { return TagKey.create(Registries.BLOCK, name); }
}
