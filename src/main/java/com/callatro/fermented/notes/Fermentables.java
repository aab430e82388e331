package com.callatro.fermented.notes;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** What an item brings to a brew, read from its {@link NoteSource#DATA_MAP} entry. */
public final class Fermentables {

    private Fermentables() {
    }

    /** The item's notes, or {@link NoteSource#EMPTY} for items without note data. */
    public static NoteSource sourceOf(ItemStack stack) {
        // getData gives null for items with no entry. The fallback means callers never get null.
        @Nullable
        NoteSource source = stack.getItem().builtInRegistryHolder().getData(NoteSource.DATA_MAP);
        return source == null ? NoteSource.EMPTY : source;
    }

    public static BrewNotes notesOf(ItemStack stack, BrewRole role) {
        return sourceOf(stack).notes(role);
    }

    /** Whether the item gives a note as an infusion, so the cask's infusion slot takes it. */
    public static boolean isInfusion(ItemStack stack) {
        return !notesOf(stack, BrewRole.INFUSION).isEmpty();
    }

    /** One of the item's notes in that role, at random; nothing when it has none. */
    public static Optional<BrewNote> pick(ItemStack stack, BrewRole role, RandomSource random) {
        List<BrewNote> notes = notesOf(stack, role).notes();
        // Each note is equally likely. The empty check keeps nextInt from getting a zero bound,
        // which it rejects.
        return notes.isEmpty() ? Optional.empty() : Optional.of(notes.get(random.nextInt(notes.size())));
    }
}
