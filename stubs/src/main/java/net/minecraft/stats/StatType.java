// Plain stand-in for Minecraft 1.21.1: a kind of statistic over a registry.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;

public class StatType<T> {
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();

    /**
     * Keeps neither argument, unlike Minecraft.
     */
    public StatType(Registry<T> registry, Component displayName) {}

    public Stat<T> get(T value) { return map.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}
