// Plain stand-in for Minecraft 1.21.1: values with numeric ids.
package net.minecraft.core;

import org.jetbrains.annotations.Nullable;

public interface IdMap<T> extends Iterable<T> {
    int getId(T value);

    @Nullable
    T byId(int id);

    int size();
}
