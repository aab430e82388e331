package com.callatro.fermented.drinks;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.notes.BrewNote;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import org.jetbrains.annotations.Nullable;

/**
 * What a named brew is, as a data map on its item: the base drink it comes from and the notes it
 * carries. An item is a named brew only if it is on this map.
 *
 * @param drink the base drink
 * @param notes the brew's notes, the effect note first
 */
public record DrinkStyle(Holder<Item> drink, List<BrewNote> notes) {

    public static final Codec<DrinkStyle> CODEC = RecordCodecBuilder.<DrinkStyle>create(instance -> instance.group(
            BuiltInRegistries.ITEM.holderByNameCodec().fieldOf("drink").forGetter(DrinkStyle::drink),
            BrewNote.CODEC.listOf().fieldOf("notes").forGetter(DrinkStyle::notes)).apply(instance, DrinkStyle::new))
            .validate(style -> style.notes.isEmpty()
                    ? DataResult.error(() -> "A drink style needs at least one note") : DataResult.success(style));

    public static final DataMapType<Item, DrinkStyle> DATA_MAP = DataMapType
            .builder(Fermented.resourceLocation("drink_styles"), Registries.ITEM, CODEC)
            .synced(CODEC, false).build();

    public DrinkStyle {
        // Keeps the notes immutable.
        notes = List.copyOf(notes);
    }

    /** The note whose effect the brew gives: the first one. */
    public BrewNote effectNote() {
        return notes.getFirst();
    }

    /** The style of this item, or nothing for items that are not named brews. */
    public static Optional<DrinkStyle> of(Item item) {
        @Nullable
        DrinkStyle style = item.builtInRegistryHolder().getData(DATA_MAP);
        return Optional.ofNullable(style);
    }

    /** The base drink behind an item: the item itself when it is not a named brew. */
    public static Item baseOf(Item item) {
        return of(item).map(style -> style.drink.value()).orElse(item);
    }

    /**
     * The named brew made from {@code drink} that carries {@code note}; when several do, the one
     * with the lowest id.
     */
    public static Optional<Item> styleFor(Item drink, BrewNote note) {
        Map<ResourceKey<Item>, DrinkStyle> styles = BuiltInRegistries.ITEM.getDataMap(DATA_MAP);
        return styles.entrySet().stream()
                .filter(entry -> entry.getValue().drink.value() == drink
                        && entry.getValue().notes.contains(note))
                .map(Map.Entry::getKey)
                .min(Comparator.comparing(ResourceKey::location))
                .map(BuiltInRegistries.ITEM::get);
    }

    /** After the primary ferment: the drink's style for the note, if there is one, else the drink. */
    public static Item afterPrimary(Item drink, Optional<BrewNote> note) {
        return note.flatMap(n -> styleFor(drink, n)).orElse(drink);
    }

    /**
     * After an infusion: a base drink takes its style for the note; a named brew stays as it is if
     * that style is itself, and otherwise falls back to its base drink.
     */
    public static Item afterInfusion(Item drink, Optional<BrewNote> note) {
        if (note.isEmpty()) {
            return drink;
        }
        Item base = baseOf(drink);
        // Falls back to the base drink itself when no style carries this note.
        Item styled = styleFor(base, note.get()).orElse(base);
        if (drink == base) {
            return styled;
        }
        // Example: a named brew given a note its own style carries stays as it is; any other note
        // reverts it to the base drink, dropping its earlier note.
        return styled == drink ? drink : base;
    }
}
