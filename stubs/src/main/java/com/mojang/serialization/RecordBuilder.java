// Plain stand-in for DataFixerUpper: builds a serialized map field by field.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();
    RecordBuilder<T> add(T key, T value);
    RecordBuilder<T> add(T key, DataResult<T> value);
    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, DataResult<T> value) { return add(ops().createString(key), value); }

    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> map = new LinkedHashMap<>();
        private final List<String> errors = new ArrayList<>();

        public MapBuilder(DynamicOps<T> ops) { this.ops = ops; }
        public DynamicOps<T> ops() { return ops; }
        public RecordBuilder<T> add(T key, T value) { map.put(key, value); return this; }
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            value.resultOrPartial(errors::add).ifPresent(v -> map.put(key, v));
            return this;
        }
        public DataResult<T> build(T prefix) {
            DataResult<T> merged = ops.mergeToMap(prefix, map);
            return errors.isEmpty() ? merged : merged.flatMap(t -> DataResult.error(() -> String.join("; ", errors), t));
        }
    }
}
