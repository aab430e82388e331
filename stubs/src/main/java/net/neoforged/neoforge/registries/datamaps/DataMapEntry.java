// Plain stand-in for NeoForge 21.1: one entry of a data map file, a value or {"value": ..., "replace": ...}.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DataMapEntry<T>(T value, boolean replace) {
    public static <T> Codec<DataMapEntry<T>> codec(DataMapType<?, T> type) {
        Codec<DataMapEntry<T>> full = RecordCodecBuilder.create(in -> in.group(
                type.codec().fieldOf("value").forGetter(DataMapEntry::value),
                Codec.BOOL.optionalFieldOf("replace", false).forGetter(DataMapEntry::replace)).apply(in, DataMapEntry::new));
        return Codec.either(full, type.codec()).xmap(e -> e.map(f -> f, v -> new DataMapEntry<>(v, false)),
                entry -> entry.replace() ? Either.left(entry) : Either.right(entry.value()));
    }
}
