// Plain stand-in for Minecraft 1.21.1 + NeoForge 21.1: a reference to a (registered) value.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    default boolean isBound() { return true; }
    default boolean is(TagKey<T> tag) { return tags().anyMatch(tag::equals); }
    default Stream<TagKey<T>> tags() { Reference<T> r = reference(); return r == null || r == this ? Stream.empty() : r.tags(); }
    @Nullable default ResourceKey<T> getKey() { return unwrapKey().orElse(null); }

    @Nullable
    default <A> A getData(DataMapType<T, A> type) {
        Reference<T> r = reference();
        return r == null ? null : r.owner.getData(type, r.key());
    }

    @Nullable
    private Reference<T> reference() {
        if (this instanceof Reference<T> r) return r;
        ResourceKey<T> key = getKey();
        if (key == null) return null;
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.registry());
        return registry == null ? null : registry.getHolder(key).orElse(null);
    }

    record Direct<T>(T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;
        final int id;
        /**
         * The set starts empty, so a tag query on a Reference before bindTags finds no tags; in
         * Minecraft an unbound Reference throws IllegalStateException.
         */
        Set<TagKey<T>> tags = new HashSet<>();

        Reference(Registry<T> owner, ResourceKey<T> key, T value, int id) {
            this.owner = owner;
            this.key = key;
            this.value = value;
            this.id = id;
        }

        public ResourceKey<T> key() { return key; }
        public T value() { return value; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
