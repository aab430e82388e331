package com.callatro.fermented.client.book;

import com.callatro.fermented.Registration;
import com.callatro.fermented.items.BookSignature;
import com.callatro.fermented.items.BrewingBookItem;
import com.callatro.fermented.items.DrinkItem;
import com.callatro.fermented.network.BookActionPayload;
import com.callatro.fermented.network.BrewingBookPayload;
import com.callatro.fermented.notes.BrewNote;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntPredicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FastColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Big Book of Brewing.
 *
 * Draws a two-page spread, turns pages with matching sounds, marks the
 * tracked brew with a ribbon and lets a held book be signed.
 */
public class BrewingBookScreen extends Screen {

    /** Spread shown when the screen last closed; reopening starts there. */
    private static int lastSpread = 0;
    private static final int FLASH_TICKS = 12;

    final BookState state;

    /** Every leaf, in reading order. Leaves pair into spreads from the front. */
    private final List<BookPage> pages = new ArrayList<>();
    /** Section name -> first leaf it appears on. */
    private final Map<String, Integer> anchors = new HashMap<>();

    /** Index of the spread on display; its left leaf is spread * 2. */
    private int spread;

    // Top-left corner of the book, set in init.
    private int bookX, bookY;

    private record Hotspot(int x, int y, int w, int h, IntPredicate click) {}
    private final List<Hotspot> hotspots = new ArrayList<>();
    @Nullable private List<Component> tooltip;

    @Nullable private String panelKey;
    private List<ItemStack> panel = List.of();
    private int panelX, panelY;
    private boolean panelShown;

    private int flashPage = -1, flashTicks;

    Map<Item, List<Item>> registers = Map.of();
    BrewNote selectedNote;

    /** A signature made in this session, shown before the server's copy arrives. */
    @Nullable private BookSignature signedHere;
    EditBox signBox;
    private PageArrow backArrow, nextArrow;

    private static final int RIBBON_W = 7;
    private static final int SILK = 0xFF961C28;
    private static final int SILK_LIGHT = 0xFFC43A42;
    private static final int SILK_EDGE = 0xFF600E18;
    private static final int SILK_BACK = 0xFF6E121E;
    private static final int SILK_FOLD = 0xFF4A0A12;
    private static final int MAX_TEAR = 3;
    private static final int PANEL_COLUMNS = 6;
    private static final int PANEL_PITCH = 18;
    private static final int PANEL_PAD = 5;

    public static void open(BrewingBookPayload payload) {
        Minecraft.getInstance().setScreen(new BrewingBookScreen(new BookState(payload)));
    }

    private BrewingBookScreen(BookState state) {
        super(Component.translatable("item.fermented.big_book_of_brewing"));
        this.state = state;
        BookPages.build(this);
        // Spreads shrink if fewer pages are built this time, so the remembered spread is clamped;
        // spreads() is at least 1 only if BookPages adds a leaf, otherwise the clamp range would
        // be 0..-1.
        this.spread = Math.clamp(lastSpread, 0, spreads() - 1);
        this.selectedNote = Arrays.stream(BrewNote.values())
                .filter(state::tasted).findFirst().orElse(BrewNote.values()[0]);
    }

    // --- construction (used by BookPages) -----------------------------------

    void add(BookPage page, String... anchorIds) {
        // putIfAbsent keeps the first leaf an anchor appears on, so later leaves repeating a
        // section id do not move it.
        for (String id : anchorIds) anchors.putIfAbsent(id, pages.size());
        pages.add(page);
    }

    /** Pads with a blank leaf so the next leaf starts a new spread. */
    void startSpread() {
        // Leaves pair from the front (0-1, 2-3, ...), so an odd count means the next leaf would
        // share the current spread; one blank leaf pushes it to the left side of a new one.
        if (pages.size() % 2 == 1) pages.add(new BookPages.Blank());
    }

    int pageCount() { return pages.size(); }

    /** Leaf a section starts on, or -1. */
    int pageOf(String anchor) { return anchors.getOrDefault(anchor, -1); }

    /**
     * Rounds up so a trailing odd leaf still gets its own spread: 5 leaves make 3 spreads, the
     * last with an empty right side.
     */
    private int spreads() { return (pages.size() + 1) / 2; }

    // --- lifecycle ----------------------------------------------------------

    @Override
    protected void init() {
        bookX = (width - BookArt.BOOK_W) / 2;
        bookY = Math.max(10, (height - BookArt.BOOK_H) / 2);

        backArrow = addRenderableWidget(new PageArrow(bookX + 14, bookY + 156, false));
        nextArrow = addRenderableWidget(new PageArrow(
                bookX + BookArt.BOOK_W - 14 - 23, bookY + 156, true));

        // On a resize init runs again, so the typed text is carried over from the old box; on
        // first open it starts with the player's name.
        String seed = signBox != null ? signBox.getValue()
                : minecraft != null && minecraft.player != null ? minecraft.player.getGameProfile().getName() : "";
        signBox = new EditBox(font, bookX + BookArt.RIGHT_X + 7, bookY + BookArt.PAGE_Y + 58,
                100, 10, Component.translatable("book.fermented.sign.name"));
        signBox.setBordered(false);
        signBox.setTextShadow(false);
        signBox.setTextColor(0x3B2A1A);
        signBox.setMaxLength(BookSignature.MAX_NAME);
        signBox.setValue(seed);
        addRenderableWidget(signBox);
        updateSignBox();
    }

    /** The sign-in page only takes input when the bearer can still sign. */
    private void updateSignBox() {
        // Editable only on the first spread, while no signature exists (including one sent but not
        // yet synced) and the held book accepts signing.
        boolean editable = spread == 0
                && signature().isEmpty()
                && signable();
        signBox.visible = editable;
        signBox.active = editable;
        // Focus must be dropped when the box hides, or keyPressed would still treat keys as typing
        // and swallow page turns.
        if (editable) setInitialFocus(signBox);
        else if (getFocused() == signBox) setFocused(null);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void removed() {
        state.flushSeen();
        // Saved statically so the next screen opened this session reopens on the same spread.
        lastSpread = spread;
        super.removed();
    }

    @Override
    public void tick() {
        if (flashTicks > 0) flashTicks--;
    }

    // --- navigation ---------------------------------------------------------

    void turn(int by) { setSpread(spread + by, false); }

    /** Turns to the leaf a section starts on. */
    void turnTo(String anchor) { turnTo(pageOf(anchor)); }

    void turnTo(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pages.size()) return;
        flashPage = pageIndex;
        flashTicks = FLASH_TICKS;
        // The target leaf flashes briefly; the page-turn sound plays only if the spread actually
        // changes, since setSpread returns early on the same spread.
        setSpread(pageIndex / 2, true);
    }

    private void setSpread(int to, boolean sound) {
        int clamped = Math.clamp(to, 0, spreads() - 1);
        // No sound or sign-box update when already there or clamped against either end.
        if (clamped == spread) return;
        spread = clamped;
        if (sound) play(SoundEvents.BOOK_PAGE_TURN, 1.0f);
        updateSignBox();
    }

    void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, pitch));
    }

    // --- input --------------------------------------------------------------

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // While the name box has focus, arrow and backspace keys go to the text instead of turning
        // pages.
        boolean typing = signBox.visible && signBox.isFocused();
        if (!typing) {
            switch (key) {
                case InputConstants.KEY_RIGHT, InputConstants.KEY_PAGEDOWN -> { turn(1); return true; }
                case InputConstants.KEY_LEFT, InputConstants.KEY_PAGEUP -> { turn(-1); return true; }
                case InputConstants.KEY_HOME -> { turnTo("contents"); return true; }
                case InputConstants.KEY_BACKSPACE -> { turnTo("contents"); return true; }
            }
        }
        // Enter signs only while typing; otherwise it falls through to the default screen
        // handling.
        if (typing && (key == InputConstants.KEY_RETURN || key == InputConstants.KEY_NUMPADENTER)) {
            sign();
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double h, double v) {
        // Scrolling up turns back and down turns forward; the event is always consumed, even at
        // either end of the book.
        if (v != 0) turn(v > 0 ? -1 : 1);
        return true;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        String panelBefore = panelKey;
        // Topmost wins: the open panel floats above the page beneath it.
        for (int i = hotspots.size() - 1; i >= 0; i--) {
            Hotspot h = hotspots.get(i);
            if (mx >= h.x && mx < h.x + h.w && my >= h.y && my < h.y + h.h
                    && h.click.test(button)) return true;
        }
        // Any click that no hotspot consumed closes an open panel, then still reaches the widgets;
        // clicks inside the panel are consumed by its own catch-all hotspot and never get here.
        if (panelBefore != null) panelKey = null;
        return super.mouseClicked(mx, my, button);
    }

    // --- signing ------------------------------------------------------------

    /** Which hand this book is in; lectern books count as main-hand. */
    InteractionHand hand() {
        return state.source == BrewingBookPayload.Source.OFF_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /** The current signature, including one freshly made but not yet synced. */
    Optional<BookSignature> signature() {
        return signedHere != null ? Optional.of(signedHere) : state.signature;
    }

    boolean onLectern() { return state.source == BrewingBookPayload.Source.LECTERN; }

    boolean signable() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && !onLectern()
                && BrewingBookItem.sign(player.getItemInHand(hand()), null);
    }

    void sign() {
        String name = BookSignature.clean(signBox.getValue());
        LocalPlayer player = Minecraft.getInstance().player;
        // Guards against a blank name, a second signature, and a book that can no longer be
        // signed, since Enter and a button can both reach here.
        if (name.isEmpty() || player == null || signature().isPresent() || !signable()) return;

        // The extra "offhand" argument tells the server which hand holds the book; main hand is
        // the default.
        var args = hand() == InteractionHand.OFF_HAND ? List.of(name, "offhand") : List.of(name);
        PacketDistributor.sendToServer(new BookActionPayload("sign", args));
        // Kept locally so the signed state shows at once, before the server's copy of the book
        // arrives.
        signedHere = new BookSignature(player.getUUID(), name,
                player.level().getDayTime() / 24000L + 1);
        play(SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, 1.0f);
        updateSignBox();
    }

    // --- rendering ----------------------------------------------------------

    @Override
    public void renderBackground(@NotNull GuiGraphics g, int mx, int my, float partial) {
        renderTransparentBackground(g);
        BookArt.SPREAD.draw(g, bookX, bookY);
        int goal = goalPage();
        // Drawn in the background only while tucked, so the hanging end appears behind the book
        // art drawn afterwards; the open-leaf ribbon is drawn over the page in render.
        if (goal >= 0 && goal / 2 != spread) drawRibbon(g, ribbonTuckX(goal), bookY + BookArt.PAPER_TOP - 1, false);
        renderTornEdges(g);
        renderWear(g);
    }

    @Override
    public void render(@NotNull GuiGraphics g, int mx, int my, float partial) {
        // Hotspots, the tooltip and the panel flag are rebuilt from scratch every frame by the
        // page renderers, so clicks always test against what was last drawn.
        hotspots.clear();
        tooltip = null;
        panelShown = false;

        backArrow.visible = spread > 0;
        nextArrow.visible = spread < spreads() - 1;

        super.render(g, mx, my, partial);

        for (int side = 0; side < 2; side++) {
            int index = spread * 2 + side;
            if (index >= pages.size()) continue;
            BookPage page = pages.get(index);
            int px = bookX + (side == 0 ? BookArt.LEFT_X : BookArt.RIGHT_X);
            int py = bookY + BookArt.PAGE_Y;

            page.shown(this);
            page.render(this, g, px, py, mx, my);

            if (page.numbered()) {
                // Page numbers are offset by one so leaf 1 is numbered 0 and leaf 2 is numbered 1.
                centered(g, Component.literal(String.valueOf(index - 1)),
                        px + 57, bookY + 160, BookArt.FAINT);
            }

            if (index == flashPage && flashTicks > 0) {
                // Alpha fades linearly from 110 to 0 over FLASH_TICKS, with partial ticks
                // smoothing it between ticks.
                int a = (int) (110 * (flashTicks - partial) / FLASH_TICKS);
                if (a > 0) g.fill(px - 6, bookY + BookArt.PAPER_TOP, px + BookArt.PAGE_W + 8,
                        bookY + BookArt.PAPER_BOTTOM,
                        FastColor.ARGB32.color(a, 255, 250, 220));
            }
        }

        renderContentsButton(g, mx, my);
        renderRibbon(g, mx, my);
        // A panel whose button was not drawn this frame (its page was turned away) is closed
        // rather than left floating over an unrelated spread.
        if (!panelShown) panelKey = null;
        if (panelKey != null) renderItemPanel(g, mx, my);
        if (tooltip != null) g.renderComponentTooltip(font, tooltip, mx, my);
    }

    /** Button back to the contents, shown on every other spread. */
    private void renderContentsButton(GuiGraphics g, int mx, int my) {
        // Hidden on the spread holding the contents; if no contents anchor exists, pageOf gives -1
        // and -1 / 2 is 0, so the first spread hides it.
        if (spread == pageOf("contents") / 2) return;
        int cx = bookX + BookArt.SPINE - 8;
        int cy = bookY + 156;
        boolean hover = hovered(cx, cy, 16, 16, mx, my);
        // The book's own icon, lifted a pixel while hovered.
        g.renderFakeItem(new ItemStack(Registration.BIG_BOOK_OF_BREWING.get()), cx, hover ? cy - 1 : cy);
        if (hover) tooltip(Component.translatable("book.fermented.contents.button"));
        hotspot(cx, cy, 16, 16, b -> { turnTo("contents"); return true; });
    }

    // --- the tracked-brew ribbon ---------------------------------------------

    /** Leaf of the tracked brew, or -1. */
    private int goalPage() {
        return state.tracked.map(id -> pageOf("brew:" + id)).orElse(-1);
    }

    /** Left edge of the ribbon where it lies on its own leaf. */
    private int ribbonX(int goal) {
        return bookX + (goal % 2 == 0 ? BookArt.LEFT_X : BookArt.RIGHT_X) + BookArt.PAGE_W - 10;
    }

    /**
     * Where the ribbon's left edge sits at the top of the book while its leaf
     * is not open: mirrored across the spine when the leaf lies on the other side.
     */
    private int ribbonTuckX(int goal) {
        boolean leftPage = goal % 2 == 0;
        boolean passed = goal / 2 < spread;
        int onPage = ribbonX(goal);
        // A leaf is tucked on its own side only when it sits on the same side it would be reached
        // from: a left leaf already passed, or a right leaf still ahead. Otherwise the x is
        // mirrored about the spine at bookX + 146; for bookX 0 and a goal on an even leaf ahead,
        // onPage is 122 and the tuck sits at 2*146 - 122 - 7 = 163.
        return leftPage == passed ? onPage : 2 * (bookX + BookArt.SPINE) - onPage - RIBBON_W;
    }

    private void renderRibbon(GuiGraphics g, int mx, int my) {
        int goal = goalPage();
        if (goal < 0) return;

        if (goal / 2 == spread) {
            // Lying across its open leaf.
            drawRibbon(g, ribbonX(goal), bookY + 46, true);
        } else {
            // Tucked away: the end above the book turns to its leaf when clicked.
            int px = ribbonTuckX(goal);
            int py = bookY - 3;
            int h = 10;
            if (hovered(px - 1, py, RIBBON_W + 2, h, mx, my)) {
                // Only reached when goalPage found a leaf, so tracked is present here.
                tooltip(Component.translatable(
                        "book.fermented.ribbon.goal", brewName(BuiltInRegistries.ITEM.get(state.tracked.get()))));
            }
            hotspot(px - 1, py, RIBBON_W + 2, h, b -> { turnTo(goal); return true; });
        }
    }

    /** A silk ribbon hanging from the top of the book; forked at the end when it lies on its leaf. */
    private void drawRibbon(GuiGraphics g, int x, int bottom, boolean forked) {
        int ty = bookY - 1;
        int w = RIBBON_W;

        // Fold and back of the ribbon where it comes over the top edge.
        g.fill(x + 1, ty - 2, x + w - 1, ty - 1, SILK_FOLD);
        g.fill(x, ty - 1, x + w, ty, SILK_BACK);
        // A forked ribbon stops its plain body three rows short; the three swallow-tail rows below
        // fill down to the bottom.
        int mark = forked ? bottom - 3 : bottom;
        silk(g, x, ty, mark);
        if (!forked) return;

        // Shadow on the paper and a swallow-tail cut at the end.
        g.fill(x + w, ty + 2, x + w + 1, bottom, 0x40000000);
        for (int row = 0; row < 3; row++) {
            int ry = mark + row;
            g.fill(x, ry, x + 3 - row, ry + 1, row == 0 ? SILK : SILK_EDGE);
            g.fill(x + w - 3 + row, ry, x + w, ry + 1, row == 0 ? SILK : SILK_EDGE);
        }
    }

    /** The body of the ribbon: silk with a highlight and dark edges. */
    private static void silk(GuiGraphics g, int x, int top, int bottom) {
        int w = RIBBON_W;
        g.fill(x, top, x + w, bottom, SILK);
        g.fill(x + 2, top, x + 3, bottom, SILK_LIGHT);
        g.fill(x, top, x + 1, bottom, SILK_EDGE);
        g.fill(x + w - 1, top, x + w, bottom, SILK_EDGE);
    }

    /** Shared hit area and drawing for the two page-turn arrows. */
    private class PageArrow extends AbstractButton {
        private final boolean forward;

        PageArrow(int x, int y, boolean forward) {
            super(x, y, 23, 13,
                    Component.translatable(forward ? "book.fermented.page.next" : "book.fermented.page.previous"));
            this.forward = forward;
        }

        @Override public void onPress() { turn(forward ? 1 : -1); }

        @Override
        protected void renderWidget(@NotNull GuiGraphics g, int mx, int my, float partial) {
            boolean lit = isHoveredOrFocused();
            (forward ? (lit ? BookArt.ARROW_NEXT_LIT : BookArt.ARROW_NEXT)
                     : (lit ? BookArt.ARROW_BACK_LIT : BookArt.ARROW_BACK)).draw(g, getX(), getY());
        }

        @Override
        public void playDownSound(@NotNull SoundManager mgr) {
            mgr.play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
        }

        @Override
        protected void updateWidgetNarration(@NotNull NarrationElementOutput out) {
            defaultButtonNarrationText(out);
        }
    }

    // --- wear ---------------------------------------------------------------

    /**
     * Yellows the paper and scatters drink stains and thumb marks, more of
     * them the more worn the book's records say it is.
     */
    private void renderWear(GuiGraphics g) {
        int wear = state.records.wear();
        if (wear == 0) return;

        int top = bookY + BookArt.PAPER_TOP, bottom = bookY + BookArt.PAPER_BOTTOM;
        for (int px : new int[]{bookX + BookArt.LEFT_PAPER_X, bookX + BookArt.RIGHT_PAPER_X}) {
            g.fill(px, top, px + BookArt.PAPER_W, bottom,
                    FastColor.ARGB32.color(9 * wear, 150, 110, 40));
        }
        // The flush sends the tint out first so the blended stains that follow draw on top of it.
        g.flush(); // the tint goes out before the blended stains are drawn

        // Seeded per player and spread, so the stains stay put between frames.
        var mc = Minecraft.getInstance();
        // The seed mixes the player and the spread, so each spread gets its own fixed stain layout
        // that does not change between frames.
        RandomSource rng = RandomSource.create(
                (mc.player == null ? 0 : mc.player.getUUID().getLeastSignificantBits()) * 31
                        + spread * 0x9E3779B97F4A7C15L);
        List<Integer> inks = stainColors();
        RenderSystem.enableBlend();
        // One deck per leaf, so no sprite repeats on the same leaf.
        List<List<BookArt.Stain>> decks = List.of(new ArrayList<>(BookArt.STAINS), new ArrayList<>(BookArt.STAINS));

        for (int i = 0; i < wear; i++) {
            boolean unfaded = rng.nextFloat() < 0.45f;
            float fadeRate = 0.08f + rng.nextFloat() * 0.14f;
            boolean stained = rng.nextFloat() < 0.40f + wear * 0.05f;
            int side = rng.nextInt(2);
            List<BookArt.Stain> deck = decks.get(side);
            BookArt.Stain stain = deck.remove(rng.nextInt(deck.size()));
            BookArt.Sprite art = stain.sprite();
            int px = bookX + (side == 0 ? BookArt.LEFT_PAPER_X : BookArt.RIGHT_PAPER_X);
            // The x range keeps the sprite inside the 128-pixel band on the leaf; sprites at least
            // 128 wide would make the bound zero or less.
            int sx = px + 6 + rng.nextInt(128 - art.w());
            // Drips always hang from the top edge of the leaf; other stains sit at least 4 pixels
            // inside it vertically.
            int sy = stain.kind() == BookArt.StainKind.DRIP
                    ? top
                    : top + 4 + rng.nextInt(bottom - top - 8 - art.h());
            boolean thumb = stain.kind() == BookArt.StainKind.THUMB;
            int ink = thumb ? 0x4A3A28 : inks.get(rng.nextInt(inks.size()));
            float alpha = (thumb ? 0.35f : 0.22f) + rng.nextFloat() * 0.12f;

            if (stained) {
                // Earlier stains are older: lighter and faded towards brown.
                if (!unfaded) {
                    // The fade grows with how far a stain is from the newest: with wear 5, i 0 and
                    // rate 0.1, faded is 0.4, capped at 0.65.
                    float faded = Math.min(0.65f, (wear - 1 - i) * fadeRate);
                    alpha *= 1f - faded;
                    ink = FastColor.ARGB32.lerp(faded, 0xFF000000 | ink, 0xFF8A6A44);
                }
                RenderSystem.setShaderColor(
                        FastColor.ARGB32.red(ink) / 255f,
                        FastColor.ARGB32.green(ink) / 255f,
                        FastColor.ARGB32.blue(ink) / 255f, alpha);
                art.draw(g, sx, sy);
            }
        }
        // The shader colour and blend state are global, so both are reset before anything else
        // draws.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /**
     * Draws the outer edge of each open leaf as torn paper, seeded per leaf
     * so the tear stays the same every time the leaf is shown.
     */
    private void renderTornEdges(GuiGraphics g) {
        int top = bookY + BookArt.PAPER_TOP - 1, bottom = bookY + BookArt.PAPER_BOTTOM;

        for (int side = 0; side < 2; side++) {
            int page = spread * 2 + side;
            if (page >= pages.size()) continue;
            // Left leaves tear at their left edge, right leaves at their right.
            boolean left = side == 0;

            int edge = left ? bookX + BookArt.LEFT_PAPER_X + BookArt.UNDER_PAGE
                    : bookX + BookArt.RIGHT_PAPER_X + BookArt.PAPER_W - BookArt.UNDER_PAGE;
            // Seeded by leaf index alone, so a leaf's tear looks the same whichever spread shows
            // it and at every frame.
            RandomSource rng = RandomSource.create(page * 0x9E3779B97F4A7C15L + 0x51ED);
            int depth = rng.nextInt(MAX_TEAR);
            int run = 0, softness = 1, soften = 0;
            for (int y = top; y < bottom; y++) {
                // The tear depth wanders by one step after each run of rows.
                if (run-- <= 0) {
                    // Depth stays between 1 and MAX_TEAR after the first run, bouncing off either
                    // bound and otherwise moving one step up or down.
                    depth = depth == 0 ? 1
                            : depth == MAX_TEAR ? MAX_TEAR - 1
                            : depth + (rng.nextBoolean() ? 1 : -1);
                    run = rng.nextInt(4);
                }

                // Torn-away paper shows the leaf beneath.
                for (int i = 0; i < depth; i++) {
                    int x = left ? edge + i : edge - 1 - i;
                    g.fill(x, y, x + 1, y + 1, underPage(x - bookX, y - bookY));
                }
                // With depth 0 this shadow column falls just outside the tear, one pixel off the
                // edge.
                int shadow = left ? edge + depth - 1 : edge - depth;
                g.fill(shadow, y, shadow + 1, y + 1, 0x24301808);
                // A soft darkening along the torn edge of the top leaf.
                if (soften-- <= 0) {
                    softness = 1 + rng.nextInt(2);
                    soften = rng.nextInt(4);
                }
                for (int i = 0; i < softness; i++) {
                    int x = left ? edge + depth + i : edge - depth - 1 - i;
                    g.fill(x, y, x + 1, y + 1, i == 0 ? 0x1C6A4A20 : 0x0E6A4A20);
                }
            }
        }
        g.flush();
    }

    /** Colour of the leaf beneath a tear: cream paper with faint shading. */
    private static int underPage(int x, int y) {
        float n = 0.84f
                + 0.020f * (float) Math.sin(x * 1.7 + y * 0.9)
                + 0.015f * (float) Math.sin(y * 0.37 - x * 0.60);
        return FastColor.ARGB32.color(255,
                (int) (242 * n), (int) (229 * n), (int) (196 * n));
    }

    /** Stain colours from the drinks bottled, weighted by how many were bottled. */
    private List<Integer> stainColors() {
        List<Integer> inks = new ArrayList<>();
        state.records.bottlesByDrink().forEach((drinkId, count) -> {
            if (BuiltInRegistries.ITEM.get(drinkId) instanceof DrinkItem drink) {
                int ink = FastColor.ARGB32.lerp(0.45f, drink.color(), 0xFF2A0A08);
                // Each drink adds 1 to 4 copies of its colour: 1 per 16 bottles plus one, so 40
                // bottles give 3 copies.
                for (int i = 0, n = Math.min(4, 1 + count / 16); i < n; i++) inks.add(ink);
            }
        });
        // Keeps the list non-empty, since renderWear picks from it with nextInt(size).
        if (inks.isEmpty()) inks.add(0xFF4A0C1E); // fallback when nothing has been bottled
        return inks;
    }

    // --- drawing helpers for pages -----------------------------------------

    boolean hovered(int x, int y, int w, int h, int mx, int my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    void hotspot(int x, int y, int w, int h, IntPredicate click) {
        hotspots.add(new Hotspot(x, y, w, h, click));
    }

    /**
     * A "+N" button standing in for N stacks, opening a floating panel
     * that shows all of them.
     */
    void panelButton(GuiGraphics g, String key, List<ItemStack> stacks, int x, int y, int mx, int my) {
        boolean open = key.equals(panelKey);
        boolean hover = hovered(x, y, 16, 16, mx, my);
        // A quiet tab by default, lit once hovered or open.
        g.fill(x, y, x + 16, y + 16, open || hover ? 0xFFF6E8C4 : 0x40E2D0A8);
        g.renderOutline(x, y, 16, 16, open ? 0xFFBE8828 : hover ? BookArt.GOLD : 0xFF96764E);
        centered(g, Component.literal("+" + stacks.size()), x + 8, y + 4, BookArt.TITLE);
        hotspot(x, y, 16, 16, b -> {
            // Clicking the button of the open panel closes it; clicking another button switches to
            // that panel.
            panelKey = open ? null : key;
            play(SoundEvents.BOOK_PAGE_TURN, 1.4f);
            return true;
        });
        // Only the open button records its stacks and position; render checks panelShown to tell
        // if it was drawn this frame.
        if (open) {
            panel = stacks;
            panelX = x;
            panelY = y;
            panelShown = true;
        }
    }

    /** The floating stack panel: clicks inside it do not close it. */
    private void renderItemPanel(GuiGraphics g, int mx, int my) {
        int cols = Math.min(PANEL_COLUMNS, panel.size());
        // Rows round up: 7 stacks in 6 columns take 2 rows, 7 / 6 rounded up.
        int rows = (panel.size() + PANEL_COLUMNS - 1) / PANEL_COLUMNS;
        int w = cols * PANEL_PITCH - 2 + PANEL_PAD * 2, h = rows * PANEL_PITCH - 2 + PANEL_PAD * 2;
        // Opens to the right of its button, or to the left when it would leave the screen.
        int px = panelX + 20 + w <= width - 4 ? panelX + 20 : Math.max(4, panelX - 4 - w);
        // Centered vertically on the button, then clamped to stay 4 pixels inside the screen.
        int py = Math.max(4, Math.min(panelY - h / 2 + 8, height - h - 4));

        // Registered before the items are drawn but after the page, so as the newest hotspot it
        // swallows every click inside the panel, including on its frame.
        hotspot(px - 2, py - 2, w + 4, h + 4, b -> true);
        g.pose().pushPose();
        // Lifted to z 200 so the panel and its items cover page items drawn at lower depth.
        g.pose().translate(0, 0, 200);
        g.fill(px - 2, py - 2, px + w + 2, py + h + 2, 0xFF5A1626);
        g.fill(px - 1, py - 1, px + w + 1, py + h + 1, BookArt.GOLD);
        g.fill(px, py, px + w, py + h, 0xFFF2E5C4);
        g.renderOutline(px + 1, py + 1, w - 2, h - 2, 0x40604020);

        for (int i = 0; i < panel.size(); i++) {
            int ix = px + PANEL_PAD + (i % PANEL_COLUMNS) * PANEL_PITCH;
            int iy = py + PANEL_PAD + (i / PANEL_COLUMNS) * PANEL_PITCH;
            g.renderFakeItem(panel.get(i), ix, iy);
            if (hovered(ix, iy, 16, 16, mx, my)) tooltip(panel.get(i).getHoverName());
        }
        g.pose().popPose();
    }

    /** Sets the tooltip drawn at the end of this frame; the last call wins. */
    void tooltip(Component line) {
        tooltip = List.of(line);
    }

    void item(GuiGraphics g, ItemStack stack, int x, int y, int mx, int my) {
        g.renderItem(stack, x, y);
        g.renderItemDecorations(font, stack, x, y);
        if (hovered(x, y, 16, 16, mx, my)) tooltip(stack.getHoverName());
    }

    /** The item drawn tinted dark brown, showing its shape but not what it is. */
    void silhouette(GuiGraphics g, ItemStack stack, int x, int y) {
        // The shader colour is global, so it is reset straight after this draw.
        RenderSystem.setShaderColor(0.22f, 0.16f, 0.11f, 1f);
        g.renderFakeItem(stack, x, y);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** An item drawn at `scale`, optionally as a silhouette. */
    void scaledItem(GuiGraphics g, ItemStack stack, int x, int y, float scale, boolean dark) {
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1f);
        if (dark) silhouette(g, stack, 0, 0);
        else g.renderFakeItem(stack, 0, 0);
        g.pose().popPose();
    }

    void text(GuiGraphics g, Component line, int x, int y, int color) {
        g.drawString(font, line, x, y, color, false);
    }

    void centered(GuiGraphics g, Component line, int cx, int y, int color) {
        g.drawString(font, line, cx - font.width(line) / 2, y, color, false);
    }

    /** Big text: scales the pose instead of using another font. */
    void scaledCentered(GuiGraphics g, Component line, int cx, int y, float scale, int color) {
        g.pose().pushPose();
        g.pose().translate(cx, y, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, line, -font.width(line) / 2, 0, color, false);
        g.pose().popPose();
    }

    /** Wrapped prose; returns the height it used. */
    int paragraph(GuiGraphics g, Component text, int x, int y, int width, int color) {
        List<FormattedCharSequence> lines = font.split(text, width);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(font, lines.get(i), x, y + i * 9, color, false);
        }
        return lines.size() * 9;
    }

    /** Wrapped, centered prose; returns the height it used. */
    int paragraphCentered(GuiGraphics g, Component text, int cx, int y, int width, int color) {
        List<FormattedCharSequence> lines = font.split(text, width);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(font, lines.get(i), cx - font.width(lines.get(i)) / 2, y + i * 9, color, false);
        }
        return lines.size() * 9;
    }

    /**
     * A bold title of up to two lines, with an optional icon before it and
     * a rule below. Returns the y where the page continues.
     */
    int heading(GuiGraphics g, Component title, @Nullable ItemStack icon, int x, int y, int mx, int my) {
        int textX = x;
        int after = BookArt.PAGE_W;
        if (icon != null && !icon.isEmpty()) {
            g.renderFakeItem(icon, x, y);
            textX += 20; after -= 20;
        }
        // A single line sits lower, against the rule.
        List<FormattedCharSequence> lines = font.split(title.copy().withStyle(ChatFormatting.BOLD), after);
        // A single-line title shifts down 4 pixels; titles longer than two lines are cut to the
        // first two.
        int ty = y + (lines.size() == 1 ? 4 : 0);
        for (int i = 0; i < Math.min(2, lines.size()); i++) {
            g.drawString(font, lines.get(i), textX, ty + i * 9, BookArt.TITLE, false);
        }
        rule(g, x, y + 19);
        // Content resumes 25 pixels below the heading's top: the rule sits at 19 and leaves a
        // margin under it.
        return y + 25;
    }

    /** A divider centered on the page column. */
    void rule(GuiGraphics g, int x, int y) {
        BookArt.DIVIDER.draw(g, x + (BookArt.PAGE_W - BookArt.DIVIDER.w()) / 2, y);
    }

    /** A grid cell background, lit while hovered. */
    void tile(GuiGraphics g, int x, int y, boolean hover) {
        (hover ? BookArt.TILE_HOVER : BookArt.TILE).draw(g, x, y);
    }

    /** A seal drawn above the page contents. */
    void seal(GuiGraphics g, int x, int y) {
        g.pose().pushPose();
        g.pose().translate(0, 0, 200);
        BookArt.SEAL.draw(g, x, y);
        g.pose().popPose();
    }

    /** The brew's name, or "Unknown" until the book has found it. */
    Component brewName(Item item) {
        return state.found(item) ? item.getDescription()
                : Component.translatable("book.fermented.unknown");
    }

    Font font() {
        return font;
    }
}
