// Plain stand-in for Minecraft 1.21.1: a prototype component map plus a patch (an item stack's components).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) { this.prototype = prototype; }

    public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch patch) {
        PatchedDataComponentMap map = new PatchedDataComponentMap(prototype);
        map.applyPatch(patch);
        return map;
    }

    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> v = patch.get(type);
        return v != null ? (T) v.orElse(null) : prototype.get(type);
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        T old = (T) get(type);
        if (value == null) return (T) remove(type);
        if (Objects.equals(prototype.get(type), value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (prototype.has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    public void applyPatch(DataComponentPatch other) {
        other.map.forEach((type, value) -> {
            if (value.isPresent()) set((DataComponentType<Object>) type, value.get());
            else remove(type);
        });
    }

    public DataComponentPatch asPatch() { return patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new LinkedHashMap<>(patch)); }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap(prototype);
        copy.patch.putAll(patch);
        return copy;
    }

    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((t, v) -> {
            if (v.isPresent()) keys.add(t);
            else keys.remove(t);
        });
        return keys;
    }

    @Override public boolean equals(Object o) { return o instanceof PatchedDataComponentMap m && m.prototype.equals(prototype) && m.patch.equals(patch); }
    @Override public int hashCode() { return prototype.hashCode() * 31 + patch.hashCode(); }
    @Override public String toString() { return "{" + prototype + " + " + patch + "}"; }
}
