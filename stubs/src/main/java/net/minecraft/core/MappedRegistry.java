// Plain stand-in for Minecraft 1.21.1: the registry implementation (entries numbered in insertion order).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new HashMap<>();

    /**
     * The lifecycle argument is ignored, and this registry is never frozen, so register works at
     * any time; Minecraft throws when registering into a frozen registry.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }

    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (byKey.containsKey(key) || byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate key '" + key + "' or value '" + value + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(this, key, value, byId.size());
        byId.add(ref);
        byKey.put(key, ref);
        byLocation.put(key.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        tags.clear();
        byId.forEach(r -> r.tags = new HashSet<>());
        newTags.forEach((tag, holders) -> {
            // A holder whose key or value is not in this registry is silently dropped here,
            // whereas Minecraft throws for a direct holder or one from outside the registry.
            List<Holder<T>> refs = holders.stream().map(h -> (Holder<T>) h.unwrapKey().map(byKey::get).orElseGet(() -> byValue.get(h.value())))
                    .filter(Objects::nonNull).distinct().toList();
            refs.forEach(r -> ((Holder.Reference<T>) r).tags.add(tag));
            tags.put(tag, refs);
        });
    }

    public void setDataMap(DataMapType<T, ?> type, Map<ResourceKey<T>, ?> values) { dataMaps.put(type, Map.copyOf(values)); }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    @Nullable public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    public int getId(@Nullable T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? -1 : r.id; }
    @Nullable public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    public int size() { return byId.size(); }
    @Nullable public T get(@Nullable ResourceKey<T> key) { Holder.Reference<T> r = byKey.get(key); return r == null ? null : r.value(); }
    @Nullable public T get(@Nullable ResourceLocation name) { Holder.Reference<T> r = byLocation.get(name); return r == null ? null : r.value(); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(byKey.get(key)); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return tags.getOrDefault(tag, List.of()); }
    public <A> Map<ResourceKey<T>, A> getDataMap(DataMapType<T, A> type) { return (Map<ResourceKey<T>, A>) dataMaps.getOrDefault(type, Map.of()); }
    public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
