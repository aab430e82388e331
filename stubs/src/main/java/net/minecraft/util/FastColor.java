// Plain stand-in for Minecraft 1.21.1: packed colour helpers.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int alpha(int c) { return c >>> 24; }
        public static int red(int c) { return c >> 16 & 255; }
        public static int green(int c) { return c >> 8 & 255; }
        public static int blue(int c) { return c & 255; }
        public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }

        public static int lerp(float t, int from, int to) {
            return color(mix(t, alpha(from), alpha(to)), mix(t, red(from), red(to)), mix(t, green(from), green(to)), mix(t, blue(from), blue(to)));
        }

        private static int mix(float t, int a, int b) { return a + (int) Math.floor(t * (b - a)); }
    }
}
