// Plain stand-in for Minecraft 1.21.1: a read-only map of data components.
package net.minecraft.core.component;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

public interface DataComponentMap {
    DataComponentMap EMPTY = new DataComponentMap() {
        public <T> T get(DataComponentType<? extends T> type) { return null; }
        public Set<DataComponentType<?>> keySet() { return Set.of(); }
    };

    @Nullable <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }
}
