// Plain stand-in for Minecraft 1.21.1: the six block faces.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, 0, -1, 0), UP(0, -1, 0, 1, 0), NORTH(3, 2, 0, 0, -1), SOUTH(2, 0, 0, 0, 1), WEST(5, 1, -1, 0, 0), EAST(4, 3, 1, 0, 0);

    private final int opposite, data2d, x, y, z;

    Direction(int opposite, int data2d, int x, int y, int z) {
        this.opposite = opposite;
        this.data2d = data2d;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Direction getOpposite() { return values()[opposite]; }
    /**
     * UP and DOWN mask to index 3 and give SOUTH here, whereas Minecraft throws
     * IllegalStateException for them.
     */
    public Direction getClockWise() { return new Direction[] { WEST, NORTH, EAST, SOUTH }[data2d & 3]; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public float toYRot() { return (data2d & 3) * 90; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public String getSerializedName() { return getName(); }
    @Override public String toString() { return getName(); }
}
