/*
 * Keeps the client's copy of the ingredient ids the local player has tasted. setKnown replaces the
 * whole set on each sync, and logout clears it. setKnown compares the note-to-ingredient map
 * before and after a sync. When announcing, it toasts each note that newly appears. The first sync
 * after login only records the set, since synced is false until then. Callers can query membership
 * by item, the raw id set, or the derived note map.
 */
package com.callatro.fermented.client;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.client.book.BookToast;
import com.callatro.fermented.notes.BrewNote;
import com.callatro.fermented.notes.NoteSource;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.jetbrains.annotations.Nullable;

/** The local player's tasted-ingredients list, as synced from the server. */
@EventBusSubscriber(modid = Fermented.MOD_ID, value = Dist.CLIENT)
public final class ClientNotes {
    /**
     * Both Set.of and Set.copyOf produce immutable sets. The set is replaced, never mutated.
     */
    private static Set<ResourceLocation> known = Set.of();
    /**
     * This is false from logout until the first setKnown completes, which keeps that first sync
     * silent.
     */
    private static boolean synced;

    private ClientNotes() {
    }

    /**
     * @param announce whether newly tasted notes show a toast; the first sync after
     *                 login never announces.
     */
    public static void setKnown(Collection<ResourceLocation> ingredients, boolean announce) {
        // The snapshot must be taken before known is replaced, or the diff would be empty.
        Map<BrewNote, Item> before = tasted(known);
        known = Set.copyOf(ingredients);
        if (synced && announce) {
            tasted(known).forEach((note, ingredient) -> {
                // A note is toasted only if no earlier ingredient carried it. A new ingredient
                // that repeats known notes gives no toast.
                if (!before.containsKey(note)) {
                    BookToast.noteTasted(note, ingredient);
                }
            });
        }
        // synced is set after the diff, so the first call never announces.
        synced = true;
    }

    public static boolean knows(Item item) {
        return known.contains(BuiltInRegistries.ITEM.getKey(item));
    }

    public static Set<ResourceLocation> known() {
        return known;
    }

    /**
     * Each known note mapped to the first ingredient carrying it, walking the known
     * ingredients in id sort order so the credit stays stable.
     */
    public static Map<BrewNote, Item> tasted() {
        return tasted(known);
    }

    private static Map<BrewNote, Item> tasted(Set<ResourceLocation> ingredients) {
        Map<BrewNote, Item> notes = new EnumMap<>(BrewNote.class);
        // Sorted ids plus putIfAbsent mean the alphabetically first ingredient carrying a note
        // keeps the credit.
        for (ResourceLocation id : ingredients.stream().sorted().toList()) {
            Item item = BuiltInRegistries.ITEM.get(id);
            @Nullable NoteSource source = item.builtInRegistryHolder().getData(NoteSource.DATA_MAP);
            // Ingredients with no NoteSource entry contribute no notes.
            if (source == null) {
                continue;
            }
            // Both the base and the infusion notes of the source are credited.
            source.base().with(source.infusion()).notes().forEach(note -> notes.putIfAbsent(note, item));
        }
        return notes;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Resetting synced makes the next login's first sync silent again.
        known = Set.of();
        synced = false;
    }
}
