// Plain stand-in for Minecraft 1.21.1: the sound set of a block (named only).
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType WOOD = new SoundType("wood"), CROP = new SoundType("crop"), GLASS = new SoundType("glass"),
        SWEET_BERRY_BUSH = new SoundType("sweet_berry_bush"), BAMBOO_WOOD = new SoundType("bamboo_wood");
}
