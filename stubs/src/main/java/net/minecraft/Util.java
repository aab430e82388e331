// Plain stand-in for Minecraft 1.21.1: small general helpers.
package net.minecraft;

public class Util {
    public static long getMillis() { return System.nanoTime() / 1000000L; }

}
