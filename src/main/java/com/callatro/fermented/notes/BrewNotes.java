package com.callatro.fermented.notes;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * A set of notes, kept sorted in id order and without repeats, so two sets with the same notes are
 * equal.
 */
public record BrewNotes(List<BrewNote> notes) {

    public static final BrewNotes NONE = new BrewNotes(List.of());

    /** A plain list of note ids. */
    public static final Codec<BrewNotes> CODEC = BrewNote.CODEC.listOf().xmap(BrewNotes::of, BrewNotes::notes);

    /**
     * Every way of building a set passes through here. Repeats drop and order follows BrewNote's
     * declaration, e.g. [SWEET, FRUITY, SWEET] becomes [FRUITY, SWEET]. The result is
     * unmodifiable.
     */
    public BrewNotes {
        notes = notes.stream().distinct().sorted().toList();
    }

    /**
     * Throws on a null note, as List.copyOf does.
     */
    public static BrewNotes of(Collection<BrewNote> notes) {
        return new BrewNotes(List.copyOf(notes));
    }

    public static BrewNotes of(BrewNote... notes) {
        return new BrewNotes(List.of(notes));
    }

    /** Both sets together. */
    public BrewNotes with(BrewNotes other) {
        // Repeats across both sets collapse, e.g. {FRUITY} with {FRUITY, SWEET} gives {FRUITY,
        // SWEET}.
        return new BrewNotes(Stream.concat(notes.stream(), other.notes.stream()).toList());
    }

    /** This set less the given notes. */
    public BrewNotes without(Collection<BrewNote> removed) {
        return new BrewNotes(notes.stream().filter(note -> !removed.contains(note)).toList());
    }

    public boolean isEmpty() {
        return notes.isEmpty();
    }

    public boolean contains(BrewNote note) {
        return notes.contains(note);
    }

    /** The notes' names, separated by commas, e.g. "Fruity, Sweet". */
    public Component describe() {
        // An empty set describes as empty text.
        MutableComponent text = Component.empty();
        for (int i = 0; i < notes.size(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(notes.get(i).displayName());
        }
        return text;
    }
}
