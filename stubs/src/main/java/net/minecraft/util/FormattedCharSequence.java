// Plain stand-in for Minecraft 1.21.1: a sequence of styled characters (laid-out text).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);
}
