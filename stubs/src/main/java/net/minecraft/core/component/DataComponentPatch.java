// Plain stand-in for Minecraft 1.21.1: changes to a prototype component map (set values and removals).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        public <T> DataResult<T> encode(DataComponentPatch patch, DynamicOps<T> ops, T prefix) {
            Map<T, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
                DataComponentType type = e.getKey();
                if (type.isTransient()) continue;
                String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
                if (e.getValue().isEmpty()) {
                    out.put(ops.createString("!" + id), ops.emptyMap());
                    continue;
                }
                DataResult<T> value = type.codecOrThrow().encodeStart(ops, e.getValue().get());
                if (value.isError()) return value.mapError(m -> id + ": " + m);
                out.put(ops.createString(id), value.getOrThrow());
            }
            return ops.mergeToMap(prefix, out);
        }

        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
                for (Pair<T, T> p : (Iterable<Pair<T, T>>) entries::iterator) {
                    String key = ops.getStringValue(p.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                    if (type == null || type.isTransient()) return DataResult.error(() -> "No persistent component with type: " + key);
                    if (removed) map.put(type, Optional.empty());
                    else {
                        DataResult<?> value = type.codecOrThrow().parse(ops, p.getSecond());
                        if (value.isError()) return DataResult.error(() -> key + ": " + value.error().get().message());
                        map.put(type, value.result());
                    }
                }
                return DataResult.success(Pair.of(map.isEmpty() ? EMPTY : new DataComponentPatch(map), ops.empty()));
            });
        }
    };
    // Writes one count, then a present flag before each entry; Minecraft writes a count of set and
    // a count of removed components, then the set ones with values, then the removed types, so
    // these bytes do not match it.
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buf, patch) -> {
        buf.writeVarInt(patch.map.size());
        patch.map.forEach((type, value) -> {
            buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> ((StreamCodec) type.streamCodec()).encode(buf, v));
        });
    }, buf -> {
        Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
        for (int n = buf.readVarInt(); n > 0; n--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt());
            map.put(type, buf.readBoolean() ? Optional.of(((StreamCodec) type.streamCodec()).decode(buf)) : Optional.empty());
        }
        return new DataComponentPatch(map);
    });
    final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }
    public int size() { return map.size(); }
    public boolean isEmpty() { return map.isEmpty(); }
    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch p && p.map.equals(map); }
    @Override public int hashCode() { return map.hashCode(); }
    @Override public String toString() { return "{" + map + "}"; }
}
