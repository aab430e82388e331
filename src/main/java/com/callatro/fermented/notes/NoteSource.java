package com.callatro.fermented.notes;

import com.callatro.fermented.Fermented;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * The notes an item gives, as a data map on its item: as the base of a brew and as an infusion.
 *
 * @param base     the notes it gives when fermented
 * @param infusion the notes it gives when infused into a finished brew
 */
public record NoteSource(BrewNotes base, BrewNotes infusion) {

    /**
     * Items with no map entry read as this. The codec refuses empty sources, so data never yields
     * it.
     */
    public static final NoteSource EMPTY = new NoteSource(BrewNotes.NONE, BrewNotes.NONE);

    /**
     * Reads "base" and "infusion", plus a shared "notes" list that goes to both roles. Every list is
     * optional, but at least one note is needed.
     */
    public static final Codec<NoteSource> CODEC = RecordCodecBuilder.<NoteSource>create(instance -> instance.group(
            BrewNotes.CODEC.optionalFieldOf("base", BrewNotes.NONE).forGetter(NoteSource::base),
            BrewNotes.CODEC.optionalFieldOf("infusion", BrewNotes.NONE).forGetter(NoteSource::infusion),
            BrewNotes.CODEC.optionalFieldOf("notes", BrewNotes.NONE).forGetter(source -> BrewNotes.NONE))
            .apply(instance, (base, infusion, shared) -> new NoteSource(base.with(shared), infusion.with(shared))))
            .validate(source -> source.isEmpty()
                    ? DataResult.error(() -> "A note source needs at least one note") : DataResult.success(source));

    /**
     * Entries use CODEC, e.g. {"base": ["malty"], "notes": ["sweet"]} gives base {MALTY, SWEET}
     * and infusion {SWEET}. Clients get the map too, and false leaves it optional for them.
     */
    public static final DataMapType<Item, NoteSource> DATA_MAP = DataMapType
            .builder(Fermented.resourceLocation("brew_notes"), Registries.ITEM, CODEC)
            .synced(CODEC, false).build();

    public BrewNotes notes(BrewRole role) {
        // Any role but BASE gets the infusion notes.
        return role == BrewRole.BASE ? base : infusion;
    }

    public boolean isEmpty() {
        return base.isEmpty() && infusion.isEmpty();
    }
}
