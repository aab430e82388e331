package com.callatro.fermented.drinks;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.items.BookSignature;
import com.callatro.fermented.items.BrewingBookItem;
import com.callatro.fermented.items.DrinkItem;
import com.callatro.fermented.items.YeastItem;
import com.callatro.fermented.network.BrewFoundPayload;
import com.callatro.fermented.network.BrewingBookPayload;
import com.callatro.fermented.notes.NoteDiscovery;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Keeps each player's ledger of brews found: a server tick scans the inventory, records each ledger
 * brew the first time it is carried together with the day, and tells the client. Also opens the
 * brewing book with the ledger and the cellar figures.
 */
@EventBusSubscriber(modid = Fermented.MOD_ID)
public final class BrewDiscovery {

    /** The day of a brew found before days were kept. */
    public static final long UNKNOWN_DAY = -1;

    /**
     * The brews found and the day each was found, saved with the player. A plain list of ids is
     * still read, each with {@link #UNKNOWN_DAY}.
     */
    public static final Codec<Map<ResourceLocation, Long>> CODEC = Codec.withAlternative(
            Codec.unboundedMap(ResourceLocation.CODEC, Codec.LONG).xmap(HashMap::new, m -> m),
            ResourceLocation.CODEC.listOf().xmap(BrewDiscovery::undated, m -> List.copyOf(m.keySet())));

    /** Reads a plain list of ids, each dated {@link #UNKNOWN_DAY}. */
    private static Map<ResourceLocation, Long> undated(List<ResourceLocation> ids) {
        // Duplicate ids in the old list collapse into one entry.
        Map<ResourceLocation, Long> map = new HashMap<>();
        ids.forEach(id -> map.put(id, UNKNOWN_DAY));
        return map;
    }

    /** The ids the player has already seen in the book. */
    public static final Codec<Set<String>> SEEN_CODEC = Codec.STRING.listOf()
            .xmap(HashSet::new, ArrayList::new);

    /** Ticks between inventory scans: once a second. */
    private static final int CHECK_INTERVAL = 20;

    private BrewDiscovery() {
    }

    /** Whether an item is listed in the ledger: a drink with a style, or Bochet. */
    public static boolean inLedger(Item item) {
        return DrinkStyle.of(item).isPresent() || item == Registration.BOCHET_BOTTLE.get();
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Server only, and once every 20 ticks, so at most one scan per second per player.
        if (!player.level().isClientSide && player.tickCount % CHECK_INTERVAL == 0) {
            record(player);
        }
    }

    /**
     * A Big Book on a lectern opens as itself rather than in vanilla's lectern screen, and sneaking
     * with empty hands takes it.
     */
    @SubscribeEvent
    public static void onLecternUse(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        if (player.isSpectator() || !(level.getBlockEntity(event.getPos()) instanceof LecternBlockEntity lectern)
                || !(lectern.getBook().getItem() instanceof BrewingBookItem)) {
            return;
        }
        boolean take = player.isSecondaryUseActive();
        // Sneaking with something in hand uses that item instead, as in vanilla.
        if (take && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty())) {
            return;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            if (take) {
                ItemStack book = lectern.getBook();
                lectern.setBook(ItemStack.EMPTY);
                LecternBlock.resetBookState(player, level, event.getPos(), level.getBlockState(event.getPos()), false);
                if (!player.getInventory().add(book)) {
                    player.drop(book, false);
                }
            } else {
                openBook(serverPlayer, lectern.getBook(), BrewingBookPayload.Source.LECTERN);
                lectern.setChanged();
            }
        }
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
        event.setCanceled(true);
    }

    /** The current in-game day, starting at 1. */
    public static long today(Player player) {
        // 24000 ticks per day; day time 0 to 23999 is day 1, 24000 is day 2.
        return player.level().getDayTime() / 24000L + 1;
    }

    /**
     * Adds every ledger brew in the player's main inventory and offhand, dated today, and announces
     * each one found for the first time.
     */
    public static void record(Player player) {
        Map<ResourceLocation, Long> found = player.getData(Registration.DISCOVERED_BREWS);
        // Armour slots are not scanned, so a brew only carried there is never recorded.
        for (List<ItemStack> section : List.of(player.getInventory().items, player.getInventory().offhand)) {
            for (ItemStack stack : section) {
                if (stack.isEmpty() || !inLedger(stack.getItem())) {
                    continue;
                }
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                // Only the first find of a brew counts.
                if (found.putIfAbsent(id, today(player)) == null) {
                    onFound(player, id);
                }
            }
        }
    }

    /**
     * A brew has just entered the ledger: stops tracking it if it was the tracked one, and tells the
     * client.
     */
    private static void onFound(Player player, ResourceLocation id) {
        // Tracking is cleared only when the found brew is the tracked one.
        boolean goal = tracked(player).filter(id::equals).isPresent();
        if (goal) {
            player.setData(Registration.TRACKED_BREW, "");
        }
        if (player instanceof ServerPlayer serverPlayer) {
            send(serverPlayer, new BrewFoundPayload(id, goal));
        }
    }

    /** The brews the player has found, and the day each was found. */
    public static Map<ResourceLocation, Long> discovered(Player player) {
        return player.getData(Registration.DISCOVERED_BREWS);
    }

    /** The brew the player is tracking, if any. */
    public static Optional<ResourceLocation> tracked(Player player) {
        String id = player.getData(Registration.TRACKED_BREW);
        // An unparsable stored id reads as not tracking.
        return id.isEmpty() ? Optional.empty() : Optional.ofNullable(ResourceLocation.tryParse(id));
    }

    /**
     * Tracks the chosen brew if it is in the ledger and not yet found; an empty choice stops
     * tracking.
     */
    public static void track(Player player, Optional<ResourceLocation> brew) {
        if (brew.isEmpty()) {
            player.setData(Registration.TRACKED_BREW, "");
            return;
        }
        ResourceLocation id = brew.get();
        boolean listed = BuiltInRegistries.ITEM.getOptional(id)
                .filter(BrewDiscovery::inLedger).isPresent();
        // Unknown ids, items outside the ledger and brews already found are ignored silently,
        // leaving the current tracking unchanged.
        if (listed && !discovered(player).containsKey(id)) {
            player.setData(Registration.TRACKED_BREW, id.toString());
        }
    }

    /**
     * Marks every brew and note as found and fills in the statistics the book reads. Leaves the
     * inventory where it lies.
     */
    public static void fill(ServerPlayer player) {
        Map<ResourceLocation, Long> found = discovered(player);
        BuiltInRegistries.ITEM.stream().filter(BrewDiscovery::inLedger)
                .forEach(brew -> found.putIfAbsent(BuiltInRegistries.ITEM.getKey(brew), today(player)));
        // Everything is found, so nothing is left to track.
        player.setData(Registration.TRACKED_BREW, "");
        NoteDiscovery.learnAll(player);

        ServerStatsCounter stats = player.getStats();
        // Paired by index with the drinks list below; both must stay the same length and order.
        // Used counts are a quarter of crafted, e.g. 48 gives 12.
        int[] bottles = { 48, 32, 64, 12, 80, 24 };
        List<Item> drinks = List.of(Registration.RED_WINE_BOTTLE.get(), Registration.WHITE_WINE_BOTTLE.get(),
                Registration.MEAD_BOTTLE.get(), Registration.BOCHET_BOTTLE.get(), Registration.BEER_BOTTLE.get(),
                Registration.CIDER_BOTTLE.get());
        for (int i = 0; i < drinks.size(); i++) {
            stats.setValue(player, Stats.ITEM_CRAFTED.get(drinks.get(i)), bottles[i]);
            stats.setValue(player, Stats.ITEM_USED.get(drinks.get(i)), bottles[i] / 4);
        }
        stats.setValue(player, Stats.ITEM_CRAFTED.get(Registration.MUNDANE_YEAST.get()), 36);
        stats.setValue(player, Stats.ITEM_PICKED_UP.get(Registration.WILD_YEAST.get()), 9);
    }

    /**
     * Forgets every brew, note and seen entry, stops tracking, and zeroes the statistics the book
     * reads.
     */
    public static void clear(ServerPlayer player) {
        discovered(player).clear();
        seen(player).clear();
        player.setData(Registration.TRACKED_BREW, "");
        NoteDiscovery.forgetAll(player);
        ServerStatsCounter stats = player.getStats();
        // Zeroes the same statistics CellarRecords.of sums, so the book's figures all read 0
        // afterwards.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof DrinkItem) {
                stats.setValue(player, Stats.ITEM_CRAFTED.get(item), 0);
                stats.setValue(player, Stats.ITEM_USED.get(item), 0);
            } else if (item instanceof YeastItem) {
                stats.setValue(player, Stats.ITEM_CRAFTED.get(item), 0);
            }
        }
        stats.setValue(player, Stats.ITEM_PICKED_UP.get(Registration.WILD_YEAST.get()), 0);
    }

    /** The ids the player has already seen in the book. */
    public static Set<String> seen(Player player) {
        return player.getData(Registration.BOOK_SEEN);
    }

    /** Signs the book in the given hand with the cleaned name, unless that name is empty. */
    public static void sign(ServerPlayer player, InteractionHand hand, String typed) {
        String name = BookSignature.clean(typed);
        if (!name.isEmpty()) {
            BrewingBookItem.sign(player.getItemInHand(hand), new BookSignature(player.getUUID(), name, today(player)));
        }
    }

    /**
     * Opens the book held in the given hand.
     *
     * @param player the owner of the book
     * @param hand   the player's hand holding the book
     */
    public static void openBook(ServerPlayer player, InteractionHand hand) {
        openBook(player, player.getItemInHand(hand), BrewingBookPayload.Source.of(hand));
    }

    /**
     * Opens the given book: records the player's brews, dates the book if it has no day yet, and
     * sends the ledger, the cellar figures and the signature to the client.
     *
     * @param book   the book being opened
     * @param source where the book is opened from
     */
    public static void openBook(ServerPlayer player, ItemStack book, BrewingBookPayload.Source source) {
        record(player);
        // Only a brewing book gets a day stored; another item falls back to today without being
        // changed.
        if (book.getItem() instanceof BrewingBookItem && !book.has(Registration.BOOK_DAY)) {
            book.set(Registration.BOOK_DAY, today(player));
        }
        long bookDay = book.getOrDefault(Registration.BOOK_DAY, today(player));
        // Brews found before days were kept take the book's day.
        discovered(player).replaceAll((id, day) -> day == UNKNOWN_DAY ? bookDay : day);
        send(player, new BrewingBookPayload(discovered(player), List.copyOf(seen(player)),
                tracked(player), CellarRecords.of(player),
                Optional.ofNullable(book.get(Registration.BOOK_SIGNATURE)), source));
    }

    /**
     * Sends the payload only to a real, connected player whose connection has the channel for it.
     */
    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Fake players and players without a connection are skipped to avoid sending packets that
        // can't arrive.
        if (player.connection == null || player instanceof FakePlayer) {
            return;
        }
        // A client without the mod's channel simply gets nothing, rather than an unknown payload.
        if (player.connection.hasChannel(payload.type())) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }
}
