/*
 * Drives the mod through player actions in a live Host level. It covers the book fill and clear
 * commands, planting, ripening and picking grape bushes and hop vines, grass seed drops, the wild
 * crop feature and the creative tab. Each test sets the config values it needs and restores them
 * in a finally block. Each test also works at its own far-apart x coordinate. Shared helpers
 * right-click with a held item, break a block with a tool, tick until a crop reaches age 3, and
 * collect the item entities dropped near a position.
 */
package com.callatro.fermented;

import static com.callatro.fermented.Registration.*;
import static com.callatro.fermented.config.FermentedConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callatro.fermented.drinks.*;
import com.callatro.fermented.notes.*;

import java.util.*;
import java.util.function.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.*;

import org.junit.jupiter.api.*;

import standin.Host;

/** Commands, crops, wild patches, loot and the creative tab, each from its start. */
class CropsCommandsLootTest {
    private final ServerLevel level = Host.level();
    /**
     * JUnit builds a new instance per test, so each test gets a freshly joined player, and leave
     * runs after each one.
     */
    private final ServerPlayer dev = Host.join("Dev");

    @AfterEach
    void leave() { Host.leave(); }

    @Test
    void bookCommandsFillAndClearFromConsoleAndPlayer() {
        // From the console there is no player to default to, so the target name is required.
        assertEquals(List.of("A player is required to run this command here"), Host.command("fermented book fill"));
        assertEquals(List.of("Filled the Big Book of Brewing for Dev"), Host.command("fermented book fill Dev"));
        // Filling discovers one more entry than there are brews and learns every item that has
        // brew note data.
        assertEquals(BREWS.size() + 1, BrewDiscovery.discovered(dev).size());
        assertEquals(BuiltInRegistries.ITEM.getDataMap(NoteSource.DATA_MAP).size(), NoteDiscovery.known(dev).size());
        CellarRecords cellar = CellarRecords.of(dev);
        // Filling also sets the cellar records to fixed totals, which clearing later resets to
        // NONE.
        assertEquals(List.of(260, 65, 36, 9), List.of(cellar.bottlesDrawn(), cellar.drinksEnjoyed(), cellar.yeastGrown(), cellar.wildYeastFound()));
        var commands = Host.server().getCommands();
        // At permission level 1 the clear is refused and the discoveries stay.
        commands.performPrefixedCommand(dev.createCommandSourceStack().withPermission(1), "fermented book clear");
        assertFalse(BrewDiscovery.discovered(dev).isEmpty(), "below permission level 2 a player is refused");
        commands.performPrefixedCommand(dev.createCommandSourceStack().withPermission(2), "fermented book clear");
        assertEquals("Cleared the Big Book of Brewing for Dev", dev.chat.getLast().getString());
        assertTrue(BrewDiscovery.discovered(dev).isEmpty() && NoteDiscovery.known(dev).isEmpty());
        assertEquals(CellarRecords.NONE, CellarRecords.of(dev));
    }

    @Test
    void grapeBushesArePlantedRipenAndArePicked() {
        BlockPos soil = new BlockPos(-4090, 64, 0), bush = soil.offset(0, 1, 0);
        level.setBlockAndUpdate(soil, Blocks.GRASS_BLOCK.defaultBlockState());
        use(soil, new ItemStack(RED_GRAPES.get()));
        assertTrue(level.getBlockState(bush).is(RED_GRAPE_BUSH.get()));
        try {
            // A chance of 1 makes the wild yeast certain, and 0 rules it out, so each picked set
            // is exact.
            WILD_YEAST_HARVEST_CHANCE.set(1.0);
            ripen(bush);
            assertEquals(Set.of(RED_GRAPES.get(), WILD_YEAST.get()), pick(bush));
            // Picking sets the bush back to an unripe age, so picking again at once yields no
            // drops.
            assertEquals(Set.of(), pick(bush), "an unripe bush gives nothing");
            WILD_YEAST_HARVEST_CHANCE.set(0.0);
            ripen(bush);
            assertEquals(Set.of(RED_GRAPES.get()), pick(bush));
        } finally {
            // Puts the chance back to 0.15 even when an assertion above fails.
            WILD_YEAST_HARVEST_CHANCE.set(0.15);
        }
    }

    @Test
    void hopsRipenAndCreepAlongTrellisesNoFurtherThanConfigured() {
        BlockPos soil = new BlockPos(-4070, 64, 0), vine = soil.offset(0, 1, 0), first = soil.offset(0, 2, 0), second = soil.offset(0, 3, 0);
        level.setBlockAndUpdate(soil, Blocks.GRASS_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(first, TRELLIS.get().defaultBlockState());
        level.setBlockAndUpdate(second, TRELLIS.get().defaultBlockState());
        use(soil, new ItemStack(HOP_SEEDS.get()));
        try {
            // At a spread distance of 0 a ripe vine must not climb the trellis, even after 100 000
            // ticks.
            HOPS_SPREAD_DISTANCE.set(0);
            ripen(vine);
            assertEquals(Set.of(HOPS.get()), pick(vine));
            ripen(vine);
            Host.tick(100_000);
            assertTrue(level.getBlockState(first).is(TRELLIS.get()), "at 0 the vine stays put");
            HOPS_SPREAD_DISTANCE.set(1);
            // At distance 1 the vine climbs one trellis. Ripening that climbed vine must still not
            // carry it onto the second trellis.
            assertTrue(ticksUntil(() -> level.getBlockState(first).is(HOPS_VINE.get())), "a ripe vine creeps onto a trellis");
            ripen(first);
            Host.tick(100_000);
            assertTrue(level.getBlockState(second).is(TRELLIS.get()), "the vine creeps no further than configured");
        } finally {
            HOPS_SPREAD_DISTANCE.set(3);
        }
    }

    @Test
    void grassDropsSeedsButNotToShears() {
        BlockPos pos = new BlockPos(-4060, 64, 0);
        List<Item> seeds = List.of(RED_GRAPES.get(), WHITE_GRAPES.get(), HOP_SEEDS.get());
        try {
            GRASS_SEED_DROP_CHANCE.set(1.0);
            // With the chance at 1, breaking by hand drops exactly one of the three seed kinds.
            assertEquals(1, breakWith(pos, Blocks.SHORT_GRASS, ItemStack.EMPTY).stream().filter(seeds::contains).count());
            assertTrue(breakWith(pos, Blocks.SHORT_GRASS, new ItemStack(Items.SHEARS)).stream().noneMatch(seeds::contains), "never with shears");
        } finally {
            GRASS_SEED_DROP_CHANCE.set(0.01);
        }
    }

    @Test
    void wildCropFeaturePlantsAPatchOfTheConfiguredSize() {
        BlockPos origin = new BlockPos(-4030, 65, 4);
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-4, -1, -4), origin.offset(4, -1, 4)))
            level.setBlockAndUpdate(pos, Blocks.GRASS_BLOCK.defaultBlockState());
        try {
            // Size 4 checks a full patch and size 0 checks that nothing is planted and place
            // reports failure.
            for (int size : new int[] { 4, 0 }) {
                GRAPE_CLUSTER_SIZE.set(size);
                HOPS_CLUSTER_SIZE.set(size);
                // place returns whether any plant was set. At size 0 the loop never runs, so it
                // returns false.
                assertEquals(size > 0, WILD_CROP_FEATURE.get().place(NoneFeatureConfiguration.INSTANCE, level, null, level.random, origin));
                int planted = 0;
                // The grass lies at y 64 and plants land at y 65, one above it. The scan covers y
                // 65 and 66, counting and clearing every block so the next size starts empty.
                for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-4, 0, -4), origin.offset(4, 1, 4))) {
                    if (!level.getBlockState(pos).isAir()) planted++;
                    level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                }
                // Each plant is one block, so the count of non-air blocks equals the number of
                // plants placed.
                assertEquals(size, planted);
            }
        } finally {
            GRAPE_CLUSTER_SIZE.set(3);
            HOPS_CLUSTER_SIZE.set(3);
        }
    }

    @Test
    void creativeTabListsTheModsItemsInRegistrationOrder() {
        FERMENTED_TAB.get().buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, level.registryAccess()));
        List<Item> shown = FERMENTED_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        List<Item> mods = BuiltInRegistries.ITEM.stream().filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(Fermented.MOD_ID)).toList();
        // The same set and the same count together mean each mod item appears exactly once.
        assertEquals(Set.copyOf(mods), Set.copyOf(shown));
        assertEquals(mods.size(), shown.size(), "each once");
        // The book comes first and the brews come last, in the order of BREWS.
        assertEquals(BIG_BOOK_OF_BREWING.get(), shown.getFirst());
        assertEquals(BREWS.values().stream().map(Supplier::get).toList(), shown.subList(shown.size() - BREWS.size(), shown.size()));
    }

    private void use(BlockPos pos, ItemStack held) {
        dev.setItemInHand(InteractionHand.MAIN_HAND, held);
        dev.gameMode.useItemOn(dev, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Runs the level's ticks, and with them its random ticks, until done (at most 500 000). */
    private static boolean ticksUntil(BooleanSupplier done) {
        // Up to 500 rounds of 1000 ticks, with the check between rounds, so the condition may hold
        // for up to 1000 ticks before it is seen.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Host.tick(1000);
        return done.getAsBoolean();
    }

    private void ripen(BlockPos pos) {
        // Age 3 is the highest AGE_3 value, the ripe stage these crops are picked at.
        assertTrue(ticksUntil(() -> level.getBlockState(pos).getValue(BlockStateProperties.AGE_3) == 3), "random ticks ripen the crop");
    }

    private Set<Item> pick(BlockPos pos) {
        // Right-clicking with an empty hand picks the crop, and its drops are then collected.
        use(pos, ItemStack.EMPTY);
        return Set.copyOf(take(pos));
    }

    private List<Item> breakWith(BlockPos pos, Block block, ItemStack tool) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        dev.setItemInHand(InteractionHand.MAIN_HAND, tool);
        dev.gameMode.destroyBlock(pos);
        return take(pos);
    }

    private List<Item> take(BlockPos pos) {
        // Searches one block around the position. Discarding the drops keeps them out of the next
        // collection.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        drops.forEach(ItemEntity::discard);
        return drops.stream().map(drop -> drop.getItem().getItem()).toList();
    }
}
