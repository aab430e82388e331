package com.callatro.fermented.client.book;

import com.callatro.fermented.client.ClientNotes;
import com.callatro.fermented.drinks.CellarRecords;
import com.callatro.fermented.drinks.DrinkStyle;
import com.callatro.fermented.items.BookSignature;
import com.callatro.fermented.network.BookActionPayload;
import com.callatro.fermented.network.BrewingBookPayload;
import com.callatro.fermented.notes.BrewNote;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.PacketDistributor;

/// The save, as the open packet saw it — folded with this sitting's own actions for
/// the UI; seen marks are flushed to the server once at close.
final class BookState {
    /// Every brew this save has found, with the day it was found.
    final Map<ResourceLocation, Long> discovered;
    final CellarRecords records;
    /// The inscription this book carries, if any.
    final Optional<BookSignature> signature;
    /// Where the opened book came from.
    final BrewingBookPayload.Source source;
    private final Set<String> seen;
    /// Only what this sitting added — flushed to the server at close.
    private final Set<String> newlySeen = new LinkedHashSet<>();
    private final Map<BrewNote, Item> tasted;
    /// This save's goal brew, empty while nothing is chosen. Sent to the server as soon
    /// as it changes.
    Optional<ResourceLocation> tracked;

    BookState(BrewingBookPayload payload) {
        // This is a copy, so later changes to the payload's map don't reach the book.
        discovered = Map.copyOf(payload.discovered());
        records = payload.records();
        signature = payload.signature();
        source = payload.source();
        // Kept mutable so markSeen can add keys during the sitting.
        seen = new HashSet<>(payload.seen());
        tracked = payload.tracked();
        // The client's own tasting record, extended by the effect notes of the
        // discovered brews.
        tasted = new EnumMap<>(ClientNotes.tasted());
        for (ResourceLocation id : discovered.keySet()) {
            BuiltInRegistries.ITEM.getOptional(id).ifPresent(brew ->
                DrinkStyle.of(brew).ifPresent(style -> tasted.putIfAbsent(style.effectNote(), brew)));
        }
    }

    /// The seen-mark keys: brews by item id, notes by their id.
    static String brewKey(Item brew) { return "brew:" + BuiltInRegistries.ITEM.getKey(brew); }
    static String noteKey(BrewNote note) { return "note:" + note.id(); }

    boolean found(Item brew) { return discovered.containsKey(BuiltInRegistries.ITEM.getKey(brew)); }
    /// Day this brew was first found, or -1 if it wasn't.
    long foundOn(Item brew) { return discovered.getOrDefault(BuiltInRegistries.ITEM.getKey(brew), -1L); }
    boolean tasted(BrewNote note) { return tasted.containsKey(note); }
    /// The brew this note was tasted from, empty if none is recorded.
    Optional<Item> tastedFrom(BrewNote note) { return Optional.ofNullable(tasted.get(note)); }
    int notesTasted() { return tasted.size(); }

    /// Has the save seen this discovery yet? Drives the wax seal.
    boolean unseen(String key) { return !seen.contains(key); }
    /**
     * Only found brews can be unseen, so no seal is shown for undiscovered ones.
     */
    boolean unseen(Item brew) { return found(brew) && unseen(brewKey(brew)); }
    boolean unseen(BrewNote note) { return tasted(note) && unseen(noteKey(note)); }

    /// Records a visit; new keys are queued for the flush.
    void markSeen(String key) { if (seen.add(key)) newlySeen.add(key); }

    /// Is this the save's goal brew?
    boolean isGoal(Item brew) { return tracked.filter(BuiltInRegistries.ITEM.getKey(brew)::equals).isPresent(); }

    /// Pin (or clear) the goal: update it locally and send it to the server at once.
    void setGoal(Optional<Item> brew) {
        tracked = brew.map(BuiltInRegistries.ITEM::getKey);
        // An empty argument list sent with "track" clears the goal on the server.
        PacketDistributor.sendToServer(new BookActionPayload("track",
            tracked.map(id -> List.of(id.toString())).orElse(List.of())));
    }

    /// Flush this sitting's seen marks to the server.
    void flushSeen() {
        // Nothing is sent when nothing is new. The list is copied before clear() so the payload
        // keeps its contents.
        if (newlySeen.isEmpty()) return;
        PacketDistributor.sendToServer(new BookActionPayload("seen", new ArrayList<>(newlySeen)));
        newlySeen.clear();
    }
}
