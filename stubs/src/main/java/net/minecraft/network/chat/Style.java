// Plain stand-in for Minecraft 1.21.1: how text looks (colour, bold, italic); unset values inherit.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);
    @Nullable private final TextColor color;
    @Nullable private final Boolean bold, italic;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    @Nullable public TextColor getColor() { return color; }
    public Style withColor(@Nullable TextColor c) { return new Style(c, bold, italic); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> new Style(color, bold, true);
            case RESET -> EMPTY;
            default -> f.isColor() ? withColor(TextColor.fromLegacyFormat(f)) : this;
        };
    }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic);
    }

    @Override public boolean equals(Object o) { return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold) && Objects.equals(s.italic, italic); }
    @Override public int hashCode() { return Objects.hash(color, bold, italic); }
    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
