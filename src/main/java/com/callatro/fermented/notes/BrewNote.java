package com.callatro.fermented.notes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * The twelve notes a brew can carry, declared in id order, which is also the order every note list
 * is kept in. Each note tints the tasting wheel and adds its own effect to the brews named for it.
 */
public enum BrewNote {
    /**
     * Keep new notes in id order. BrewNotes sorts by declaration order, so note lists read
     * alphabetically only while this holds. Saved data names notes by id, so renaming an id breaks
     * it, while reordering does not.
     */
    BITTER("bitter", 0x6B8E23, MobEffects.NIGHT_VISION, 60, 0.05),
    CRISP("crisp", 0xB8D86B, MobEffects.DOLPHINS_GRACE, 30, 0.0),
    EARTHY("earthy", 0x7A5230, MobEffects.LUCK, 60, 0.0),
    FLORAL("floral", 0xE58FC9, MobEffects.SLOW_FALLING, 30, 0.0),
    FRESH("fresh", 0x7FD8C8, MobEffects.WATER_BREATHING, 60, 0.0),
    FRUITY("fruity", 0xD9304A, MobEffects.JUMP, 30, 0.0),
    HERBAL("herbal", 0x4F9A3A, MobEffects.REGENERATION, 10, 0.0),
    MALTY("malty", 0xC8903A, MobEffects.SATURATION, 5, 0.05),
    ROASTY("roasty", 0x5A3420, MobEffects.HEALTH_BOOST, 60, 0.05),
    SMOKY("smoky", 0x8A8A8A, MobEffects.INVISIBILITY, 20, 0.1),
    SPICY("spicy", 0xD2582A, MobEffects.FIRE_RESISTANCE, 30, 0.1),
    SWEET("sweet", 0xF2C84B, MobEffects.HERO_OF_THE_VILLAGE, 60, 0.0);

    /** Reads and writes a note by its id, e.g. "fruity". */
    public static final Codec<BrewNote> CODEC = Codec.STRING.comapFlatMap(
            id -> Arrays.stream(values()).filter(note -> note.id.equals(id)).findFirst()
                    .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown brew note: " + id)),
            BrewNote::id);

    private final String id;
    private final int color;
    private final Holder<MobEffect> effect;
    private final int defaultSeconds;
    private final double defaultNauseaChance;

    BrewNote(String id, int color, Holder<MobEffect> effect, int defaultSeconds, double defaultNauseaChance) {
        this.id = id;
        this.color = color;
        this.effect = effect;
        this.defaultSeconds = defaultSeconds;
        this.defaultNauseaChance = defaultNauseaChance;
    }

    /**
     * Saved data and data maps hold this id. Keep it unique, since the codec returns the first
     * note whose id matches.
     */
    public String id() {
        return id;
    }

    /** The note's colour as RGB, without alpha. */
    public int color() {
        return color;
    }

    /** The effect a brew named for this note adds. */
    public Holder<MobEffect> effect() {
        return effect;
    }

    /** How long the effect lasts unless configured otherwise, in seconds. */
    public int defaultSeconds() {
        return defaultSeconds;
    }

    /** What the note adds to a brew's chance of Nausea unless configured otherwise. */
    public double defaultNauseaChance() {
        return defaultNauseaChance;
    }

    /**
     * The translation key comes from the id, e.g. "note.fermented.fruity", so each id needs a
     * matching lang entry.
     */
    public Component displayName() {
        return Component.translatable("note.fermented." + id);
    }
}
