/*
 * Exercises the Big Book of Brewing screen, brew discovery, the client's list of notes, the
 * lectern renderer, toasts, tooltips and item and block tints, using a player joined through Host
 * and the Minecraft client instance MC. The static helpers act on whatever MC.screen holds, so a
 * book must be opened first, either by open() or by using a lectern. Every click, key press or
 * turn re-renders into a fresh GuiGraphics whose recorded text, items and tinted items the
 * assertions read. turn() rewinds before it moves forward, so the same spread number always gives
 * the same page.
 */
package com.callatro.fermented.client;

import static org.junit.jupiter.api.Assertions.*;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.blocks.cask.CaskBlockEntity;
import com.callatro.fermented.client.book.BrewingBookScreen;
import com.callatro.fermented.drinks.BrewDiscovery;
import com.callatro.fermented.items.DrinkItem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.*;
import standin.Host;

/** The Big Book, brew discovery and notes, between the stand-in's server and client. */
class BookAndNotesTest {
    static final Minecraft MC = Minecraft.getInstance();
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND, OFF = InteractionHand.OFF_HAND;
    /**
     * Set in join() before every test; each test therefore works with a newly joined player.
     */
    ServerPlayer p;

    @BeforeEach void join() { p = Host.join("Brewer"); }
    @AfterEach void leave() { Host.leave(); }

    /**
     * Looks up an item by its path in the mod's namespace.
     */
    static Item item(String id) { return BuiltInRegistries.ITEM.get(Fermented.resourceLocation(id)); }
    static ItemStack book() { return new ItemStack(Registration.BIG_BOOK_OF_BREWING.get()); }
    static boolean has(List<ItemStack> drawn, String id) { return drawn.stream().anyMatch(s -> s.is(item(id))); }
    /**
     * Draws the current screen with the mouse at (0, 0), so no hover tooltips are recorded.
     */
    static GuiGraphics render() { GuiGraphics g = new GuiGraphics(); MC.screen.render(g, 0, 0, 0); return g; }
    static GuiGraphics click(int x, int y) { MC.screen.mouseClicked(x, y, 0); return render(); }
    static GuiGraphics key(int key) { MC.screen.keyPressed(key, 0, 0); return render(); }

    /** Uses the held book and turns to a spread (the book lies at 94, 45). */
    GuiGraphics open(InteractionHand hand, int spread) {
        // Uses whatever the given hand holds, so the book must already be in that hand.
        p.gameMode.useItem(p, p.level(), p.getItemInHand(hand), hand);
        return turn(spread);
    }

    static GuiGraphics turn(int spread) {
        assertInstanceOf(BrewingBookScreen.class, MC.screen);
        // Sixty scroll steps back rewind to the first spread from any spread up to 60 in; each
        // negative step then turns one spread forward, so turn(13) lands on the thirteenth spread
        // after the first.
        for (int i = 0; i < 60; i++) MC.screen.mouseScrolled(0, 0, 0, 1);
        for (int i = 0; i < spread; i++) MC.screen.mouseScrolled(0, 0, 0, -1);
        return render();
    }

    BlockPos place(int x, Block block) {
        // The caller chooses x; the tests use -3090, -3080 and -3070, so their blocks never
        // overlap.
        BlockPos pos = new BlockPos(x, 64, 0);
        p.level().setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    void use(BlockPos pos, ItemStack held) {
        p.setItemInHand(MAIN, held);
        p.gameMode.useItemOn(p, p.level(), held, MAIN, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void theBookOpensTurnsAndShowsTheLedger() {
        p.setItemInHand(MAIN, book());
        p.getInventory().add(new ItemStack(item("melomel")));
        // Key codes follow GLFW: 262 is right arrow, 259 backspace, 263 left arrow, 257 Enter and
        // 256 Escape.
        assertTrue(open(MAIN, 0).text.containsAll(List.of("The Big Book", "Sign this book to")));
        assertTrue(click(360, 205).text.containsAll(List.of("Contents", "Progress", "1/10")), "arrow");
        assertTrue(key(262).text.contains("Wild Yeast"), "right key");
        assertTrue(key(259).text.contains("Contents"), "backspace: contents");
        MC.screen.mouseScrolled(0, 0, 0, -1);
        assertTrue(key(263).text.contains("Contents"), "scroll, left key");
        GuiGraphics g = click(140, 175);
        // The melomel added to the inventory counts as found, hence 1 of 46; found brews are drawn
        // as items, others only as tinted silhouettes.
        assertTrue(g.text.contains("1 of 46 brews"), "the ledger tile");
        assertTrue(has(g.items, "melomel") && !has(g.tinted, "melomel") && has(g.tinted, "cyser"), "found drawn, others silhouettes");
    }

    @Test
    void signingInTheScreenSignsTheHeldBook() {
        p.setItemInHand(MAIN, book());
        open(MAIN, 0);
        // Ten backspaces empty the name field of up to ten characters before "Ann" is typed into
        // it.
        for (int i = 0; i < 10; i++) MC.screen.keyPressed(259, 0, 0);
        "Ann".chars().forEach(c -> MC.screen.charTyped((char) c, 0));
        assertTrue(key(257).text.contains("Ann"), "Enter signs");
        assertEquals("Ann", p.getMainHandItem().get(Registration.BOOK_SIGNATURE).name());
        p.setItemInHand(OFF, book());
        open(OFF, 0);
        // The sign button at (311, 145) signs with the player's own name, and it signs the book in
        // the hand it was opened from.
        click(311, 145);
        assertEquals("Brewer", p.getOffhandItem().get(Registration.BOOK_SIGNATURE).name(), "the button signs the off-hand book");
    }

    @Test
    void theRibbonSetsTheGoalAndSeenMarksReachTheServer() {
        p.setItemInHand(MAIN, book());
        p.getInventory().add(new ItemStack(item("melomel")));
        open(MAIN, 11);
        click(261, 100); // Cyser, first in the Mead register: its page
        // Clicking the ribbon at (117, 190) ties it, and clicking it again unties it.
        assertTrue(click(117, 190).text.contains("Untie the ribbon"));
        assertEquals(Optional.of(item("cyser")), BrewDiscovery.tracked(p).map(BuiltInRegistries.ITEM::get), "tied: the goal");
        click(117, 190);
        assertTrue(BrewDiscovery.tracked(p).isEmpty(), "untied: no goal");
        turn(13);
        // Turning past the brews marks them seen on the client only; the server's set stays empty
        // until the screen closes.
        assertTrue(BrewDiscovery.seen(p).isEmpty());
        MC.screen.keyPressed(256, 0, 0);
        assertNull(MC.screen);
        assertEquals(Set.of("brew:fermented:melomel"), BrewDiscovery.seen(p), "seen marks are sent on closing");
    }

    @Test
    void aBigBookOnALecternOpensThereUnsignableAndDrawsAsItself() {
        BlockPos pos = place(-3090, Blocks.LECTERN);
        // Places the book directly on the lectern, without a player.
        LecternBlock.tryPlaceBook(null, p.level(), pos, p.level().getBlockState(pos), book());
        LecternBlockEntity lectern = (LecternBlockEntity) p.level().getBlockEntity(pos);
        use(pos, ItemStack.EMPTY);
        // On a lectern the first page tells the reader to take the book away rather than offering
        // to sign it.
        assertTrue(turn(0).text.contains("Take it from the"), "no signing on a lectern");
        click(311, 145);
        assertFalse(lectern.getBook().has(Registration.BOOK_SIGNATURE));
        var renderer = BlockEntityRenderers.create(BlockEntityType.LECTERN);
        assertInstanceOf(BrewingBookLecternRenderer.class, renderer);
        List<Object> drawn = new ArrayList<>();
        // The buffer source records each render type it is asked for, so drawn lists exactly what
        // the renderer requested.
        Runnable draw = () -> renderer.render(lectern, 0, new PoseStack(), t -> { drawn.add(t); return null; }, 0, 0);
        draw.run();
        assertEquals("[entity_solid[fermented:textures/entity/big_book_of_brewing.png]]", drawn.toString());
        lectern.setBook(new ItemStack(Items.WRITABLE_BOOK));
        draw.run();
        assertEquals(1, drawn.size(), "another book is left to the stock renderer");
    }

    /**
     * Renders the i-th toast into a fresh GuiGraphics with 6000 as the time since it was shown,
     * and returns its text lines.
     */
    static List<String> toast(int i) { GuiGraphics g = new GuiGraphics(); MC.getToasts().toasts.get(i).render(g, MC.getToasts(), 6000); return g.text; }

    @Test
    void carryingANamedBrewRecordsItWithAToast() {
        // Tying braggot as the goal makes its toast read "Goal brew found!" while the cyser gets
        // the plain one; toasts follow the order the brews were added.
        BrewDiscovery.track(p, Optional.of(Fermented.resourceLocation("braggot")));
        int n = MC.getToasts().toasts.size();
        p.getInventory().add(new ItemStack(item("braggot")));
        p.getInventory().add(new ItemStack(item("cyser")));
        Host.tick(20);
        assertEquals(n + 2, MC.getToasts().toasts.size());
        assertEquals(List.of("Goal brew found!", "Braggot"), toast(n));
        assertEquals(List.of("Brew found!", "Cyser"), toast(n + 1));
    }

    static List<String> tooltip(ItemLike item) {
        // Tooltip lines as the local client player sees them, with normal (not advanced) tooltips.
        return new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, MC.player, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
    }

    @Test
    void takingABrewTeachesItsNotesToTheClient() {
        int toasts = MC.getToasts().toasts.size();
        assertTrue(ClientNotes.known().isEmpty());
        assertTrue(tooltip(Items.SWEET_BERRIES).contains("Notes: ???"));
        BlockPos pos = place(-3080, Registration.CASK.get());
        CaskBlockEntity cask = (CaskBlockEntity) p.level().getBlockEntity(pos);
        cask.inventory().setStackInSlot(3, new ItemStack(item("melomel")));
        // The cask's recorded ingredients decide which notes taking the brew teaches: honey and
        // sweet berries give two.
        cask.ingredients().addAll(List.of(Items.HONEY_BOTTLE, Items.SWEET_BERRIES));
        use(pos, ItemStack.EMPTY);
        p.containerMenu.quickMoveStack(p, 3);
        assertTrue(ClientNotes.knows(Items.HONEY_BOTTLE) && ClientNotes.known().size() == 2);
        assertEquals(toasts + 2, MC.getToasts().toasts.size(), "a toast per new note: fruity, sweet");
        assertTrue(tooltip(Items.SWEET_BERRIES).contains("As an infusion: Fruity, Sweet"));
        // Logging out forgets the list; the next login's first sync brings it back, silently.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(MC.player));
        assertTrue(ClientNotes.known().isEmpty());
        // Logging back in syncs both notes again without adding any toast.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertEquals(2, ClientNotes.known().size());
        assertEquals(toasts + 2, MC.getToasts().toasts.size());
        assertTrue(tooltip(Registration.CULTURE_JAR_ITEM.get()).containsAll(List.of("Put in a yeast, then feed it.", "In time the yeast multiplies.")));
    }

    @Test
    void drinksAndTheCultureJarAreTinted() {
        DrinkItem melomel = (DrinkItem) item("melomel");
        assertEquals(melomel.color(), MC.getItemColors().getColor(new ItemStack(melomel), 0));
        // Tint layer 0 of a drink takes the drink's own color, and layer 1 returns -1, meaning no
        // tint.
        assertEquals(-1, MC.getItemColors().getColor(new ItemStack(melomel), 1));
        BlockPos pos = place(-3070, Registration.CULTURE_JAR.get());
        use(pos, new ItemStack(Registration.MUNDANE_YEAST.get()));
        use(pos, new ItemStack(Registration.RED_GRAPE_MUST.get()));
        var state = p.level().getBlockState(pos);
        // The jar's tint layer 0 follows the pitched yeast and layer 1 the feed.
        assertEquals(0xFFC9B896, MC.getBlockColors().getColor(state, MC.level, pos, 0), "yeast");
        assertEquals(0xFF7A2545, MC.getBlockColors().getColor(state, MC.level, pos, 1), "feed");
    }
}
