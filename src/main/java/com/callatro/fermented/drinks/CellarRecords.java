package com.callatro.fermented.drinks;

import com.callatro.fermented.Registration;
import com.callatro.fermented.items.DrinkItem;
import com.callatro.fermented.items.YeastItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.Item;

/**
 * The cellar figures shown in the book, read from the player's statistics.
 *
 * @param bottlesDrawn   drinks crafted, of every kind
 * @param drinksEnjoyed  drinks used, of every kind
 * @param yeastGrown     yeast crafted, of every kind
 * @param wildYeastFound Wild Yeast picked up
 * @param bottlesByDrink drinks crafted, counted under their base drink
 */
public record CellarRecords(int bottlesDrawn, int drinksEnjoyed, int yeastGrown, int wildYeastFound,
        Map<ResourceLocation, Integer> bottlesByDrink) {

    public static final CellarRecords NONE = new CellarRecords(0, 0, 0, 0, Map.of());

    /**
     * Field order here fixes the wire order and must match the constructor order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CellarRecords> STREAM_CODEC = StreamCodec
            .composite(
                    ByteBufCodecs.VAR_INT, CellarRecords::bottlesDrawn,
                    ByteBufCodecs.VAR_INT, CellarRecords::drinksEnjoyed, ByteBufCodecs.VAR_INT,
                    CellarRecords::yeastGrown, ByteBufCodecs.VAR_INT, CellarRecords::wildYeastFound,
                    ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.VAR_INT),
                    CellarRecords::bottlesByDrink, CellarRecords::new);

    /** Reads the figures from the player's statistics. */
    public static CellarRecords of(ServerPlayer player) {
        ServerStatsCounter stats = player.getStats();
        // Plain int sums; very large statistics could overflow.
        int bottles = 0, drunk = 0, yeast = 0;
        Map<ResourceLocation, Integer> byDrink = new HashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof DrinkItem) {
                int drawn = stats.getValue(Stats.ITEM_CRAFTED.get(item));
                bottles += drawn;
                drunk += stats.getValue(Stats.ITEM_USED.get(item));
                // Drinks never crafted are left out of the map, so an absent key means zero.
                if (drawn > 0) {
                    // Counted under the base drink.
                    byDrink.merge(BuiltInRegistries.ITEM.getKey(DrinkStyle.baseOf(item)), drawn, Integer::sum);
                }
            } else if (item instanceof YeastItem) {
                yeast += stats.getValue(Stats.ITEM_CRAFTED.get(item));
            }
        }
        int wild = stats.getValue(Stats.ITEM_PICKED_UP.get(Registration.WILD_YEAST.get()));
        return new CellarRecords(bottles, drunk, yeast, wild, byDrink);
    }

    /** How worn the book is: how many thresholds the bottles drawn plus drinks enjoyed have reached. */
    public int wear() {
        int use = bottlesDrawn + drinksEnjoyed;
        // Wear runs 0 to 6; e.g. use 50 passes 1, 16 and 48, giving 3.
        int[] thresholds = { 1, 16, 48, 128, 256, 512 };
        int wear = 0;
        while (wear < thresholds.length && use >= thresholds[wear]) {
            wear++;
        }
        return wear;
    }
}
