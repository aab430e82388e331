// Plain stand-in for Minecraft 1.21.1: a named loot context parameter.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) { this.name = name; }

    @Override public String toString() { return "<parameter " + name + ">"; }
}
