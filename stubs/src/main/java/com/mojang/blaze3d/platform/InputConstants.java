// Plain stand-in for Minecraft 1.21.1: GLFW key codes.
package com.mojang.blaze3d.platform;
public class InputConstants {
    public static final int KEY_ESCAPE = 256, KEY_RETURN = 257, KEY_BACKSPACE = 259, KEY_RIGHT = 262, KEY_LEFT = 263,
            KEY_PAGEUP = 266, KEY_PAGEDOWN = 267, KEY_HOME = 268, KEY_NUMPADENTER = 335;
}
