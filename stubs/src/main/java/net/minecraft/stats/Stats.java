// Plain stand-in for Minecraft 1.21.1: the statistic types the mod reads.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> ITEM_CRAFTED = register("crafted", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_USED = register("used", BuiltInRegistries.ITEM);
    public static final StatType<Item> ITEM_PICKED_UP = register("picked_up", BuiltInRegistries.ITEM);

    private static <T> StatType<T> register(String id, Registry<T> registry) {
        return Registry.register(BuiltInRegistries.STAT_TYPE, id, new StatType<>(registry, Component.translatable("stat_type.minecraft." + id)));
    }
}
