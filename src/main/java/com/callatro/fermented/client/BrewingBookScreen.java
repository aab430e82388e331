/*
 * Builds a book screen whose prose pages come from numbered translation keys and whose trailing
 * pages each show one drink with a count of its discovered brews. open gathers the pages and
 * per-drink item lists from groupByDrink, then shows the screen. The screen keeps its own page
 * index in step with the base class through setPage, pageBack and pageForward, and render uses
 * that index to pick which list to draw as an item grid. The discovered id set feeds both the
 * counts built at open time and the tinting and tooltips in render.
 */
package com.callatro.fermented.client;

import com.callatro.fermented.Registration;
import com.callatro.fermented.drinks.DrinkStyle;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The Big Book of Brewing — a vanilla written book whose prose pages come from the
 * translation keys book.fermented.big_book_of_brewing.page.N. After the prose, every
 * drink additionally gets a register (a discovery checklist) generated at open time:
 * discovered brews render solid, undiscovered ones as silhouettes, and the header
 * counts found/total.
 */
public class BrewingBookScreen extends BookViewScreen {
    /**
     * The page number is appended directly, so keys are read as ...page.1, ...page.2 and so on.
     */
    private static final String PAGE_KEY = "book.fermented.big_book_of_brewing.page.";
    private static final int COLUMNS = 6;
    private static final int CELL = 18;
    /** Top of the item grid, measured from the top of the screen. */
    private static final int GRID_TOP = 68;
    /**
     * Red, green and blue multipliers applied through the shader colour to undiscovered items,
     * with alpha kept at 1.
     */
    private static final float[] SILHOUETTE = {0.22f, 0.16f, 0.11f};

    /**
     * Index of the first register page, equal to the number of prose pages; register k sits at
     * page firstRegisterPage + k.
     */
    private final int firstRegisterPage;
    private final List<List<Item>> registers;
    private final Set<ResourceLocation> discovered;
    /**
     * Starts at 0 and is only changed by the three paging overrides below.
     */
    private int page;

    private BrewingBookScreen(List<Component> pages, int firstRegisterPage,
            List<List<Item>> registers, Set<ResourceLocation> discovered) {
        super(new BookAccess(pages));
        this.firstRegisterPage = firstRegisterPage;
        this.registers = registers;
        this.discovered = discovered;
    }

    public static void open(Collection<ResourceLocation> discovered) {
        List<Component> pages = new ArrayList<>();
        // Stops at the first missing number, so a gap in the keys hides every later prose page.
        for (int i = 1; I18n.exists(PAGE_KEY + i); i++) {
            pages.add(Component.translatable(PAGE_KEY + i));
        }
        // Copied into a set for membership checks by item id, both here and in render.
        Set<ResourceLocation> found = new HashSet<>(discovered);

        List<List<Item>> registers = new ArrayList<>();
        int firstRegisterPage = pages.size();
        groupByDrink().forEach((drink, brews) -> {
            // Counts only the brews of this drink whose id is in the discovered set.
            long count = brews.stream()
                    .filter(brew -> found.contains(BuiltInRegistries.ITEM.getKey(brew)))
                    .count();
            pages.add(Component.empty()
                    .append(drink.getDescription().copy().withStyle(ChatFormatting.BOLD))
                    .append("\n\n")
                    .append(Component.translatable("book.fermented.big_book_of_brewing.register.found",
                            count, brews.size())));
            registers.add(brews);
        });
        Minecraft.getInstance().setScreen(
                new BrewingBookScreen(pages, firstRegisterPage, registers, found));
    }

    /** Brews grouped under their drink, in registration order, then by id. */
    private static Map<Item, List<Item>> groupByDrink() {
        // Registration order of the brews, used as the primary sort key.
        List<Item> order = Registration.BREWS.values().stream().map(h -> h.get()).toList();
        Comparator<Map.Entry<ResourceKey<Item>, DrinkStyle>> byOrder =
                Comparator.comparingInt((Map.Entry<ResourceKey<Item>, DrinkStyle> e) -> {
                    int index = order.indexOf(BuiltInRegistries.ITEM.get(e.getKey()));
                    // Items that are not registered brews sort after all registered ones.
                    return index < 0 ? Integer.MAX_VALUE : index;
                }).thenComparing(e -> e.getKey().location().toString());
        // Keeps insertion order, so drinks appear in the order their first brew sorts.
        Map<Item, List<Item>> groups = new LinkedHashMap<>();
        BuiltInRegistries.ITEM.getDataMap(DrinkStyle.DATA_MAP).entrySet().stream()
                .sorted(byOrder)
                .forEach(e -> groups
                        .computeIfAbsent(e.getValue().drink().value(), d -> new ArrayList<>())
                        .add(BuiltInRegistries.ITEM.get(e.getKey())));
        return groups;
    }

    @Override
    public boolean setPage(int pageNum) {
        boolean changed = super.setPage(pageNum);
        // Track the current page index so render knows which register is showing.
        if (changed) {
            this.page = pageNum;
        }
        return changed;
    }

    @Override
    protected void pageBack() {
        super.pageBack();
        // Not allowed to go below the first page.
        this.page = Math.max(0, this.page - 1);
    }

    @Override
    protected void pageForward() {
        super.pageForward();
        // Capped at the last register page, so render never looks past the final list.
        this.page = Math.min(this.firstRegisterPage + this.registers.size() - 1, this.page + 1);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Only register pages get the item grid; prose pages are left as rendered.
        int register = this.page - this.firstRegisterPage;
        // Prose pages give a negative index here, and the check also rejects indexes past the last
        // register.
        if (register < 0 || register >= this.registers.size()) return;

        // Centres the book image horizontally, then insets the grid 36 pixels from its left edge.
        int left = (this.width - BookViewScreen.IMAGE_WIDTH) / 2 + 36;
        List<Item> brews = this.registers.get(register);
        ItemStack hovered = null;
        for (int i = 0; i < brews.size(); i++) {
            // Fills rows of six left to right; for example item 7 lands in column 1, row 1, at x =
            // left + 18, y = 86.
            int x = left + (i % COLUMNS) * CELL;
            int y = GRID_TOP + (i / COLUMNS) * CELL;
            ItemStack stack = new ItemStack(brews.get(i));
            boolean found = this.discovered.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            if (!found) RenderSystem.setShaderColor(SILHOUETTE[0], SILHOUETTE[1], SILHOUETTE[2], 1f);
            graphics.renderFakeItem(stack, x, y);
            // Resets the tint after every item so later items and the tooltip are drawn in normal
            // colour.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            // The hit box is 16 pixels square, the item size, leaving a 2 pixel gap inside each 18
            // pixel cell.
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                // EMPTY marks a hovered but undiscovered brew, so the tooltip shows the unknown
                // text instead of its name.
                hovered = found ? stack : ItemStack.EMPTY;
            }
        }
        // null means no cell is under the cursor, so no tooltip is drawn.
        if (hovered != null) {
            graphics.renderComponentTooltip(this.font, hovered.isEmpty()
                    ? List.of(Component.translatable("book.fermented.big_book_of_brewing.register.unknown")
                            .withStyle(ChatFormatting.GRAY))
                    : List.of(hovered.getHoverName()),
                    mouseX, mouseY);
        }
    }
}
