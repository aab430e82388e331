package com.callatro.fermented.notes;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.network.KnownIngredientsPayload;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The ingredients a player has tasted, whose notes the tooltips and the book show. Kept on the
 * player and sent to the client on every change and at login.
 */
@EventBusSubscriber(modid = Fermented.MOD_ID)
public final class NoteDiscovery {

    /** The known ingredients, saved as a list of item ids. */
    public static final Codec<Set<ResourceLocation>> CODEC = ResourceLocation.CODEC.listOf()
            .xmap(HashSet::new, ArrayList::new);

    private NoteDiscovery() {
    }

    /** The ids of the ingredients the player knows. */
    public static Set<ResourceLocation> known(Player player) {
        // A read-only view, not a copy, so it shows later learning and forgetting.
        return Collections.unmodifiableSet(player.getData(Registration.KNOWN_INGREDIENTS));
    }

    /** Learns the given items that carry notes; the client hears of it when any was new. */
    public static void learn(ServerPlayer player, Collection<Item> items) {
        Set<ResourceLocation> known = player.getData(Registration.KNOWN_INGREDIENTS);
        boolean changed = false;
        for (Item item : items) {
            // Items without note data are skipped. A repeat adds nothing, so learning only known
            // items sends no packet.
            if (item.builtInRegistryHolder().getData(NoteSource.DATA_MAP) != null) {
                changed |= known.add(BuiltInRegistries.ITEM.getKey(item));
            }
        }
        if (changed) {
            sync(player, true);
        }
    }

    /** Learns every item with note data. */
    public static void learnAll(ServerPlayer player) {
        // Syncs with toasts even when nothing was new.
        BuiltInRegistries.ITEM.getDataMap(NoteSource.DATA_MAP).keySet()
                .forEach(key -> player.getData(Registration.KNOWN_INGREDIENTS).add(key.location()));
        sync(player, true);
    }

    public static void forgetAll(ServerPlayer player) {
        player.getData(Registration.KNOWN_INGREDIENTS).clear();
        // No toasts, since nothing was learned.
        sync(player, false);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sent without announce, since a fresh client would count every known note as new and
            // toast each one.
            sync(player, false);
        }
    }

    /** Sends the whole list to a connected client that has the channel; announce shows toasts. */
    private static void sync(ServerPlayer player, boolean announce) {
        // Skips players not yet connected, fake players with no client, and clients lacking the
        // channel, which could not read the payload.
        if (player.connection != null && !(player instanceof FakePlayer)
                && player.connection.hasChannel(KnownIngredientsPayload.TYPE)) {
            PacketDistributor.sendToPlayer(player, new KnownIngredientsPayload(
                    List.copyOf(player.getData(Registration.KNOWN_INGREDIENTS)), announce));
        }
    }
}
