// Plain stand-in for Minecraft 1.21.1: a rotation pair.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0f, 0f);

    /**
     * Both components are dropped; Minecraft stores them.
     */
    public Vec2(float x, float y) {}
}
