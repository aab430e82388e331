// Plain stand-in for Minecraft 1.21.1: string helpers.
package net.minecraft.util;

public class StringUtil {
    public static boolean isAllowedChatCharacter(char c) { return c != 167 && c >= ' ' && c != 127; }
}
