// Plain stand-in for Minecraft 1.21.1: the vanilla items the mod and its data name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item SHORT_GRASS = block(Blocks.SHORT_GRASS);
    public static final Item TALL_GRASS = block(Blocks.TALL_GRASS);
    public static final Item FERN = block(Blocks.FERN);
    public static final Item DANDELION = block(Blocks.DANDELION);
    public static final Item POPPY = block(Blocks.POPPY);
    public static final Item BLUE_ORCHID = block(Blocks.BLUE_ORCHID);
    public static final Item ALLIUM = block(Blocks.ALLIUM);
    public static final Item AZURE_BLUET = block(Blocks.AZURE_BLUET);
    public static final Item OXEYE_DAISY = block(Blocks.OXEYE_DAISY);
    public static final Item CORNFLOWER = block(Blocks.CORNFLOWER);
    public static final Item LILY_OF_THE_VALLEY = block(Blocks.LILY_OF_THE_VALLEY);
    public static final Item WITHER_ROSE = block(Blocks.WITHER_ROSE);
    public static final Item SUNFLOWER = block(Blocks.SUNFLOWER);
    public static final Item BROWN_MUSHROOM = block(Blocks.BROWN_MUSHROOM);
    public static final Item RED_MUSHROOM = block(Blocks.RED_MUSHROOM);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item BARREL = block(Blocks.BARREL);
    public static final Item CAMPFIRE = block(Blocks.CAMPFIRE);
    public static final Item LECTERN = block(Blocks.LECTERN);
    public static final Item SHULKER_BOX = register("shulker_box", new BlockItem(Blocks.SHULKER_BOX, new Item.Properties().stacksTo(1)));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(food(4, 0.3f))));
    public static final Item MELON_SLICE = register("melon_slice", new Item(new Item.Properties().food(food(2, 0.3f))));
    public static final Item SWEET_BERRIES = register("sweet_berries",
        new ItemNameBlockItem(Blocks.SWEET_BERRY_BUSH, new Item.Properties().food(food(2, 0.1f))));
    public static final Item WHEAT = item("wheat");
    public static final Item SUGAR = item("sugar");
    public static final Item COCOA_BEANS = item("cocoa_beans");
    public static final Item CHARCOAL = item("charcoal");
    public static final Item BLAZE_POWDER = item("blaze_powder");
    public static final Item STICK = item("stick");
    public static final Item BOOK = item("book");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item GLASS_BOTTLE = item("glass_bottle");
    /**
     * A plain Item here, while Minecraft makes it a HoneyBottleItem, which is drunk rather than
     * eaten and clears poison.
     */
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item(new Item.Properties()
        .craftRemainder(GLASS_BOTTLE).stacksTo(16).food(new FoodProperties(6, 1.2f, false, 2f))));
    /**
     * A plain Item here, unlike Minecraft's WritableBookItem, so it carries no writable book
     * content component.
     */
    public static final Item WRITABLE_BOOK = register("writable_book", new Item(new Item.Properties().stacksTo(1)));
    /**
     * A plain one-per-stack Item here, without the durability and tool behaviour of Minecraft's
     * ShearsItem.
     */
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().stacksTo(1)));

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build();
    }

    private static Item item(String id) { return register(id, new Item(new Item.Properties())); }

    private static Item block(Block block) { return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties())); }

    private static Item register(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, id, item); }
}
