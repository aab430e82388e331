/*
 * Works out tint colors for the mod's liquids, drinks, yeasts and the culture jar block. Fixed
 * tables map item suppliers to opaque ARGB colors. liquidColor and yeastColor turn a stack into a
 * color through ordered checks and a table scan with a fallback. The block handler reads the
 * culture jar's block entity to choose between them for each tint layer. Item tints come from the
 * bottle table and from every registered DrinkItem, and only layer 0 is tinted.
 */
package com.callatro.fermented.client;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.blocks.culturejar.CultureJarBlockEntity;
import com.callatro.fermented.items.DrinkItem;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.Tags;

@EventBusSubscriber(modid = Fermented.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class FermentedClientColors {

    /**
     * Map.of rejects duplicate keys and has no set iteration order, so lookup depends on each
     * stack matching at most one entry.
     */
    private static final Map<Supplier<Item>, Integer> BOTTLE_TINTS = Map.of(
            Registration.RED_GRAPE_MUST, 0xFF7A2545,
            Registration.WHITE_GRAPE_MUST, 0xFFD8C86A,
            Registration.WORT, 0xFFB07A2E,
            Registration.APPLE_MUST, 0xFFD9B85A,
            Registration.BOCHET_HONEY, 0xFF9A5418);

    private static final Map<Supplier<Item>, Integer> YEAST_COLORS = Map.of(
            Registration.WILD_YEAST, 0xFFB5AF81,
            Registration.MUNDANE_YEAST, 0xFFC9B896,
            Registration.WINE_YEAST, 0xFFC99E81,
            Registration.ALE_YEAST, 0xFFD5AF6F,
            Registration.MEAD_YEAST, 0xFFD7B66F);

    private static final int HONEY = 0xFFE8A33A;
    private static final int SUGAR_WATER = 0xFFE4ECEF;
    private static final int WATER = 0xFF3F76E4;
    private static final int DEFAULT_YEAST = 0xFFD8CCB0;

    /**
     * Checks run in a fixed order: honey-tagged drinks, then sugar, then a DrinkItem's own color,
     * then the bottle table, and finally water blue. A honey-tagged stack therefore gets HONEY
     * even if it is also a DrinkItem.
     */
    public static int liquidColor(ItemStack stack) {
        if (stack.is(Tags.Items.DRINKS_HONEY))
            return HONEY;
        if (stack.is(Items.SUGAR))
            return SUGAR_WATER;
        if (stack.getItem() instanceof DrinkItem drink)
            return drink.color();
        return lookup(BOTTLE_TINTS, stack, WATER);
    }

    public static int yeastColor(ItemStack stack) {
        return lookup(YEAST_COLORS, stack, DEFAULT_YEAST);
    }

    /**
     * A linear scan that resolves each supplier as it goes. The first entry whose item matches the
     * stack wins; if none match, the fallback is returned.
     */
    private static int lookup(Map<Supplier<Item>, Integer> colors, ItemStack stack, int fallback) {
        for (Map.Entry<Supplier<Item>, Integer> entry : colors.entrySet()) {
            if (stack.is(entry.getKey().get()))
                return entry.getValue();
        }
        return fallback;
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Layer 0 gets the tint. Any other layer returns -1, which is 0xFFFFFFFF, a white
        // multiplier that leaves the texture as drawn. The DrinkItem handlers call color() on
        // every use instead of capturing it.
        BOTTLE_TINTS.forEach((item, tint) -> event.register((stack, index) -> index == 0 ? tint : -1, item.get()));
        BuiltInRegistries.ITEM.stream()
                .filter(item -> item instanceof DrinkItem)
                .forEach(item -> event.register((stack, index) -> index == 0 ? ((DrinkItem) item).color() : -1, item));
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        event.register((state, level, pos, index) -> {
            // Level or pos can be null when there is no world position. In that case, and when the
            // block entity is not a culture jar, layer 0 uses the default yeast color and other
            // layers use sugar water.
            if (level != null && pos != null && level.getBlockEntity(pos) instanceof CultureJarBlockEntity jar) {
                if (index == 0)
                    return yeastColor(jar.hasResult() ? jar.result() : jar.starter());
                return jar.feed().isEmpty() ? SUGAR_WATER : liquidColor(jar.feed());
            }
            return index == 0 ? DEFAULT_YEAST : SUGAR_WATER;
        }, Registration.CULTURE_JAR.get());
    }

}
