// Plain stand-in for NeoForge 21.1: holds the attachments of one object (entities extend it).
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;
import org.jetbrains.annotations.Nullable;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    public final <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public final <T> @Nullable T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    public final <T> @Nullable T setData(Supplier<AttachmentType<T>> type, T data) { return setData(type.get(), data); }
}
