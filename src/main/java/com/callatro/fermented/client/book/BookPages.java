/*
 * Lays out every page of the brewing book and registers each one with the screen in reading order.
 * `build` first stores the drink-to-brews registers from `CellarPages`, then adds the front
 * matter, one `ChapterPage` per entry of `chapters()`, and the cellar pages. A ledger-opening page
 * is inserted when needed so the page count before the records comes out even. String anchors
 * passed to `add` are what the contents tiles, progress rows and other links hand to `turnTo`.
 * Chapters are plain records whose illustration rows mix `ItemStack`, `String` and `Component`
 * tokens; `ChapterPage` fetches them on first render and draws them at the page bottom.
 */
package com.callatro.fermented.client.book;

import com.callatro.fermented.Registration;
import com.callatro.fermented.items.BookSignature;
import com.callatro.fermented.items.DrinkItem;
import com.callatro.fermented.notes.BrewNote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/// The pages themselves — what the book actually contains. Every page is laid out for
/// the 114 px text column and the 140 px page height.
///
/// Structure: front matter — cover, signature, contents, progress; the craft chapters,
/// ending with the book's own chapter (last in [#chapters()]); then the cellar — the
/// note wheel, the ledger, the records and the chart.
/// Recipe idioms for the drawing: `+` gathers, `→` yields, `/` means either ingredient
/// works.
final class BookPages {
    /// Connective tokens for the recipe rows.
    private static final String PLUS = "+";
    /**
     * Drawn as text by `ChapterPage`, which wraps any non-`Component` token in a literal.
     */
    private static final String TO = "→";
    private static final String OR = "/";

    /**
     * Static holder; never instantiated.
     */
    private BookPages() {}

    /**
     * The order of `add` calls is the page order, and the extra string arguments become anchors
     * that other pages can turn to.
     */
    static void build(BrewingBookScreen book) {
        // Set first: the ledger size below and the `Contents` and `Progress` pages all read
        // `book.registers`.
        book.registers = CellarPages.registers();

        // ── Front matter ──
        book.add(new Cover(), "cover");
        book.add(new Signature());
        book.add(new Contents(), "contents");
        book.add(new Progress());
        // The `chapter:<id>` anchor is the same string the contents tiles build, so every tile
        // lands on its chapter.
        for (Chapter chapter : chapters()) book.add(new ChapterPage(chapter), "chapter:" + chapter.id);

        // ── The cellar ──
        book.startSpread();
        // The wheel and note pages open a fresh spread after the chapters.
        book.add(new CellarPages.Wheel(), "wheel");
        book.add(new CellarPages.NotePage());
        // One `Register` page per drink plus one `Entry` page per brew, e.g. two drinks with 3 and
        // 4 brews give 2 + 7 = 9 ledger pages.
        int ledger = book.registers.size() + book.registers.values()
            .stream().mapToInt(List::size).sum();
        // Pages already added plus the ledger still to come; when this is odd, one `LedgerOpening`
        // page is added first. For example, 21 pages so far plus a 9-page ledger gives 30, so no
        // opening is added; 20 + 9 = 29 gets one, making 30.
        int cellar = book.pageCount() + ledger;
        // An opening page evens out the ledger's page count.
        if (cellar % 2 == 1) book.add(new CellarPages.LedgerOpening(), "ledger");
        // Ledger pages follow the map's own iteration order: each drink's register page, then its
        // brews.
        book.registers.forEach((drink, brews) -> {
            // The register page carries both the shared `ledger` anchor and a per-drink anchor,
            // which the `Progress` rows link to.
            book.add(new CellarPages.Register(drink, brews), "ledger", "drink:" + BuiltInRegistries.ITEM.getKey(drink));
            for (Item brew : brews) {
                // The `brew:<id>` anchor has the same form as `BookState.brewKey`, so a brew's
                // seen-mark key and its page anchor match.
                book.add(new CellarPages.Entry(brew, drink), "brew:" + BuiltInRegistries.ITEM.getKey(brew));
            }
        });
        // The records (after the ledger), then the chart.
        book.startSpread();
        // A new spread puts the records and the chart after the ledger.
        book.add(new CellarPages.Records(), "records");
        book.add(new CellarPages.Chart());
    }

    /**
     * `CENTER` centers a row in the column, draws its text faint and uses 18 px rows; `LEFT`
     * indents rows by 4 px, uses body text color and 16 px rows.
     */
    enum Align { CENTER, LEFT }

    /// One chapter: its icon, its prose keys and its illustrated rows.
    record Chapter(String id, Supplier<ItemStack> icon, Supplier<List<List<Object>>> rows, Align align) {
        /**
         * Keys come from the id, e.g. `cask` gives `book.fermented.chapter.cask`, and its prose is
         * that key plus `.text`.
         */
        Component title() { return Component.translatable("book.fermented.chapter." + id); }
        Component text() { return Component.translatable("book.fermented.chapter." + id + ".text"); }
    }

    /**
     * Centered chapter whose icon is a fresh one-item stack on every `icon.get()`.
     */
    private static Chapter chapter(String id, ItemLike icon, Supplier<List<List<Object>>> rows) {
        return new Chapter(id, () -> new ItemStack(icon), rows, Align.CENTER);
    }

    /**
     * Shorthands used to keep the recipe rows readable.
     */
    private static ItemStack stack(ItemLike item) { return new ItemStack(item); }
    private static ItemStack stack(ItemLike item, int count) { return new ItemStack(item, count); }

    /**
     * Builds a new list on every call, and `Contents` calls it on every render. The icon items are
     * looked up right away; the rows stay suppliers until a `ChapterPage` first draws them.
     * `this_book` must stay last, because `Contents` filters it out by id and then fetches it with
     * `getLast()`.
     */
    static List<Chapter> chapters() {
        return List.of(
            // ── The craft ──
            chapter("wild_yeast", Registration.WILD_YEAST.get(), () -> List.of(List.of(
                stack(Registration.RED_GRAPES.get()), OR, stack(Items.POPPY),
                OR, stack(Items.SWEET_BERRIES), TO,
                stack(Registration.WILD_YEAST.get())))),
            chapter("grapes_hops", Registration.RED_GRAPES.get(), () -> List.of(List.of(
                stack(Registration.RED_GRAPES.get()),
                stack(Registration.WHITE_GRAPES.get()),
                stack(Registration.HOP_SEEDS.get()),
                stack(Registration.TRELLIS_ITEM.get())))),
            chapter("must_wort", Registration.WORT.get(), () -> List.of(
                List.of(stack(Registration.RED_GRAPES.get(), 3), PLUS, stack(Items.GLASS_BOTTLE), TO,
                    stack(Registration.RED_GRAPE_MUST.get())),
                List.of(stack(Items.APPLE, 3), PLUS, stack(Items.GLASS_BOTTLE), TO,
                    stack(Registration.APPLE_MUST.get())),
                List.of(stack(Items.WHEAT, 3), stack(Registration.HOPS.get(), 2),
                    PLUS, stack(Items.GLASS_BOTTLE), TO, stack(Registration.WORT.get())))),
            chapter("culture_jar", Registration.CULTURE_JAR_ITEM.get(), () -> List.of(List.of(
                stack(Registration.WILD_YEAST.get()), PLUS, stack(Items.SUGAR), TO,
                stack(Registration.MUNDANE_YEAST.get(), 2)))),
            chapter("strains", Registration.WINE_YEAST.get(), () -> List.of(
                List.of(stack(Registration.MUNDANE_YEAST.get()), PLUS,
                    stack(Registration.RED_GRAPE_MUST.get()), TO, stack(Registration.WINE_YEAST.get(), 2)),
                List.of(stack(Registration.MUNDANE_YEAST.get()), PLUS,
                    stack(Registration.WORT.get()), TO, stack(Registration.ALE_YEAST.get(), 2)),
                List.of(stack(Registration.MUNDANE_YEAST.get()), PLUS,
                    stack(Items.HONEY_BOTTLE), TO, stack(Registration.MEAD_YEAST.get(), 2)))),
            // Propagation: feed the culture its own wort for four, or sugar for two.
            chapter("multiplying", Registration.ALE_YEAST.get(), () -> List.of(
                List.of(stack(Registration.ALE_YEAST.get()), PLUS,
                    stack(Registration.WORT.get()), TO, stack(Registration.ALE_YEAST.get(), 4)),
                List.of(stack(Registration.ALE_YEAST.get()), PLUS,
                    stack(Items.SUGAR), TO, stack(Registration.ALE_YEAST.get(), 2)))),
            chapter("cask", Registration.CASK_ITEM.get(), () -> List.of(List.of(
                stack(Items.BARREL), PLUS, stack(Items.GLASS_BOTTLE), TO,
                stack(Registration.CASK_ITEM.get())))),
            // Each yeast beside its time multiplier.
            chapter("yeast_time", Registration.MUNDANE_YEAST.get(), () -> List.of(List.of(
                stack(Registration.WINE_YEAST.get()), "1×", stack(Registration.MUNDANE_YEAST.get()), "1.5×",
                stack(Registration.WILD_YEAST.get()), "2×"))),
            chapter("bottling", Items.GLASS_BOTTLE, () -> List.of(List.of(
                stack(Items.GLASS_BOTTLE), TO, stack(Registration.RED_WINE_BOTTLE.get()),
                PLUS, stack(Registration.WINE_YEAST.get())))),
            new Chapter("drinks", () -> stack(Registration.RED_WINE_BOTTLE.get()), BookPages::drinkRows, Align.LEFT),
            chapter("notes", Items.SUNFLOWER, () -> List.of(List.of(
                stack(Items.SWEET_BERRIES), stack(Items.POPPY), stack(Items.WHEAT),
                stack(Registration.HOPS.get()), stack(Items.COCOA_BEANS)))),
            chapter("from_base", Items.HONEY_BOTTLE, List::of),
            chapter("infusions", Items.SWEET_BERRIES, () -> List.of(List.of(
                stack(Registration.MEAD_BOTTLE.get()), PLUS, stack(Items.SWEET_BERRIES, 4), TO, "?"))),
            chapter("named_brews", Items.NAME_TAG, () -> List.of(List.of(
                stack(Registration.RED_WINE_BOTTLE.get()), PLUS,
                Component.translatable("book.fermented.row.note"), TO, "?"))),
            chapter("bochet", Registration.BOCHET_BOTTLE.get(), () -> List.of(
                List.of(stack(Items.HONEY_BOTTLE), PLUS, stack(Items.CAMPFIRE), TO,
                    stack(Registration.BOCHET_HONEY.get())),
                List.of(stack(Registration.BOCHET_HONEY.get()), PLUS,
                    stack(Registration.MEAD_YEAST.get()), TO, stack(Registration.BOCHET_BOTTLE.get())))),
            // ── The book's own chapter, always last ──
            chapter("this_book", Registration.BIG_BOOK_OF_BREWING.get(), List::of));
    }

    /**
     * One two-token row per drink, for the six listed bottles in list order.
     */
    private static List<List<Object>> drinkRows() {
        List<List<Object>> rows = new ArrayList<>();
        // These are the registration suppliers themselves; `get()` is called inside the loop.
        for (Supplier<Item> drink : List.of(Registration.RED_WINE_BOTTLE, Registration.WHITE_WINE_BOTTLE,
                Registration.MEAD_BOTTLE, Registration.BOCHET_BOTTLE, Registration.BEER_BOTTLE,
                Registration.CIDER_BOTTLE)) {
            // Each drink beside its effect name, or nothing if it carries no effect.
            DrinkItem.Effect effect = DrinkItem.effectOf(drink.get());
            // The second token is either an empty component or the effect name, so every row has
            // the same shape for `drawRow`.
            rows.add(List.of(stack(drink.get()), effect == null
                ? Component.empty() : effectName(effect.effect(), effect.amplifier())));
        }
        // A new mutable list on each call; `ChapterPage` keeps the result it receives.
        return rows;
    }

    /// "Swiftness II" — the effect's display name with its potency suffix when the
    /// amplifier is above zero.
    static MutableComponent effectName(Holder<MobEffect> effect, int amplifier) {
        // The display name is copied so that `append` builds a new component instead of changing
        // the one the effect hands out.
        MutableComponent name = effect.value().getDisplayName().copy();
        // Amplifier 0 leaves the bare name; amplifier 1 appends `potion.potency.1`, giving for
        // example "Swiftness II".
        return amplifier > 0
            ? name.append(" ").append(Component.translatable("potion.potency." + amplifier)) : name;
    }

    /// The cover: a title in two sizes, three of the bottles (the middle one raised),
    /// and the italic subtitle.
    static final class Cover extends BookPage {
        /**
         * Draws from the top down at fixed offsets: a title at scale 2, a second title at 1.5, a
         * rule, three bottles at scale 2, a second rule and the italic subtitle.
         */
        @Override void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            // 57 is half of the 114 px column.
            int column = x + 57; // center of the BookArt.PAGE_W px column
            book.scaledCentered(graphics, Component.translatable("book.fermented.cover.title.1"),
                column, y + 8, 2, BookArt.TITLE);
            book.scaledCentered(graphics, Component.translatable("book.fermented.cover.title.2"),
                column, y + 28, 1.5f, BookArt.TITLE);
            // The rule and the one at y + 96 frame the bottle row.
            book.rule(graphics, x, y + 44);
            List<Supplier<Item>> emblem = List.of(Registration.RED_WINE_BOTTLE,
                Registration.MEAD_BOTTLE, Registration.BEER_BOTTLE);
            for (int i = 0; i < emblem.size(); i++) {
                // Bottles sit 32 px apart with x offsets of −48, −16 and +16 from the column
                // center; only index 1 is drawn 4 px higher.
                book.scaledItem(graphics, new ItemStack(emblem.get(i).get()),
                    column - 48 + i * 32, y + 56 + (i == 1 ? -4 : 0), 2, false);
            }
            book.rule(graphics, x, y + 96);
            // Subtitle wraps at 106 px, narrower than the full column.
            book.paragraphCentered(graphics, Component.translatable("book.fermented.cover.subtitle")
                .withStyle(ChatFormatting.ITALIC), column, y + 104, 106, BookArt.FAINT);
        }

        /**
         * The cover carries no page number.
         */
        @Override boolean numbered() { return false; }
    }

    /// The signature page: owner and day once signed, with a note for anyone holding
    /// someone else's book; otherwise the sign button, or how to get one when signing
    /// isn't possible here.
    static final class Signature extends BookPage {
        /**
         * Picks one of three layouts: signed, unsignable here, or the sign button. The italic
         * "begin" line is drawn at the foot of the page in all three.
         */
        @Override void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            int column = x + 57;
            // Read on every render, so the page switches to the signed layout on the first frame
            // after the signature is present.
            Optional<BookSignature> signed = book.signature();
            if (signed.isPresent()) {
                book.centered(graphics, Component.translatable("book.fermented.sign.signed"),
                    column, y + 36, BookArt.FAINT);
                book.scaledCentered(graphics, Component.literal(signed.get().name()),
                    column, y + 50, 1.5f, BookArt.TITLE);
                book.rule(graphics, x, y + 68);
                book.centered(graphics, Component.translatable("book.fermented.sign.day",
                    signed.get().day()), column, y + 76, BookArt.FAINT);
                // The player can be null; in that case no guest note is shown.
                LocalPlayer self = Minecraft.getInstance().player;
                // The guest note appears only when the signature's owner UUID differs from the
                // viewer's.
                if (self != null && !self.getUUID().equals(signed.get().owner())) {
                    book.paragraphCentered(graphics, Component.translatable("book.fermented.sign.guest"),
                        column, y + 92, 106, BookArt.FAINT);
                }
            } else if (!book.signable()) {
                // Can't sign here: say so instead of offering a button.
                book.paragraphCentered(graphics, Component.translatable("book.fermented.sign.prompt"),
                    column, y + 36, BookArt.PAGE_W, BookArt.TEXT);
                // `onLectern()` chooses which explanation replaces the button.
                book.paragraphCentered(graphics, Component.translatable(book.onLectern()
                        ? "book.fermented.sign.lectern" : "book.fermented.sign.hold"),
                    column, y + 80, 106, BookArt.FAINT);
            } else {
                // Same prompt as the unsignable branch, so the two layouts share a first line.
                book.paragraphCentered(graphics, Component.translatable("book.fermented.sign.prompt"),
                    column, y + 36, BookArt.PAGE_W, BookArt.TEXT);
                // The sign button: a line, the SEAL icon and a word, lit while hovered.
                graphics.fill(x + 6, y + 69, x + BookArt.PAGE_W - 6, y + 70, 0x80604020);
                // The button sizes itself to its translated label.
                Component label = Component.translatable("book.fermented.sign.button");
                // 20 px of padding on top of the label width leaves room for the seal at +3 and
                // the label at +15; a 40 px label gives a 60 px button.
                int w = book.font().width(label) + 20;
                // Centered on the column, 14 px tall.
                int bx = column - w / 2, by = y + 80;
                // The hover test uses exactly the rectangle that is filled, outlined and made
                // clickable.
                boolean hovered = book.hovered(bx, by, w, 14, mouseX, mouseY);
                // A lighter fill and a golden outline while hovered; muted tones otherwise.
                graphics.fill(bx, by, bx + w, by + 14, hovered ? 0xFFF6E8C4 : 0xFFE2D0A8);
                graphics.renderOutline(bx, by, w, 14, hovered ? 0xFFBE8828 : 0xFF96764E);
                BookArt.SEAL.draw(graphics, bx + 3, by + 3);
                book.text(graphics, label, bx + 15, by + 3, BookArt.TITLE);
                // The hotspot is registered again on every render, and only in this branch, so
                // signed or unsignable pages have no click target here.
                book.hotspot(bx, by, w, 14, button -> { book.sign(); return true; });
                book.paragraphCentered(graphics, Component.translatable("book.fermented.sign.hint"),
                    column, y + 102, 106, BookArt.FAINT);
            }
            // Footer sits 10 px above the bottom of the 140 px page.
            book.centered(graphics, Component.translatable("book.fermented.cover.begin")
                .withStyle(ChatFormatting.ITALIC), column, y + BookArt.PAGE_H - 10, BookArt.FAINT);
        }

        @Override boolean numbered() { return false; }
    }

    /// The contents: the craft chapters as five-wide tiles, then the cellar tiles and
    /// the book's own chapter — every tile a link. Unseen discoveries wear a seal.
    static final class Contents extends BookPage {
        /**
         * Five tiles per row on the craft grid.
         */
        private static final int COLUMNS = 5;
        /**
         * 20 px tiles plus a 2 px gap.
         */
        private static final int PITCH = 22;

        @Override void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            // `heading` returns the y just below the heading, and the rest of the page flows from
            // there.
            int y1 = book.heading(graphics, Component.translatable("book.fermented.contents"), null,
                x, y, mouseX, mouseY);
            book.text(graphics, Component.translatable("book.fermented.contents.craft"), x, y1, BookArt.FAINT);
            // Every chapter except `this_book`, which gets its own tile in the cellar row; with
            // the present list that is 15 tiles.
            List<Chapter> craft = chapters().stream().filter(c -> !c.id.equals("this_book")).toList();
            int tilesX = x + 3;
            for (int i = 0; i < craft.size(); i++) {
                Chapter chapter = craft.get(i);
                // Tile `i` goes in column `i % 5` and row `i / 5`; e.g. `i = 7` lands 44 px right
                // and 22 px down of the grid origin.
                tile(book, graphics, tilesX + (i % COLUMNS) * PITCH, y1 + 10 + (i / COLUMNS) * PITCH,
                    chapter.icon.get(), chapter.title(), "chapter:" + chapter.id, false, mouseX, mouseY);
            }
            // Ceiling division counts grid rows: 15 chapters give (15 + 4) / 5 = 3 rows, so the
            // cellar label sits at y1 + 10 + 66 + 2.
            int afterChapters = y1 + 10 + ((craft.size() + COLUMNS - 1) / COLUMNS) * PITCH + 2;
            book.text(graphics, Component.translatable("book.fermented.contents.cellar"), x, afterChapters, BookArt.FAINT);
            // The wheel tile gets a seal when some note has been tasted but not yet marked seen.
            boolean notes = Arrays.stream(BrewNote.values()).anyMatch(book.state::unseen);
            // The ledger tile gets a seal when some found brew in any register has not been marked
            // seen.
            boolean brews = book.registers.values().stream().flatMap(List::stream).anyMatch(book.state::unseen);
            int tileY = afterChapters + 10;
            // The cellar row holds four tiles side by side at the same pitch: wheel, ledger,
            // records and this book's chapter.
            tile(book, graphics, tilesX, tileY, new ItemStack(Items.SUNFLOWER),
                Component.translatable("book.fermented.wheel"), "wheel", notes, mouseX, mouseY);
            tile(book, graphics, tilesX + PITCH, tileY, new ItemStack(Items.WRITABLE_BOOK),
                Component.translatable("book.fermented.ledger"), "ledger", brews, mouseX, mouseY);
            tile(book, graphics, tilesX + 2 * PITCH, tileY, new ItemStack(Registration.CASK_ITEM.get()),
                Component.translatable("book.fermented.records"), "records", false, mouseX, mouseY);
            // Relies on `this_book` being the last chapter.
            Chapter thisBook = chapters().getLast();
            tile(book, graphics, tilesX + 3 * PITCH, tileY, thisBook.icon.get(),
                thisBook.title(), "chapter:" + thisBook.id, false, mouseX, mouseY);
        }

        /**
         * Draws one 20 px tile with its icon, an optional seal and a tooltip, and makes it a link
         * to `anchor`.
         */
        private static void tile(BrewingBookScreen book, GuiGraphics graphics, int x, int y, ItemStack icon,
                                 Component title, String anchor, boolean unseen, int mouseX, int mouseY) {
            // The hover test and the click hotspot use the same 20×20 box.
            boolean hovered = book.hovered(x, y, 20, 20, mouseX, mouseY);
            book.tile(graphics, x, y, hovered);
            // The icon is inset by 2 px, so a 16 px item sits centered in the tile.
            graphics.renderFakeItem(icon, x + 2, y + 2);
            // The seal overlaps the tile's top-right corner.
            if (unseen) book.seal(graphics, x + 13, y - 3);
            if (hovered) book.tooltip(title);
            // A click always turns to the anchor and reports the click as handled.
            book.hotspot(x, y, 20, 20, button -> { book.turnTo(anchor); return true; });
        }
    }

    /// Progress: found/brews per drink (linked), and the tasting tally with one square
    /// per note, lit once tasted.
    static final class Progress extends BookPage {
        /**
         * One 18 px row per register (icon, name, found/total count, colored bar), then a line
         * counting tasted notes and a strip of squares, one per note.
         */
        @Override void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            int y1 = book.heading(graphics, Component.translatable("book.fermented.progress"), null, x, y, mouseX, mouseY);
            // `ry` moves down by 18 for each drink.
            int ry = y1;
            for (Map.Entry<Item, List<Item>> register : book.registers.entrySet()) {
                Item drink = register.getKey();
                List<Item> brews = register.getValue();
                // Counts only this register's brews that appear in the save's discoveries.
                long found = brews.stream().filter(book.state::found).count();
                graphics.renderFakeItem(new ItemStack(drink), x, ry);
                // The seal marks a drink with at least one found but unseen brew.
                if (brews.stream().anyMatch(book.state::unseen)) book.seal(graphics, x - 3, ry - 3);
                book.text(graphics, drink.getDescription(), x + 20, ry, BookArt.TEXT);
                Component count = Component.literal(found + "/" + brews.size());
                // Right-aligned: the count's width is subtracted from the column's right edge.
                book.text(graphics, count, x + BookArt.PAGE_W - book.font().width(count), ry, BookArt.FAINT);
                // Two-tone bar: the dark track is the whole register, the lit part is
                // what was found — colored by the drink itself.
                int barX = x + 20, barWidth = 94;
                // `found` is a long, so the product stays a long before the cast. `max(1, …)`
                // avoids dividing by zero for an empty register. Example: 3 of 7 found gives
                // 94·3/7 = 40 px lit.
                int lit = (int) (barWidth * found / Math.max(1, brews.size()));
                graphics.fill(barX, ry + 10, barX + barWidth, ry + 13, BookArt.RULE);
                // Non-`DrinkItem` drinks use the fixed fallback color.
                int fill = drink instanceof DrinkItem drinkItem ? drinkItem.color() : 0xFF6B1030;
                // OR-ing in 0xFF000000 forces the color fully opaque; nothing is lit when no brew
                // has been found.
                if (lit > 0) graphics.fill(barX, ry + 10, barX + lit, ry + 13, 0xFF000000 | fill);
                String anchor = "drink:" + BuiltInRegistries.ITEM.getKey(drink);
                // The whole 16 px row links to the drink's register page.
                book.hotspot(x, ry, BookArt.PAGE_W, 16, button -> { book.turnTo(anchor); return true; });
                ry += 18;
            }
            // A small gap between the last drink row and the notes tally.
            ry += 2;
            book.text(graphics, Component.translatable("book.fermented.progress.notes",
                book.state.notesTasted(), BrewNote.values().length), x, ry, BookArt.TEXT);
            BrewNote[] notes = BrewNote.values();
            // Each square takes 7 px plus a 2 px gap, so the strip is n·9 − 2 wide and is
            // centered; e.g. 10 notes give 88 px, starting at x + 13.
            int squareX = x + (BookArt.PAGE_W - (notes.length * 9 - 2)) / 2;
            for (int i = 0; i < notes.length; i++) {
                int sx = squareX + i * 9, sy = ry + 11;
                boolean tasted = book.state.tasted(notes[i]);
                // Tasted squares take the note's opaque color; untasted ones use the rule color.
                graphics.fill(sx, sy, sx + 7, sy + 7, tasted ? 0xFF000000 | notes[i].color() : BookArt.RULE);
                if (book.hovered(sx, sy, 7, 7, mouseX, mouseY)) {
                    // The note's name stays hidden behind the unknown label until it is tasted.
                    book.tooltip(tasted ? notes[i].displayName() : Component.translatable("book.fermented.unknown"));
                }
            }
            // A single hotspot over the whole strip (n·9 wide, including the trailing gap) turns
            // to the wheel.
            book.hotspot(squareX, ry + 11, notes.length * 9, 7, button -> { book.turnTo("wheel"); return true; });
        }
    }

    /// A craft chapter: prose, then its illustration — rows of items and connective
    /// tokens ("/" for either, "→" the yield).
    static final class ChapterPage extends BookPage {
        private final Chapter chapter;
        /**
         * The row supplier runs at most once per page instance; later renders reuse the same list.
         */
        private List<List<Object>> rows; // resolved on first render

        ChapterPage(Chapter chapter) { this.chapter = chapter; }

        @Override void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            // Must run before the layout below, which needs `rows.size()`.
            if (rows == null) rows = chapter.rows.get();
            // The heading shows the chapter's icon and returns the y where the prose starts.
            int y1 = book.heading(graphics, chapter.title(), chapter.icon.get(), x, y, mouseX, mouseY);
            book.paragraph(graphics, chapter.text(), x, y1, BookArt.PAGE_W, BookArt.TEXT);
            // Illustration anchored to the page bottom.
            int rowHeight = chapter.align == Align.LEFT ? 16 : 18;
            // Rows are stacked upward from the page bottom; e.g. three centered rows start at y +
            // 140 − 54 = y + 86. A chapter with no rows draws nothing here.
            int rowY = y + BookArt.PAGE_H - rows.size() * rowHeight;
            for (List<Object> row : rows) {
                drawRow(book, graphics, row, x, rowY, mouseX, mouseY);
                rowY += rowHeight;
            }
        }

        /**
         * Two passes over the row: first the total width is measured for centering, then each
         * token is drawn and the cursor advances.
         */
        private void drawRow(BrewingBookScreen book, GuiGraphics graphics, List<Object> row, int x, int y, int mouseX, int mouseY) {
            int width = 0;
            for (Object token : row) width += tokenWidth(book, token);
            // Left rows start 4 px in; centered rows start at half the leftover width. A row wider
            // than 114 px gets a negative offset.
            int tx = chapter.align == Align.LEFT ? x + 4 : x + (BookArt.PAGE_W - width) / 2;
            for (Object token : row) {
                // Items are drawn in an 18 px slot.
                if (token instanceof ItemStack item) {
                    book.item(graphics, item, tx, y, mouseX, mouseY);
                } else {
                    // Text is nudged 2 px right and 4 px down so it lines up with the item slots;
                    // faint on centered rows, body color on left ones.
                    book.text(graphics, component(token), tx + 2, y + 4,
                        chapter.align == Align.LEFT ? BookArt.TEXT : BookArt.FAINT);
                }
                // The advance must match the width used in the measuring pass, or centered rows
                // drift.
                tx += tokenWidth(book, token);
            }
        }

        private static Component component(Object token) {
            // Components pass through; anything else, such as "→" or "1×", becomes a literal of
            // its string form.
            return token instanceof Component c ? c : Component.literal(String.valueOf(token));
        }

        private static int tokenWidth(BrewingBookScreen book, Object token) {
            // Items take a fixed 18 px; text takes its font width plus 4 px, which gives the 2 px
            // offset used when drawing.
            return token instanceof ItemStack ? 18 : book.font().width(component(token)) + 4;
        }
    }

    /// An empty, unnumbered page.
    static final class Blank extends BookPage {
        /**
         * Draws nothing.
         */
        @Override void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {}
        /**
         * Reports itself unnumbered, like the cover and signature pages.
         */
        @Override boolean numbered() { return false; }
    }
}
