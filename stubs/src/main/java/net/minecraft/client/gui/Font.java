// Plain stand-in for Minecraft 1.21.1: the font, a fixed width per character; split wraps at spaces, keeping styles.
package net.minecraft.client.gui;
import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;
public class Font {
    /**
     * Every character counts as six pixels here, where Minecraft's font measures each glyph and
     * style, so widths and wrap points differ from the game's.
     */
    public static final int CHAR_WIDTH = 6;
    public int width(String text) { return text.length() * CHAR_WIDTH; }
    public int width(FormattedText text) { return width(text.getString()); }
    public int width(FormattedCharSequence text) { return width(plain(text)); }
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        StringBuilder chars = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit((style, s) -> {
            chars.append(s);
            for (int i = 0; i < s.length(); i++) styles.add(style);
            return Optional.empty();
        }, Style.EMPTY);
        String all = chars.toString();
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (int start = 0; ; ) {
            int newline = all.indexOf('\n', start), end = newline < 0 ? all.length() : newline, from = start;
            while (end - from > max) {
                int cut = all.lastIndexOf(' ', from + max);
                int to = cut <= from ? from + max : cut;
                lines.add(line(all, styles, from, to));
                from = cut <= from ? to : cut + 1;
            }
            lines.add(line(all, styles, from, end));
            if (newline < 0) return lines;
            start = newline + 1;
        }
    }
    private static FormattedCharSequence line(String all, List<Style> styles, int from, int to) {
        return sink -> {
            for (int i = from; i < to; i++) if (!sink.accept(i - from, styles.get(i), all.charAt(i))) return false;
            return true;
        };
    }
    static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
