// Plain stand-in for Minecraft 1.21.1: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0), PLANT = new MapColor(0x007C00), WOOD = new MapColor(0x8F7748);

    /**
     * Drops the colour, which Minecraft stores on the constant.
     */
    private MapColor(int col) {}
}
