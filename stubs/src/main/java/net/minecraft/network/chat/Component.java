// Plain stand-in for Minecraft 1.21.1: a chat/text component.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message, FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    default String getString() { return FormattedText.super.getString(); }

    default MutableComponent copy() { return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle()); }

    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) {
        Style mine = getStyle().applyTo(style);
        Optional<T> r = getContents().visit(consumer, mine);
        if (r.isPresent()) return r;
        for (Component c : getSiblings()) {
            r = c.visit(consumer, mine);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    default <T> Optional<T> visit(ContentConsumer<T> consumer) {
        Optional<T> r = getContents().visit(consumer);
        if (r.isPresent()) return r;
        for (Component c : getSiblings()) {
            r = c.visit(consumer);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }
    static MutableComponent translatable(String key) { return MutableComponent.create(new TranslatableContents(key, null, new Object[0])); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }
    static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }
}
