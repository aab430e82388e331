// Plain stand-in for Minecraft 1.21.1: one statistic (a type and a value such as an item).
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) { this.type = type; this.value = value; }

    public T getValue() { return value; }

    @Override public String toString() { return "Stat{" + type + ", " + value + "}"; }
}
