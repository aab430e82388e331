// Plain stand-in for Minecraft 1.21.1: the vanilla blocks the mod and its data name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Every block here except the lectern is a bare Block with default properties. In Minecraft, air,
 * grass, the flowers, mushrooms, the berry bush, glass, barrel, campfire and shulker box each have
 * their own class and settings.
 */
public class Blocks {
    public static final Block AIR = plain("air");
    public static final Block DIRT = plain("dirt");
    public static final Block GRASS_BLOCK = plain("grass_block");
    public static final Block SHORT_GRASS = plain("short_grass");
    public static final Block TALL_GRASS = plain("tall_grass");
    public static final Block FERN = plain("fern");
    public static final Block DANDELION = plain("dandelion");
    public static final Block POPPY = plain("poppy");
    public static final Block BLUE_ORCHID = plain("blue_orchid");
    public static final Block ALLIUM = plain("allium");
    public static final Block AZURE_BLUET = plain("azure_bluet");
    public static final Block OXEYE_DAISY = plain("oxeye_daisy");
    public static final Block CORNFLOWER = plain("cornflower");
    public static final Block LILY_OF_THE_VALLEY = plain("lily_of_the_valley");
    public static final Block WITHER_ROSE = plain("wither_rose");
    public static final Block SUNFLOWER = plain("sunflower");
    public static final Block BROWN_MUSHROOM = plain("brown_mushroom");
    public static final Block RED_MUSHROOM = plain("red_mushroom");
    public static final Block SWEET_BERRY_BUSH = plain("sweet_berry_bush");
    public static final Block GLASS = plain("glass");
    public static final Block BARREL = plain("barrel");
    public static final Block CAMPFIRE = plain("campfire");
    public static final Block SHULKER_BOX = plain("shulker_box");
    public static final Block LECTERN = register("lectern", new LecternBlock(BlockBehaviour.Properties.of()));

    private static Block plain(String id) { return register(id, new Block(BlockBehaviour.Properties.of())); }

    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id, block); }
}
