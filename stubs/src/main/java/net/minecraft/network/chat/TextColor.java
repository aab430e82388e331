// Plain stand-in for Minecraft 1.21.1: a text colour (RGB).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) { this.value = value & 0xFFFFFF; }

    public static TextColor fromRgb(int color) { return new TextColor(color); }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return new TextColor(f.getColor()); }
    public int getValue() { return value; }
    @Override public boolean equals(Object o) { return o instanceof TextColor c && c.value == value; }
    @Override public int hashCode() { return value; }
    /**
     * Always prints hex here, unlike Minecraft, which prints named colours by name.
     */
    @Override public String toString() { return String.format("#%06X", value); }
}
