// Plain stand-in for Minecraft 1.21.1: DynamicOps that pass every call to another.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.stream.Stream;

public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;

    protected DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    public T empty() { return delegate.empty(); }
    /**
     * Unlike Minecraft, createByte, createShort and createDouble reach the delegate as
     * createNumeric.
     */
    public T createNumeric(Number n) { return delegate.createNumeric(n); }
    public T createInt(int v) { return delegate.createInt(v); }
    public T createLong(long v) { return delegate.createLong(v); }
    public T createFloat(float v) { return delegate.createFloat(v); }
    public T createBoolean(boolean b) { return delegate.createBoolean(b); }
    public T createString(String s) { return delegate.createString(s); }
    public T createList(Stream<T> input) { return delegate.createList(input); }
    public T createMap(Stream<Pair<T, T>> map) { return delegate.createMap(map); }
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    public DataResult<MapLike<T>> getMap(T input) { return delegate.getMap(input); }
    public RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }
}
