/*
 * Drives casks and culture jars through the paths a player or hopper reaches: block use through
 * the player's game mode, container-menu shift-clicks, the item-handler capability and world ticks
 * from Host.tick. Each test instance joins a fresh player in the Host level when constructed and
 * leaves in leave(). place() gives every block its own column. The helpers read results back from
 * the player's inventory, the action bar, the jar's FILL state, the menu's tooltips and the item
 * entities dropped when a block breaks.
 */
package com.callatro.fermented.blocks;

import static com.callatro.fermented.Registration.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.blocks.cask.CaskBlock;
import com.callatro.fermented.blocks.cask.CaskBlockEntity;
import com.callatro.fermented.blocks.cask.CaskMenu;
import com.callatro.fermented.blocks.culturejar.CultureJarBlock;
import com.callatro.fermented.client.CaskScreen;
import com.callatro.fermented.drinks.CellarRecords;
import com.callatro.fermented.notes.NoteDiscovery;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Casks and culture jars as a player uses them: block use, menu click, capability, tick. */
class CaskAndJarTest {
    /**
     * Static, so the counter keeps rising across JUnit's per-test instances and no two tests share
     * a block: the first block lands at x = -2100, the next at -2096, and so on.
     */
    private static int next;
    /**
     * Field initializers run once per test instance, so every test starts with a newly joined
     * player whom leave() removes again.
     */
    private final ServerPlayer p = Host.join("Brewer");
    private final Level level = Host.level();

    @AfterEach
    void leave() {
        Host.leave();
    }

    /**
     * Puts dirt under the block so it stands on a solid block, then moves the player two blocks
     * south on the same x so the later use and destroy calls come from close by.
     */
    private BlockPos place(Block block) {
        BlockPos pos = new BlockPos(-2100 + 4 * next++, 64, 0);
        level.setBlockAndUpdate(pos.below(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        p.setPos(pos.getX(), 64, pos.getZ() + 2);
        return pos;
    }

    private void use(BlockPos pos, ItemStack held) {
        // The stack goes into the main hand before the use, so the interaction and any change to
        // the held stack act on what the player really holds; passing ItemStack.EMPTY makes this
        // an empty-handed use.
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        p.gameMode.useItemOn(p, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static ItemStack one(Supplier<Item> item) {
        return new ItemStack(item.get());
    }

    /**
     * Sums over every main-inventory stack of the item, so split stacks add up: stacks of 3 and 1
     * give 4.
     */
    private int count(Supplier<Item> item) {
        return p.getInventory().items.stream().filter(s -> s.is(item.get())).mapToInt(ItemStack::getCount).sum();
    }

    private String said() {
        return p.actionBar.getLast().getString();
    }

    private int fill(BlockPos pos) {
        return level.getBlockState(pos).getValue(CultureJarBlock.FILL);
    }

    /**
     * Breaks the block as the player would, then lists the item of each dropped entity inside the
     * block's one-block box; this counts entities, not items, so a stack of 64 is one entry.
     */
    private List<Item> breakSpills(BlockPos pos) {
        p.gameMode.destroyBlock(pos);
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos)).stream().map(e -> e.getItem().getItem()).toList();
    }

    /**
     * A new GuiGraphics per call means the returned textures, text and tooltips are only those
     * recorded in this one frame.
     */
    private static GuiGraphics render(CaskScreen screen, int x, int y) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, x, y, 0);
        return graphics;
    }

    /** Hovers the tank: its tooltip should hold the line. */
    private static void tank(CaskScreen screen, String line) {
        // Flattens every tooltip's lines into one string, so a contains check finds the line
        // anywhere, and a failure prints everything that was shown.
        String shown = render(screen, 202, 82).tooltips.stream().flatMap(List::stream).map(Component::getString).toList().toString();
        assertTrue(shown.contains(line), shown);
    }

    private CaskBlockEntity openCask() {
        // Using the cask with a non-empty item in hand (a stick) opens its menu on the server and
        // its screen on the client, which the tests below rely on.
        BlockPos pos = place(CASK.get());
        use(pos, new ItemStack(Items.STICK));
        return (CaskBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void caskOpensItsMenuAndScreenWithAGuide() {
        openCask();
        assertInstanceOf(CaskMenu.class, p.containerMenu);
        CaskScreen screen = assertInstanceOf(CaskScreen.class, Minecraft.getInstance().screen);
        assertTrue(render(screen, 0, 0).textures.contains(Fermented.resourceLocation("textures/gui/container/cask.png")));
        assertFalse(render(screen, 0, 0).text.contains("Base"));
        // A click at (319, 60) opens the guide, and a click at (0, 0) closes it again.
        screen.mouseClicked(319, 60, 0);
        assertTrue(render(screen, 0, 0).text.contains("Base"), "the guide shows");
        screen.mouseClicked(0, 0, 0);
        assertFalse(render(screen, 0, 0).text.contains("Base"), "a click elsewhere hides it");
    }

    @Test
    void shiftClickMovesInputsInAndOutputOut() {
        ItemStackHandler cask = openCask().inventory();
        Item[] inputs = {Items.GLASS_BOTTLE, RED_GRAPE_MUST.get(), WINE_YEAST.get(), Items.SWEET_BERRIES};
        // The target cask slot for each input, in the same order as inputs: the must goes to 0,
        // the yeast to 1, the bottle to 2 and the berries to 5.
        int[] slots = {2, 0, 1, 5};
        for (int i = 0; i < 4; i++) {
            p.getInventory().setItem(9 + i, new ItemStack(inputs[i], 2));
            // Player inventory slot 9 + i, the first row after the hotbar, sits at menu index 6 +
            // i, which puts the cask's own slots at menu indices 0 to 5.
            p.containerMenu.quickMoveStack(p, 6 + i);
            assertTrue(cask.getStackInSlot(slots[i]).is(inputs[i]), inputs[i] + " goes to slot " + slots[i]);
        }
        cask.setStackInSlot(3, new ItemStack(RED_WINE_BOTTLE.get(), 4));
        cask.setStackInSlot(4, one(MUNDANE_YEAST));
        // Menu slots 3 and 4 are the cask's output slots for bottled brew and lees, so these
        // shift-clicks move them into the player's inventory.
        p.containerMenu.quickMoveStack(p, 3);
        p.containerMenu.quickMoveStack(p, 4);
        assertEquals(4, count(RED_WINE_BOTTLE));
        CellarRecords records = CellarRecords.of(p);
        // The four wine bottles taken count as four drawn, all under red_wine_bottle, and the
        // single yeast from slot 4 counts as one grown.
        assertEquals(List.of(4, Map.of(Fermented.resourceLocation("red_wine_bottle"), 4), 1),
                List.of(records.bottlesDrawn(), records.bottlesByDrink(), records.yeastGrown()), "shift-clicked brews and lees are counted");
    }

    @Test
    void batchShowsStatusCorksSignalsAndTeaches() {
        CaskBlockEntity cask = openCask();
        ItemStackHandler inv = cask.inventory();
        BlockPos pos = cask.getBlockPos();
        CaskScreen screen = (CaskScreen) Minecraft.getInstance().screen;
        tank(screen, "Empty");
        inv.setStackInSlot(0, one(APPLE_MUST));
        inv.setStackInSlot(1, one(ALE_YEAST));
        Host.tick(3);
        // A must paired with a yeast that can't ferment it is reported in the tank tooltip, and
        // the comparator then reads 1.
        tank(screen, "Ale Yeast can't ferment");
        assertEquals(1, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
        inv.setStackInSlot(1, one(WINE_YEAST));
        Host.tick(2);
        tank(screen, "Fermenting: 0%");
        assertTrue(level.getBlockState(pos).getValue(CaskBlock.CORKED));
        inv.setStackInSlot(2, ItemStack.EMPTY); // the must's bottle: no bottling before "ready" is seen
        // 3600 ticks is long enough to finish this batch; once it is ready the cask uncorks.
        Host.tick(3600);
        tank(screen, "Ready to bottle");
        assertFalse(level.getBlockState(pos).getValue(CaskBlock.CORKED));
        // With a bottle back in slot 2, two ticks are enough to bottle the brew, and the
        // comparator output drops to 0.
        inv.setStackInSlot(2, new ItemStack(Items.GLASS_BOTTLE));
        Host.tick(2);
        assertEquals(0, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
        p.containerMenu.quickMoveStack(p, 3);
        assertTrue(NoteDiscovery.known(p).contains(Fermented.resourceLocation("apple_must")), "taking the cider teaches its must");
    }

    @Test
    void hoppersInsertInputsAndTakeOnlyOutputs() {
        CaskBlockEntity cask = openCask();
        ItemStackHandler inv = cask.inventory();
        // The capability as seen from the top face; insertItem and extractItem return what was not
        // moved, so an empty result means the move worked.
        IItemHandler hopper = level.getCapability(Capabilities.ItemHandler.BLOCK, cask.getBlockPos(), Direction.UP);
        assertTrue(hopper.insertItem(0, one(RED_GRAPE_MUST), false).isEmpty() && hopper.insertItem(1, one(WINE_YEAST), false).isEmpty());
        // The output slot refuses insertion and hands the whole stack back.
        assertFalse(hopper.insertItem(3, one(RED_WINE_BOTTLE), false).isEmpty());
        assertTrue(hopper.extractItem(0, 1, false).isEmpty() && hopper.extractItem(1, 1, false).isEmpty());
        inv.setStackInSlot(3, one(RED_WINE_BOTTLE));
        inv.setStackInSlot(4, one(WINE_YEAST));
        assertTrue(hopper.extractItem(3, 1, false).is(RED_WINE_BOTTLE.get()) && hopper.extractItem(4, 1, false).is(WINE_YEAST.get()));
    }

    @Test
    void brokenCaskSpillsItemsAndUndeliveredLees() {
        CaskBlockEntity cask = openCask();
        ItemStackHandler inv = cask.inventory();
        inv.setStackInSlot(0, one(RED_GRAPE_MUST));
        inv.setStackInSlot(1, one(WINE_YEAST));
        // Slot 4 is full, so the lees of each batch must be held back inside the cask instead.
        inv.setStackInSlot(4, new ItemStack(MUNDANE_YEAST.get(), 64)); // no room for the lees
        Host.tick(3610);
        inv.setStackInSlot(0, one(RED_GRAPE_MUST)); // a second batch while the first lees still wait
        inv.setStackInSlot(1, one(WINE_YEAST));
        Host.tick(3610);
        List<Item> spilled = breakSpills(cask.getBlockPos());
        assertTrue(spilled.contains(RED_WINE_BOTTLE.get()) && spilled.contains(CASK_ITEM.get()), spilled.toString());
        // Counts dropped entities of either yeast: three means the full slot-4 stack plus the
        // held-back lees of both batches.
        assertEquals(3, spilled.stream().filter(i -> i == MUNDANE_YEAST.get() || i == WINE_YEAST.get()).count(), "no batch's lees are lost: " + spilled);
    }

    @Test
    void jarPitchesFeedsGrowsAndIsCollected() {
        BlockPos pos = place(CULTURE_JAR.get());
        // Pitching uses up one yeast from the stack of two and raises FILL from 0 to 1.
        use(pos, new ItemStack(MUNDANE_YEAST.get(), 2));
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(1, fill(pos));
        // Feeding with must raises FILL to 2 and gives back the must's glass bottle.
        use(pos, one(RED_GRAPE_MUST));
        assertEquals(1, count(() -> Items.GLASS_BOTTLE), "the must's bottle comes back");
        assertEquals(2, fill(pos));
        // After 2400 ticks the culture has grown to FILL 4, and an empty-handed use then collects
        // two yeast in total, of either kind, and empties the jar.
        Host.tick(2400);
        assertEquals(4, fill(pos));
        use(pos, ItemStack.EMPTY);
        assertEquals(2, count(WINE_YEAST) + count(MUNDANE_YEAST));
        assertEquals(0, fill(pos));
    }

    @Test
    void jarTellsWhatItNeedsAndGivesBackItsStarter() {
        BlockPos pos = place(CULTURE_JAR.get());
        use(pos, one(RED_GRAPE_MUST));
        // Each refused use leaves a message on the action bar, which said() reads back.
        assertEquals("Red Grape Must is not a yeast", said());
        use(pos, ItemStack.EMPTY);
        assertEquals("The jar is empty. Add a yeast to start a culture.", said());
        use(pos, one(WILD_YEAST));
        use(pos, one(RED_GRAPE_MUST));
        assertTrue(said().startsWith("Red Grape Must won't feed this yeast. It grows on: "), said());
        use(pos, ItemStack.EMPTY);
        assertTrue(said().startsWith("Feed the yeast: "), said());
        // Sneaking with an empty hand takes the starter back out instead of reporting what the jar
        // needs.
        p.setShiftKeyDown(true);
        use(pos, ItemStack.EMPTY);
        p.setShiftKeyDown(false);
        assertEquals("Took out the Wild Yeast", said());
        assertEquals(1, count(WILD_YEAST));
        use(pos, one(WILD_YEAST));
        use(pos, new ItemStack(Items.SUGAR));
        use(pos, ItemStack.EMPTY);
        // With sugar as feed, the freshly started culture reports 0% and 3:00 left, which at 20
        // ticks a second is 3600 ticks.
        assertTrue(said().matches("Wild Yeast on .*: 0%, 3:00 left"), said());
        // Breaking drops the starter first and then the jar item, and nothing else.
        assertEquals(List.of(WILD_YEAST.get(), CULTURE_JAR_ITEM.get()), breakSpills(pos), "breaking spills the starter");
    }
}
