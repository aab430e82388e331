// Plain stand-in for Minecraft 1.21.1: vanilla item tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> LECTERN_BOOKS = bind("lectern_books");

    private static TagKey<Item> bind(String name) { return create(ResourceLocation.withDefaultNamespace(name)); }

    public static TagKey<Item> create(ResourceLocation name) { return TagKey.create(Registries.ITEM, name); }
}
