// Plain stand-in for Minecraft 1.21.1: a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/**
 * Equality here is identity; Minecraft compares properties by name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) { this.name = name; this.values = values; }

    public String getName() { return name; }
    public Collection<T> getPossibleValues() { return values; }

    @Override public String toString() { return name + values; }
}
