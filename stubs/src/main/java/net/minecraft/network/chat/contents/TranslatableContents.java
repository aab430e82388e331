// Plain stand-in for Minecraft 1.21.1: translated text contents (key + arguments, resolved through Language).
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import org.jetbrains.annotations.Nullable;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    @Nullable private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /**
     * Runs again on every visit against the current Language here, unlike Minecraft, which caches
     * the parts until the language changes.
     */
    private List<FormattedText> decompose() {
        String pattern = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(pattern);
        int last = 0, next = 0;
        try {
            while (m.find()) {
                if (m.start() > last) parts.add(FormattedText.of(pattern.substring(last, m.start())));
                last = m.end();
                String type = m.group(2);
                if ("%".equals(type)) parts.add(FormattedText.of("%"));
                else if ("s".equals(type)) {
                    int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    Object arg = args[i];
                    parts.add(arg instanceof FormattedText t ? t : FormattedText.of(String.valueOf(arg)));
                } else throw new IllegalArgumentException("Unsupported format: " + m.group());
            }
            if (last < pattern.length()) parts.add(FormattedText.of(pattern.substring(last)));
            return parts;
        } catch (RuntimeException e) {
            return List.of(FormattedText.of(pattern));
        }
    }

    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        for (FormattedText part : decompose()) {
            Optional<T> r = part.visit(consumer);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        for (FormattedText part : decompose()) {
            Optional<T> r = part.visit(consumer, style);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && java.util.Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
