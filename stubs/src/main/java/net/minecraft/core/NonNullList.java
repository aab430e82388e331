// Plain stand-in for Minecraft 1.21.1: a list that never holds null (fixed size when made with withSize).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unchecked")
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Object[] a = new Object[size];
        Arrays.fill(a, Objects.requireNonNull(defaultValue));
        return new NonNullList<>((List<E>) Arrays.asList(a), defaultValue);
    }

    public E get(int i) { return list.get(i); }
    public E set(int i, E value) { return list.set(i, Objects.requireNonNull(value)); }
    public void add(int i, E value) { list.add(i, Objects.requireNonNull(value)); }
    public E remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }

    public void clear() {
        if (defaultValue == null) super.clear();
        else for (int i = 0; i < size(); i++) set(i, defaultValue);
    }
}
