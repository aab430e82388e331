/*
 * Draws the cask's container screen: the background, a liquid tank filled in proportion to volume
 * with animated bubbles, a progress arrow, faded example items cycling through empty input slots,
 * and status tooltips over the tank and arrow. A small "i" button toggles a guide overlay that
 * dims the screen and links outlined features to text panels on either side of the GUI. Everything
 * shown is read from the CaskMenu each frame. The example lists are built once in init from the
 * recipe manager and the item data map. While the guide is open it replaces the normal tooltip,
 * and a click anywhere except the button closes it.
 */
package com.callatro.fermented.client;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.blocks.cask.CaskBlockEntity;
import com.callatro.fermented.blocks.cask.CaskMenu;
import com.callatro.fermented.blocks.culturejar.CultureJarBlock;
import com.callatro.fermented.notes.BrewRole;
import com.callatro.fermented.notes.NoteSource;
import com.callatro.fermented.recipe.FermentingRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.NotNull;

public class CaskScreen extends AbstractContainerScreen<CaskMenu> {
    private static final ResourceLocation TEXTURE =
            Fermented.resourceLocation("textures/gui/container/cask.png");

    /**
     * The tank rectangle is relative to the GUI origin. The liquid fill, the overlay blit, the
     * tooltip hover test and the tank callout all use it, so they stay aligned.
     */
    private static final int TANK_X = 41, TANK_Y = 17, TANK_W = 36, TANK_H = 52;
    private static final int ARROW_X = 84, ARROW_Y = 53, ARROW_W = 24, ARROW_H = 16;
    /**
     * These are source coordinates in the texture. The infusing status swaps the arrow's V row
     * from ARROW_V to INFUSION_ARROW_V.
     */
    private static final int ARROW_U = 176, ARROW_V = 0, INFUSION_ARROW_V = 72;
    private static final int OVERLAY_U = 176, OVERLAY_V = 17; // tank overlay sprite

    private static final int GHOST_OVERLAY = 0x808B8B8B; // grey at ~50% — fades the example out
    private static final long GHOST_CYCLE_MS = 5000L;

    // Example ingredients cycled through the empty input slots, so the player can see what the
    // vat actually eats without leaving the GUI: recipe bases and yeasts for fermenting, every
    // infusion-noted ingredient for the infusion slot.
    private List<ItemStack> baseExamples = List.of();
    private List<ItemStack> yeastExamples = List.of();
    private List<ItemStack> infusionExamples = List.of();
    /**
     * The bottle slot has a single fixed example, so its ghost never cycles.
     */
    private static final List<ItemStack> BOTTLE_EXAMPLE = List.of(new ItemStack(Items.GLASS_BOTTLE));

    // Shortest distance bubbles rise, so a nearly empty tank still shows motion.
    private static final int MIN_BUBBLE_TRAVEL = 10;

    /**
     * The info button is a 9x9 square placed relative to the GUI origin.
     */
    private static final int INFO_SIZE = 9, INFO_X = 163, INFO_Y = 4;
    private static final int INFO_ACCENT = 0xFFE8B84A, INFO_DIM = 0xA0000000, INFO_PANEL = 0xE0101010;
    private static final int INFO_TITLE = 0xFFFFE6A8, INFO_TEXT = 0xFFD0D0D0;
    /**
     * INFO_GAP separates the panels from the GUI edge. Wrapped panel text width is clamped between
     * INFO_MIN_WIDTH and INFO_MAX_WIDTH.
     */
    private static final int INFO_GAP = 12, INFO_PAD = 3, INFO_MAX_WIDTH = 120, INFO_MIN_WIDTH = 50;

    /**
     * Only InfoButton.onPress toggles this on. mouseClicked also clears it on clicks outside the
     * button.
     */
    private boolean showInfo;
    private InfoButton infoButton;

    public CaskScreen(CaskMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // This places the inventory label 94 px above the bottom edge, at 72.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // The position depends on leftPos and topPos, which super.init computes, so this must come
        // after that call.
        this.infoButton = addRenderableWidget(new InfoButton(leftPos + INFO_X, topPos + INFO_Y));
        // Recipe examples need a loaded level. Without one the base and yeast lists stay empty,
        // and renderGhost skips those slots.
        if (this.minecraft != null && this.minecraft.level != null) {
            List<RecipeHolder<FermentingRecipe>> recipes = this.minecraft.level.getRecipeManager()
                    .getAllRecipesFor(Registration.FERMENTING_RECIPE_TYPE.get());
            this.baseExamples = distinctItems(recipes, FermentingRecipe::base);
            this.yeastExamples = distinctItems(recipes, FermentingRecipe::yeast);
        }
        // BuiltInRegistries is static — available from init before the level loads, unlike the
        // recipe manager. Only ingredients that actually move the infusion note system qualify.
        this.infusionExamples = BuiltInRegistries.ITEM.getDataMap(NoteSource.DATA_MAP).entrySet()
                .stream()
                .filter(entry -> !entry.getValue().notes(BrewRole.INFUSION).isEmpty())
                .map(entry -> entry.getKey().location())
                .sorted(Comparator.comparing(Object::toString))
                .map(id -> new ItemStack(BuiltInRegistries.ITEM.get(id)))
                .toList();
    }

    /** Distinct items one ingredient offers across every loaded vat recipe, stable order. */
    private static List<ItemStack> distinctItems(
            List<RecipeHolder<FermentingRecipe>> recipes, Function<FermentingRecipe, Ingredient> part) {
        // The LinkedHashSet drops items repeated across recipes and keeps first-seen order. Only
        // the Item is kept, so each example is a fresh single stack.
        LinkedHashSet<Item> items = new LinkedHashSet<>();
        recipes.forEach(holder -> Arrays.stream(part.apply(holder.value()).getItems())
                .forEach(stack -> items.add(stack.getItem())));
        return items.stream().map(ItemStack::new).toList();
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The superclass draws the background, slots and widgets first, so the guide overlay lands
        // on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        // The guide and hover tooltips are exclusive, so tooltips never poke through the overlay.
        if (showInfo) {
            renderInfo(graphics);
        } else {
            renderTooltip(graphics, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While the guide is open, a click off the button only closes it and is consumed, so it
        // never reaches a slot. A click on the button falls through to super, which presses it and
        // toggles the guide off.
        if (showInfo && !infoButton.isMouseOver(mouseX, mouseY)) {
            showInfo = false;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        graphics.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        renderLiquid(graphics, x + TANK_X, y + TANK_Y);

        // Tank overlay, drawn after the liquid so it reads over it.
        graphics.blit(TEXTURE, x + TANK_X, y + TANK_Y, OVERLAY_U, OVERLAY_V, TANK_W, TANK_H);

        // Progress arrow — width = fraction. Infusion uses its own arrow sprite.
        boolean infusing = menu.status() == CaskBlockEntity.Status.INFUSING;
        // The arrow width is the fraction of 24 px. For example, 0.5 gives 12 px, and any fraction
        // under 1/48 rounds to 0, so no arrow is drawn.
        int w = Math.round(menu.progressFraction() * ARROW_W);
        if (w > 0) {
            graphics.blit(TEXTURE, x + ARROW_X, y + ARROW_Y, ARROW_U,
                    infusing ? INFUSION_ARROW_V : ARROW_V, w, ARROW_H);
        }

        // Ghost examples for the input slots, drawn over the slot backgrounds the texture just
        // painted. The faded overlay on top is what keeps them from reading as real items.
        renderGhost(graphics, CaskBlockEntity.SLOT_BASE, baseExamples);
        renderGhost(graphics, CaskBlockEntity.SLOT_YEAST, yeastExamples);
        renderGhost(graphics, CaskBlockEntity.SLOT_BOTTLE, BOTTLE_EXAMPLE);
        renderGhost(graphics, CaskBlockEntity.SLOT_INFUSION, infusionExamples);
    }

    private void renderLiquid(GuiGraphics graphics, int left, int top) {
        int volume = menu.volume();
        if (volume <= 0) {
            return;
        }
        // The fill height scales volume onto the 52 px tank, so half of CAPACITY gives 26 px. The
        // minimum of 1 keeps any nonzero volume visible.
        int height = Math.max(1, Math.round(volume * (float) TANK_H / CaskBlockEntity.CAPACITY));
        // The surface is measured up from the tank bottom because the liquid grows upward.
        int surface = top + TANK_H - height;

        // Top-lit gradient over the recipe liquid's vanilla fluid tint (change colors in
        // FermentedClientColors) — reads as depth rather than a flat rectangle.
        int color = FermentedClientColors.liquidColor(menu.liquid());
        // The gradient runs from a brightened top (x1.1) to a darkened bottom (x0.7).
        graphics.fillGradient(left, surface, left + TANK_W, top + TANK_H,
                shade(color, 1.1f), shade(color, 0.7f));
        // Fresher, brighter surface line.
        graphics.fill(left, surface, left + TANK_W, surface + 1, shade(color, 1.35f));

        // Bubbles only while actually working, rising within the liquid.
        boolean infusing = menu.status() == CaskBlockEntity.Status.INFUSING;
        if (menu.status() == CaskBlockEntity.Status.FERMENTING || infusing) {
            double time = Util.getMillis() / 50.0; // ~20 ticks/second
            // Rise across the liquid height (slower while infusing), capped to the tank and
            // never shorter than MIN_BUBBLE_TRAVEL.
            int travel = Math.min(TANK_H - 2, Math.max(height - 2, MIN_BUBBLE_TRAVEL));
            // There are six bubbles. While infusing, odd indices are skipped, leaving i = 0, 2 and
            // 4.
            for (int i = 0; i < 6; i++) {
                if (infusing && i % 2 == 1) {
                    continue; // half the stream while infusing
                }
                // The term (i*37)%10 gives the digits 0, 7, 4, 1, 8, 5, so the speeds are 0.35,
                // 0.63, 0.51, 0.39, 0.67 and 0.55, halved while infusing.
                double speed = (0.35 + i * 37 % 10 / 25.0) * (infusing ? 0.5 : 1.0);
                // The offset i*17 staggers the start phases. Taking the modulo by travel wraps
                // each bubble back to the bottom.
                int rise = (int) ((time * speed + i * 17) % travel);
                // Columns sit 6 px apart from 3 px in, with odd ones nudged 1 px. The last, i = 5,
                // lands at left + 34, inside the 36 px tank.
                int bx = left + 3 + i * 6 + i % 2; // staggered columns
                int by = top + TANK_H - 2 - rise;
                // When travel exceeds the liquid height, as with the 10 px minimum over shallow
                // liquid, bubbles pass above the surface and are drawn dimmer.
                boolean fizz = by < surface; // bursting at the surface
                // Only bubbles 0 and 3 are 2x2, and only below the surface.
                int size = i % 3 == 0 && !fizz ? 2 : 1;
                graphics.fill(bx, by, bx + size, by + size, fizz ? 0x80FFFFFF : 0xB0FFFFFF);
            }
        }
    }

    /** Scales a fluid color's channels for a cheap vertical shading gradient. */
    private static int shade(int argb, float factor) {
        // Alpha is forced opaque. Each channel is scaled and capped, so red 200 at 1.35 gives 270,
        // which is clamped to 255.
        return net.minecraft.util.FastColor.ARGB32.color(255,
                Math.min(255, (int) (net.minecraft.util.FastColor.ARGB32.red(argb) * factor)),
                Math.min(255, (int) (net.minecraft.util.FastColor.ARGB32.green(argb) * factor)),
                Math.min(255, (int) (net.minecraft.util.FastColor.ARGB32.blue(argb) * factor)));
    }

    private void renderGhost(GuiGraphics graphics, int slotIndex, List<ItemStack> examples) {
        Slot slot = menu.getSlot(slotIndex);
        // A ghost is drawn only when the slot is empty and there is something to show.
        if (slot.hasItem() || examples.isEmpty()) {
            return;
        }
        // Each example stays up for GHOST_CYCLE_MS. For example, at 12,000 ms with 3 examples the
        // index is (12000/5000) % 3 = 2.
        ItemStack example = examples.get(
                (int) (Util.getMillis() / GHOST_CYCLE_MS % examples.size()));
        int sx = leftPos + slot.x;
        int sy = topPos + slot.y;
        graphics.renderFakeItem(example, sx, sy);
        // A half-transparent grey square over the ghost-recipe render type fades the item so it
        // doesn't read as real.
        graphics.fill(RenderType.guiGhostRecipeOverlay(), sx, sy, sx + 16, sy + 16, GHOST_OVERLAY);
    }

    @Override
    protected void renderTooltip(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        // Slot item tooltips come from super first. The tank tooltip is added only when the
        // pointer is over the tank or arrow.
        super.renderTooltip(graphics, mouseX, mouseY);
        // No tank tooltip while carrying an item.
        if (!menu.getCarried().isEmpty()) {
            return;
        }
        // Only over the tank interior and the progress arrow.
        boolean overTank = isHovering(TANK_X, TANK_Y, TANK_W, TANK_H, mouseX, mouseY);
        boolean overArrow = isHovering(ARROW_X, ARROW_Y, ARROW_W, ARROW_H, mouseX, mouseY);
        if (overTank || overArrow) {
            List<Component> lines = new ArrayList<>();
            tankLines(lines);
            graphics.renderComponentTooltip(font, lines, mouseX, mouseY);
        }
    }

    // --- Info popout: a guide overlay with leader lines from each feature to its panel. ---

    private enum Side { LEFT, RIGHT }

    /** One guide entry: the feature's examine rect + anchor point, and its explanation panel. */
    private record Callout(int x, int y, int w, int h, int ax, int ay, Side side, int labelY,
                           List<Component> lines) {}

    private Callout slotCallout(int slot, int ax, int ay, Side side, int labelY) {
        Slot s = menu.getSlot(slot);
        return new Callout(s.x - 1, s.y - 1, 18, 18, ax, ay, side, labelY, List.of(
                Component.translatable("gui.fermented.cask.slot." + slot),
                Component.translatable("gui.fermented.cask.slot." + slot + ".hint")));
    }

    /**
     * ax and ay are GUI-relative points where each leader line starts. labelY is the GUI-relative
     * y where the line meets its panel. Order here doesn't matter, since renderInfo sorts by
     * labelY.
     */
    private List<Callout> callouts() {
        List<Component> tank = List.of(
                Component.translatable("gui.fermented.cask.tank"),
                Component.translatable("gui.fermented.cask.tank.hint"));
        return List.of(
                slotCallout(CaskBlockEntity.SLOT_BASE, 16, 25, Side.LEFT, 11),
                new Callout(TANK_X - 1, TANK_Y - 1, TANK_W + 2, TANK_H + 2, 40, 43, Side.LEFT, 47, tank),
                slotCallout(CaskBlockEntity.SLOT_YEAST, 16, 61, Side.LEFT, 81),
                slotCallout(CaskBlockEntity.SLOT_INFUSION, 94, 16, Side.RIGHT, -16),
                slotCallout(CaskBlockEntity.SLOT_BOTTLE, 132, 25, Side.RIGHT, 31),
                slotCallout(CaskBlockEntity.SLOT_BYPRODUCT, 160, 61, Side.RIGHT, 63),
                slotCallout(CaskBlockEntity.SLOT_OUTPUT, 124, 69, Side.RIGHT, 93));
    }

    /** One side's labels may not overlap vertically: push each down past the one above it. */
    private void renderInfo(GuiGraphics graphics) {
        // The push/pop pair keeps the z shift from leaking into later rendering.
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 300); // above slot items and vanilla tooltips

        graphics.fill(0, 0, width, height, INFO_DIM);

        // This is the free width left of the GUI minus the gap, the padding on both sides and the
        // 2 px outline. For example, with leftPos 112 it is 112 - 12 - 6 - 2 = 92.
        int leftRoom = leftPos - INFO_GAP - INFO_PAD * 2 - 2;
        int rightRoom = width - (leftPos + imageWidth + INFO_GAP) - INFO_PAD * 2 - 2;

        // There is one slot per Side ordinal, holding the lowest y the next panel on that side may
        // start at. MIN_VALUE lets the first panel sit at its labelY.
        int[] nextTop = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        // Panels are processed top-down by labelY, which the push-down in nextTop relies on.
        callouts().stream().sorted(Comparator.comparingInt(Callout::labelY)).forEach(c -> {
            boolean left = c.side == Side.LEFT;
            // For example, a room of 92 wraps at 92, and a room of 30 is raised to 50.
            int wrap = Math.clamp(left ? leftRoom : rightRoom, INFO_MIN_WIDTH, INFO_MAX_WIDTH);
            List<FormattedCharSequence> lines = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < c.lines.size(); i++) {
                // Every wrapped row gets a matching entry in colors, so both lists index together
                // when drawing.
                for (var line : font.split(c.lines.get(i), wrap)) {
                    lines.add(line);
                    colors.add(i == 0 ? INFO_TITLE : INFO_TEXT); // hint wraps continue in body color
                }
            }
            int boxW = lines.stream().mapToInt(font::width).max().orElse(0) + INFO_PAD * 2;
            // Each row takes 10 px, with 1 px trimmed off the last. For example, two rows give 20
            // + 6 - 1 = 25.
            int boxH = lines.size() * 10 + INFO_PAD * 2 - 1;

            // Subtracting INFO_PAD + 4 makes cy below equal topPos + labelY, so the leader meets
            // the panel at labelY. For example, if an earlier same-side panel ended at y 100, this
            // one starts at 104 or lower.
            int top = Math.max(topPos + c.labelY - INFO_PAD - 4, nextTop[c.side.ordinal()]);
            nextTop[c.side.ordinal()] = top + boxH + 4;
            // Left panels end INFO_GAP left of the GUI, and right panels start INFO_GAP right of
            // it.
            int boxX = left ? leftPos - INFO_GAP - boxW : leftPos + imageWidth + INFO_GAP;

            // Feature rect outline.
            graphics.renderOutline(leftPos + c.x, topPos + c.y, c.w, c.h, INFO_ACCENT);

            // Leader line: anchor → outward jog → diagonal → horizontal to the panel edge.
            int ax = leftPos + c.ax, ay = topPos + c.ay;
            // On the left side the line first jogs horizontally from the anchor out to just past
            // the GUI's left edge. On the right, ex equals ax, so there is no jog.
            int ex = left ? Math.min(ax, leftPos - 2) : ax;
            graphics.fill(ex, ay, ax + 1, ay + 1, INFO_ACCENT);
            // (cx, cy) is the point on the panel edge where the leader ends.
            int cx = left ? boxX + boxW : boxX - 1, cy = top + INFO_PAD + 4;
            // The diagonal's horizontal extent equals its vertical distance, giving 45 degrees. It
            // is clamped so it never overshoots the panel edge. For example, on the left with ex
            // 100, ay 150 and cy 130, bx = max(cx, 80).
            int bx = left ? Math.max(cx, ex - Math.abs(ay - cy)) : Math.min(cx, ex + Math.abs(ay - cy));
            graphics.fill(Math.min(cx, bx), cy, Math.max(cx, bx) + 1, cy + 1, INFO_ACCENT);
            // The diagonal joins the end of the horizontal run back to the jog at the anchor's
            // height.
            line(graphics, bx, cy, ex, ay);

            graphics.fill(boxX, top, boxX + boxW, top + boxH, INFO_PANEL);
            graphics.renderOutline(boxX - 1, top - 1, boxW + 2, boxH + 2, INFO_ACCENT);
            for (int i = 0; i < lines.size(); i++) {
                // Rows are 10 px apart, drawn without shadow, each in its parallel colour.
                graphics.drawString(font, lines.get(i), boxX + INFO_PAD, top + INFO_PAD + i * 10,
                        colors.get(i), false);
            }
        });

        graphics.pose().popPose();
    }

    /** Straight line in 1px GUI fills, one step per pixel of the longer axis. */
    private static void line(GuiGraphics graphics, int x0, int y0, int x1, int y1) {
        // Stepping along the longer axis leaves no gaps. The floor of 1 avoids dividing by zero
        // when both ends coincide. For example, (0,0) to (4,2) gives 4 steps, and y at step 1
        // rounds 0.5 up to 1.
        int steps = Math.max(1, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)));
        for (int i = 0; i <= steps; i++) {
            int px = x0 + Math.round((x1 - x0) * (float) i / steps);
            int py = y0 + Math.round((y1 - y0) * (float) i / steps);
            graphics.fill(px, py, px + 1, py + 1, INFO_ACCENT);
        }
    }

    /** Our own button: the "i" toggles the guide overlay. */
    private class InfoButton extends AbstractButton {
        InfoButton(int x, int y) {
            // The translatable message is what defaultButtonNarrationText reads out.
            super(x, y, INFO_SIZE, INFO_SIZE, Component.translatable("gui.fermented.cask.info"));
        }

        @Override
        public void onPress() {
            showInfo = !showInfo;
        }

        @Override
        protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int x = getX(), y = getY(), s = INFO_SIZE;
            // Hand-drawn beveled chip; the bevel inverts while the guide is shown.
            int light = showInfo ? 0xFF373737 : 0xFFFFFFFF;
            int dark = showInfo ? 0xFFFFFFFF : 0xFF555555;
            // The fill colour's priority is hover first, then guide open, then idle.
            graphics.fill(x, y, x + s, y + s, isHovered() ? 0xFFDADADA : showInfo ? 0xFF8B8B8B : 0xFFC6C6C6);
            graphics.fill(x, y, x + s - 1, y + 1, light); // top
            graphics.fill(x, y, x + 1, y + s - 1, light); // left
            graphics.fill(x + 1, y + s - 1, x + s, y + s, dark); // bottom
            graphics.fill(x + s - 1, y + 1, x + s, y + s, dark); // right
            // The "i" turns red while the yeast is wrong.
            int glyph = menu.status() == CaskBlockEntity.Status.WRONG_YEAST
                    ? 0xFFC02020 : 0xFF404040;
            // The glyph's pixel offsets all fall inside the 9x9 chip.
            graphics.fill(x + 4, y + 2, x + 5, y + 3, glyph); // dot
            graphics.fill(x + 3, y + 4, x + 5, y + 5, glyph); // serif
            graphics.fill(x + 4, y + 5, x + 5, y + 7, glyph); // stem
            graphics.fill(x + 3, y + 7, x + 6, y + 8, glyph); // base
        }

        @Override
        protected void updateWidgetNarration(@NotNull NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /** Warns when the infusion slot holds fewer items than the current volume needs. */
    private void infusionLines(List<Component> lines) {
        ItemStack infusion = menu.getSlot(CaskBlockEntity.SLOT_INFUSION).getItem();
        // The count required is yeastNeeded for the current volume. An empty slot shows no warning
        // here; NEEDS_INFUSION states the count separately.
        int needed = CaskBlockEntity.yeastNeeded(menu.volume());
        if (!infusion.isEmpty() && infusion.getCount() < needed) {
            lines.add(Component.translatable("gui.fermented.cask.more_infusion",
                    infusion.getCount(), needed).withStyle(ChatFormatting.YELLOW));
        }
    }

    /** The liquid's name: the item's "liquid." translation if one exists, else its hover name. */
    private static Component liquidName(ItemStack stack) {
        // The lookup key prefixes the item's description id, so "item.a.b" is looked up as
        // "liquid.item.a.b".
        String key = "liquid." + stack.getDescriptionId();
        return I18n.exists(key) ? Component.translatable(key) : stack.getHoverName();
    }

    private void tankLines(List<Component> lines) {
        CaskBlockEntity.Status status = menu.status();
        // The EMPTY status returns early with just these two lines. Every other status starts with
        // the volume/capacity line.
        if (status == CaskBlockEntity.Status.EMPTY) {
            lines.add(Component.translatable("gui.fermented.cask.empty"));
            lines.add(Component.translatable("gui.fermented.cask.empty.hint").withStyle(ChatFormatting.GRAY));
            return;
        }

        Component liquid = liquidName(menu.liquid());
        lines.add(Component.translatable("gui.fermented.cask.volume", liquid,
                menu.volume(), CaskBlockEntity.CAPACITY));

        switch (status) {
            case NEEDS_YEAST -> {
                int needed = CaskBlockEntity.yeastNeeded(menu.volume());
                // The stack is counted whatever its item. The shortfall line appears only when
                // some yeast is present but the status is still NEEDS_YEAST.
                int has = menu.getSlot(CaskBlockEntity.SLOT_YEAST).getItem().getCount();
                lines.add(Component.translatable("gui.fermented.cask.needs_yeast", needed)
                        .withStyle(ChatFormatting.GRAY));
                if (has > 0) {
                    lines.add(Component.translatable("gui.fermented.cask.more_yeast",
                            has, needed).withStyle(ChatFormatting.YELLOW));
                }
            }
            case WRONG_YEAST -> lines.add(Component.translatable("gui.fermented.cask.wrong_yeast",
                    menu.getSlot(CaskBlockEntity.SLOT_YEAST).getItem().getHoverName(), liquid)
                    .withStyle(ChatFormatting.RED));
            case FERMENTING -> {
                // The percentage is rounded, so 0.456 shows as 46.
                lines.add(Component.translatable("gui.fermented.cask.fermenting",
                        Math.round(menu.progressFraction() * 100))
                        .withStyle(ChatFormatting.GOLD));
                // The time remaining is maxProgress minus progress, formatted by
                // CultureJarBlock.formatTime.
                lines.add(Component.translatable("gui.fermented.cask.remaining",
                        CultureJarBlock.formatTime(
                                menu.maxProgress() - menu.progress()))
                        .withStyle(ChatFormatting.GRAY));
            }
            case INFUSING -> {
                lines.add(Component.translatable("gui.fermented.cask.infusing",
                        Math.round(menu.progressFraction() * 100))
                        .withStyle(ChatFormatting.GOLD));
                lines.add(Component.translatable("gui.fermented.cask.remaining",
                        CultureJarBlock.formatTime(
                                menu.maxProgress() - menu.progress()))
                        .withStyle(ChatFormatting.GRAY));
            }
            case READY -> {
                lines.add(Component.translatable("gui.fermented.cask.ready").withStyle(ChatFormatting.GREEN));
                // A READY cask still warns if a partly filled infusion slot falls short.
                infusionLines(lines);
            }
            case INFUSED -> {
                lines.add(Component.translatable("gui.fermented.cask.ready").withStyle(ChatFormatting.GREEN));
                lines.add(Component.translatable("gui.fermented.cask.infused").withStyle(ChatFormatting.GRAY));
            }
            case NEEDS_INFUSION -> {
                lines.add(Component.translatable("gui.fermented.cask.needs_infusion",
                        CaskBlockEntity.yeastNeeded(menu.volume()))
                        .withStyle(ChatFormatting.GRAY));
                infusionLines(lines);
            }
            // Statuses without a case show only the volume line.
            default -> { }
        }
    }
}
