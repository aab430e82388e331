/*
 * Builds the mod's NeoForge config spec in a static initializer and keeps each value as a static
 * field. Values are grouped into sections by matching push and pop calls. Yeast speeds are held in
 * a map keyed by item path, and note settings in two maps keyed by BrewNote. SPEC is built last,
 * so every field is assigned before the spec exists. fermentTicks uses the yeast map to scale a
 * recipe's time.
 */
package com.callatro.fermented.config;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.notes.BrewNote;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's configuration.
 */
public class FermentedConfig {

    /**
     * Assigned only at the end of the static block; a value defined after build() would not be
     * part of it.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue DEBUG_LOGGING;
    public static final ModConfigSpec.DoubleValue WILD_YEAST_HARVEST_CHANCE;

    // Each yeast's own speed, by item path.
    public static final Map<String, ModConfigSpec.DoubleValue> YEAST_SPEED = new LinkedHashMap<>();

    public static final ModConfigSpec.DoubleValue GRASS_SEED_DROP_CHANCE;
    public static final ModConfigSpec.IntValue HOPS_SPREAD_DISTANCE;

    public static final ModConfigSpec.IntValue GRAPE_CLUSTER_SIZE;
    public static final ModConfigSpec.IntValue HOPS_CLUSTER_SIZE;

    // Each drink's own effect, and the chance any of them leaves the drinker queasy.
    public static final ModConfigSpec.IntValue RED_WINE_DURATION;
    public static final ModConfigSpec.IntValue WHITE_WINE_DURATION;
    public static final ModConfigSpec.IntValue MEAD_DURATION;
    public static final ModConfigSpec.IntValue BEER_DURATION;
    public static final ModConfigSpec.IntValue CIDER_DURATION;
    public static final ModConfigSpec.IntValue BOCHET_DURATION;
    public static final ModConfigSpec.DoubleValue RED_WINE_NAUSEA;
    public static final ModConfigSpec.DoubleValue WHITE_WINE_NAUSEA;
    public static final ModConfigSpec.DoubleValue MEAD_NAUSEA;
    public static final ModConfigSpec.DoubleValue BOCHET_NAUSEA;
    public static final ModConfigSpec.DoubleValue BEER_NAUSEA;
    public static final ModConfigSpec.DoubleValue CIDER_NAUSEA;
    public static final ModConfigSpec.IntValue NAUSEA_DURATION;

    // Each note's own defaults, tunable per id under notes.<id>.*.
    public static final Map<BrewNote, ModConfigSpec.IntValue> NOTE_SECONDS = new EnumMap<>(BrewNote.class);
    public static final Map<BrewNote, ModConfigSpec.DoubleValue> NOTE_NAUSEA = new EnumMap<>(BrewNote.class);

    public static final ModConfigSpec.IntValue INFUSION_TIME;

    static {
        // Each push opens a nested section and must be matched by a pop. Otherwise later keys nest
        // under the wrong section, and their file paths change.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("general");
        DEBUG_LOGGING = builder
                .comment("Enable debug logging.")
                .define("debugLogging", false);
        builder.pop();

        builder.push("yeast");
        WILD_YEAST_HARVEST_CHANCE = builder.comment(
                        "Chance that hand-picking ripe grapes also yields Wild Yeast (the natural bloom"
                                + " on the grape skins).")
                .defineInRange("wildYeastHarvestChance", 0.15, 0.0, 1.0);
        // Each row holds the yeast's item path, its config key and the name shown in the comment.
        // The path must equal the item's registry path, or fermentTicks never finds the speed.
        for (String[] yeast : new String[][] {
                { "wild_yeast", "wildYeastSpeed", "Wild Yeast" },
                { "mundane_yeast", "mundaneYeastSpeed", "Mundane Yeast" },
                { "wine_yeast", "wineYeastSpeed", "Wine Yeast" },
                { "ale_yeast", "aleYeastSpeed", "Ale Yeast" },
                { "mead_yeast", "meadYeastSpeed", "Mead Yeast" }
        }) {
            // Every yeast defaults to 1.0 and is limited to 0.1 to 10.0. For example, a speed of
            // 2.0 turns a 2400-tick recipe into 1200 ticks.
            YEAST_SPEED.put(yeast[0], builder
                    .comment("How fast " + yeast[2] + " ferments a Cask batch. 2.0 takes half the"
                            + " recipe's time, 0.5 twice as long.")
                    .defineInRange(yeast[1], 1.0, 0.1, 10.0));
        }
        builder.pop();

        builder.push("seeds");
        GRASS_SEED_DROP_CHANCE = builder.comment(
                        "Chance that breaking grass (without shears) drops Red Grapes, White Grapes,"
                                + " or Hop Seeds (one, picked at random).")
                .defineInRange("grassDropChance", 0.01, 0.0, 1.0);
        builder.pop();

        builder.push("crops");
        HOPS_SPREAD_DISTANCE = builder.comment(
                        "How many blocks a hops vine creeps out from where it was planted."
                                + " 0 stops it spreading.")
                .defineInRange("hopsSpreadDistance", 3, 0, 16);
        builder.pop();

        // A comment given before push is attached to the section itself, not to a value.
        builder.comment("Wild crops in newly generated chunks.").push("worldgen");
        GRAPE_CLUSTER_SIZE = builder.comment(
                        "How many grape bushes grow in each wild patch. 0 stops them generating.")
                .defineInRange("grapeClusterSize", 3, 0, 64);
        HOPS_CLUSTER_SIZE = builder.comment(
                        "How many hops vines grow in each wild patch, before they spread."
                                + " 0 stops them generating.")
                .defineInRange("hopsClusterSize", 3, 0, 64);
        builder.pop();

        builder.comment("How long each drink's own effect lasts, in seconds, and how likely it is"
                + " to cause Nausea.").push("drinks");
        RED_WINE_DURATION = drinkDuration(builder, "redWineResistanceSeconds", "Red Wine: Resistance");
        WHITE_WINE_DURATION = drinkDuration(builder, "whiteWineSpeedSeconds", "White Wine: Speed");
        MEAD_DURATION = drinkDuration(builder, "meadAbsorptionSeconds", "Mead: Absorption");
        BEER_DURATION = drinkDuration(builder, "beerStrengthSeconds", "Beer: Strength");
        CIDER_DURATION = drinkDuration(builder, "ciderHasteSeconds", "Cider: Haste");
        BOCHET_DURATION = drinkDuration(builder, "bochetAbsorptionSeconds", "Bochet: Absorption II");
        RED_WINE_NAUSEA = nauseaChance(builder, "redWineNauseaChance", "Red Wine");
        WHITE_WINE_NAUSEA = nauseaChance(builder, "whiteWineNauseaChance", "White Wine");
        MEAD_NAUSEA = nauseaChance(builder, "meadNauseaChance", "Mead");
        BOCHET_NAUSEA = nauseaChance(builder, "bochetNauseaChance", "Bochet");
        BEER_NAUSEA = nauseaChance(builder, "beerNauseaChance", "Beer");
        CIDER_NAUSEA = nauseaChance(builder, "ciderNauseaChance", "Cider");
        // One shared length applies to all drinks; each drink has only its own chance.
        NAUSEA_DURATION = builder.comment("Nausea that any drink sometimes causes. 0 disables it.")
                .defineInRange("nauseaSeconds", 10, 0, 3600);
        builder.pop();

        builder.comment("Notes a named brew carries (Melomel is Mead + fruity). Each adds its own"
                + " effect to the brew.").push("notes");
        // Each note gets its own subsection, notes.<id>, with the keys seconds and nauseaChance.
        // Both defaults come from the enum constant.
        for (BrewNote note : BrewNote.values()) {
            builder.push(note.id());
            NOTE_SECONDS.put(note, builder
                    .comment("How long this note's effect lasts, in seconds. 0 disables it.")
                    .defineInRange("seconds", note.defaultSeconds(), 0, 3600));
            // The range reaches down to -1.0, so a note may carry a negative value here.
            NOTE_NAUSEA.put(note, builder
                    .comment("Added to the brew's chance of Nausea.")
                    .defineInRange("nauseaChance", note.defaultNauseaChance(), -1.0, 1.0));
            builder.pop();
        }
        builder.pop();

        builder.push("cask");
        // Counted in ticks, unlike the drink and note lengths, which are in seconds. The default
        // of 1200 ticks is one minute.
        INFUSION_TIME = builder.comment(
                        "Ticks an infusion (an ingredient added after the yeast is done) takes, for the"
                                + " whole batch.")
                .defineInRange("infusionTime", 1200, 1, 32000);
        builder.pop();

        SPEC = builder.build();
    }

    // Every drink effect has its own length, all with the same default.
    private static ModConfigSpec.IntValue drinkDuration(
            ModConfigSpec.Builder builder, String key, String effect) {
        // Every duration defaults to 20 seconds, limited to 0 to 3600. The label is used only in
        // the comment text.
        return builder.comment(effect + ". 0 disables it.").defineInRange(key, 20, 0, 3600);
    }

    private static ModConfigSpec.DoubleValue nauseaChance(
            ModConfigSpec.Builder builder, String key, String drink) {
        // Every drink's chance defaults to 0.2, limited to 0.0 to 1.0.
        return builder.comment("Chance that " + drink + ", or a brew named from it, causes Nausea.")
                .defineInRange(key, 0.2, 0.0, 1.0);
    }

    /**
     * Ticks a batch takes to ferment with this yeast: {@code recipeTicks} divided by the yeast's
     * configured speed (1.0 for yeasts without one), rounded and kept between 1 and 32000.
     */
    public static int fermentTicks(int recipeTicks, ItemStack yeast) {
        // The yeast is matched by its registry id, not by its class.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(yeast.getItem());
        // Items outside the mod's namespace, and mod items with no row in YEAST_SPEED, give null
        // here. They then ferment at speed 1.0.
        ModConfigSpec.DoubleValue speed = Fermented.MOD_ID.equals(id.getNamespace())
                ? YEAST_SPEED.get(id.getPath()) : null;
        // The divisor is at least 0.1 because of the configured range, so it is never zero. With
        // that minimum, the result is at most ten times the recipe's time.
        double ticks = recipeTicks / (speed == null ? 1.0 : speed.get());
        // The value is rounded to a long and then clamped to 1 to 32000. For example, 5000 ticks
        // at speed 0.1 gives 50000, which is capped at 32000. One tick at speed 10 gives 0.1,
        // which rounds to 0 and is raised to 1.
        return (int) Math.max(1L, Math.min(32000L, Math.round(ticks)));
    }

    public static boolean isDebugLoggingEnabled() {
        // Reads the current config value on each call, so a config reload takes effect without a
        // restart.
        return DEBUG_LOGGING.get();
    }
}
