// Plain stand-in for NeoForge 21.1: a data map, values attached to a registry's entries from data files.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DataMapType<R, T> {
    private final ResourceKey<Registry<R>> registryKey;
    private final ResourceLocation id;
    private final Codec<T> codec;

    private DataMapType(ResourceKey<Registry<R>> registryKey, ResourceLocation id, Codec<T> codec) {
        this.registryKey = registryKey;
        this.id = id;
        this.codec = codec;
    }

    public static <T, R> Builder<T, R> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(registry, id, codec);
    }

    public ResourceKey<Registry<R>> registryKey() { return registryKey; }

    public ResourceLocation id() { return id; }

    public Codec<T> codec() { return codec; }

    @Override public String toString() { return "DataMapType[" + id + "]"; }

    public static class Builder<T, R> {
        private final ResourceKey<Registry<R>> registryKey;
        private final ResourceLocation id;
        private final Codec<T> codec;

        Builder(ResourceKey<Registry<R>> registryKey, ResourceLocation id, Codec<T> codec) {
            this.registryKey = registryKey;
            this.id = id;
            this.codec = codec;
        }

        // Client and server share one process here, so the network codec is not needed.
        public Builder<T, R> synced(Codec<T> networkCodec, boolean mandatory) { return this; }

        public DataMapType<R, T> build() { return new DataMapType<>(registryKey, id, codec); }
    }
}
