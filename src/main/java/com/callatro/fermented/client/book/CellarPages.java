/*
 * Builds the book pages for the brewing book and draws them through the BrewingBookScreen they are
 * handed, which supplies text, tooltips, hotspots, sounds and the reader's book.state. The
 * registers map built here is read back through book.registers by the note, ledger and records
 * pages, so every listing follows its order. Each page reads what has been found, tasted or seen
 * from that state. The note and entry pages mark their subject seen from shown() once it is known,
 * and hovering a found brew's icon does the same. The wheel writes book.selectedNote, which the
 * note page then renders. Ribbon and goal changes go back through book.state.setGoal.
 */
package com.callatro.fermented.client.book;

import com.callatro.fermented.Registration;
import com.callatro.fermented.client.ClientNotes;
import com.callatro.fermented.drinks.BrewDiscovery;
import com.callatro.fermented.drinks.CellarRecords;
import com.callatro.fermented.drinks.DrinkStyle;
import com.callatro.fermented.items.DrinkItem;
import com.callatro.fermented.notes.BrewNote;
import com.callatro.fermented.notes.NoteSource;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FastColor;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * The tasting wheel, the note pages, the ledger, the cellar records and the chart.
 *
 * <p>It also orders the ledger's registers.
 */
final class CellarPages {

    /**
     * Holds only static helpers and nested page classes, so it is never instantiated.
     */
    private CellarPages() {}

    /** Groups every brew under its drink, in registration order, with bochet listed among the meads. */
    static Map<Item, List<Item>> registers() {
        // Registration order of the brew entries, used as the primary sort key below.
        List<Item> order = Registration.BREWS.values().stream().map(brew -> brew.get()).toList();
        // Brews missing from the registration list get Integer.MAX_VALUE, so they sort after every
        // listed brew and then fall back to their registry id as text, which keeps the result
        // deterministic.
        Comparator<Map.Entry<ResourceKey<Item>, DrinkStyle>> byOrder =
                Comparator.<Map.Entry<ResourceKey<Item>, DrinkStyle>>comparingInt(entry -> {
                    int index = order.indexOf(BuiltInRegistries.ITEM.get(entry.getKey()));
                    return index < 0 ? Integer.MAX_VALUE : index;
                }).thenComparing(entry -> entry.getKey().location().toString());

        // LinkedHashMap keeps drinks in the order their first brew appears after sorting, so the
        // ledger's registers follow registration order too.
        Map<Item, List<Item>> groups = new LinkedHashMap<>();
        BuiltInRegistries.ITEM.getDataMap(DrinkStyle.DATA_MAP).entrySet().stream()
                .sorted(byOrder)
                .forEach(entry -> groups
                        .computeIfAbsent(entry.getValue().drink().value(), drink -> new ArrayList<>())
                        .add(BuiltInRegistries.ITEM.get(entry.getKey())));
        // Bochet is appended after the sort, so it always comes last in the mead list; if there is
        // no mead group at all, bochet is simply left out.
        List<Item> meads = groups.get(Registration.MEAD_BOTTLE.get());
        if (meads != null) {
            meads.add(Registration.BOCHET_BOTTLE.get());
        }
        return groups;
    }

    /** A note's riddle, asking after the note rather than naming it. */
    private static Component noteRiddle(BrewNote note) {
        // The key is built from the note's id, so each note needs a matching ".riddle" entry in
        // the language file.
        return Component.translatable("book.fermented.note." + note.id() + ".riddle");
    }

    /** An effect's sprite followed by its name. */
    private static void effectLine(BrewingBookScreen book, GuiGraphics graphics,
                                   Holder<MobEffect> effect, Component name, int x, int y) {
        // The sprite comes from the game's mob-effect atlas; it is drawn 12 by 12 and raised 2
        // pixels so it sits level with the 15-pixel-offset text.
        TextureAtlasSprite sprite = Minecraft.getInstance().getMobEffectTextures().get(effect);
        graphics.blit(x, y - 2, 0, 12, 12, sprite);
        book.text(graphics, name, x + 15, y, BookArt.TEXT);
    }

    /** One ring sector, emitted as quads spanning at most three degrees each. */
    private static void sector(VertexConsumer buffer, Matrix4f pose,
                               float cx, float cy, float inner, float outer,
                               float from, float to, int color) {
        // Splits the arc into chunks of at most three degrees, with at least one quad. A full
        // 360-degree ring gives 120 quads; a 42-degree segment gives ceil(14) = 14.
        int steps = Math.max(1, (int) Math.ceil((to - from) / 3.0F));
        for (int i = 0; i < steps; i++) {
            // Angles are in degrees with y growing downward on screen, so increasing angles run
            // clockwise and -90 points straight up.
            double a0 = Math.toRadians(from + (to - from) * i / steps);
            double a1 = Math.toRadians(from + (to - from) * (i + 1) / steps);
            float c0 = (float) Math.cos(a0);
            float s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1);
            float s1 = (float) Math.sin(a1);
            // Four vertices per step form one quad: two on the inner radius, then two on the outer
            // radius in reverse order, so the quad winds consistently around its edge.
            buffer.addVertex(pose, cx + c0 * inner, cy + s0 * inner, 0).setColor(color);
            buffer.addVertex(pose, cx + c1 * inner, cy + s1 * inner, 0).setColor(color);
            buffer.addVertex(pose, cx + c1 * outer, cy + s1 * outer, 0).setColor(color);
            buffer.addVertex(pose, cx + c0 * outer, cy + s0 * outer, 0).setColor(color);
        }
    }

    /** The tasting wheel: click a segment to select its note. */
    static final class Wheel extends BookPage {
        /**
         * Radius of the hole at the centre of the note ring; the hub and rim drawn inside it reach
         * only 14.
         */
        private static final float INNER = 17;
        private static final float OUTER = 47;
        /**
         * Extra outer radius given to the hovered or selected segment so it stands out from the
         * ring.
         */
        private static final float LIFT = 3;
        /**
         * Degrees trimmed from each side of a segment, leaving a 2.4-degree gap between
         * neighbours.
         */
        private static final float GAP = 1.2F;

        /**
         * Draws the ring with one segment per BrewNote, starting at the top and running clockwise.
         * The mouse position is turned into a hovered segment index before anything is drawn, so
         * the lifted and lightened look, the tooltip and the click hotspot all agree within one
         * frame.
         */
        @Override
        void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            book.heading(graphics, Component.translatable("book.fermented.wheel"),
                    null, x, y, mouseX, mouseY);

            BrewNote[] notes = BrewNote.values();
            // Each note gets an equal slice; with 8 notes that would be 45 degrees.
            float step = 360F / notes.length;
            int cx = x + 57;
            int cy = y + 80;

            int hovered = -1;
            double dx = mouseX - cx;
            double dy = mouseY - cy;
            double r = Math.hypot(dx, dy);
            // The hover band reaches 3 past OUTER so the pointer still counts while over a lifted
            // segment.
            if (r >= INNER && r <= OUTER + 3) {
                // atan2 measures from the +x axis. Adding 90 makes straight up 0 and the extra 360
                // keeps the value positive before the modulo. For example, a point directly above
                // the centre (dx 0, dy -30) gives -90 + 90 + 360 = 360, which is 0, so it is
                // segment 0.
                double fromTop = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
                // The modulo keeps the index in range should a float rounding of fromTop / step
                // reach notes.length.
                hovered = (int) (fromTop / step) % notes.length;
            }

            // The sectors are raw quads pushed into the GUI buffer, so they need the current pose
            // matrix to follow any transform on the graphics stack.
            Matrix4f pose = graphics.pose().last().pose();
            VertexConsumer buffer = graphics.bufferSource().getBuffer(RenderType.gui());
            // The wheel's hub and its rim.
            sector(buffer, pose, cx, cy, 0, 13, 0, 360, 0xFFEADBB4);
            sector(buffer, pose, cx, cy, 13, 14, 0, 360, 0xFF96764E);

            for (int i = 0; i < notes.length; i++) {
                BrewNote note = notes[i];
                boolean tasted = book.state.tasted(note);
                boolean lifted = i == hovered || note == book.selectedNote;
                // Segment i starts at -90 (top) plus i slices, with GAP trimmed from both ends.
                float from = -90F + i * step + GAP;
                float to = -90F + (i + 1) * step - GAP;
                float outer = OUTER + (lifted ? LIFT : 0);

                // Tasted notes use the note's own colour forced fully opaque; untasted ones share
                // one parchment shade, so their colour gives nothing away.
                int colour = tasted ? 0xFF000000 | note.color() : 0xFFD2C29C;
                if (i == hovered) {
                    colour = lighten(colour);
                }
                sector(buffer, pose, cx, cy, INNER, outer, from, to, colour);
                // A 2-pixel band along the inner edge, darkened to 80%, gives each segment a
                // shadowed lip.
                sector(buffer, pose, cx, cy, INNER, INNER + 2, from, to, shade(colour, 0.8F));

                if (note == book.selectedNote) {
                    // The selected segment gets a gold arc 1 pixel outside its outer edge, which
                    // follows the lift.
                    sector(buffer, pose, cx, cy, outer + 1, outer + 2, from, to, 0xFFBE8828);
                }
            }
            // Flushes the buffered quads so the marks, item icon and text drawn next land on top
            // of the ring.
            graphics.flush();

            // Untasted notes get a question mark on their segment, tasted but unseen ones a seal.
            for (int i = 0; i < notes.length; i++) {
                double mid = Math.toRadians(-90.0 + (i + 0.5) * step);
                // Marks sit at the middle of the ring's width, radius 17 + 30 / 2 = 32, on each
                // segment's centre angle.
                int px = cx + (int) Math.round(Math.cos(mid) * (INNER + (OUTER - INNER) / 2));
                int py = cy + (int) Math.round(Math.sin(mid) * (INNER + (OUTER - INNER) / 2));
                if (!book.state.tasted(notes[i])) {
                    book.centered(graphics, Component.literal("?"), px + 1, py - 3, BookArt.FAINT);
                } else if (book.state.unseen(notes[i])) {
                    book.seal(graphics, px - 4, py - 4);
                }
            }

            // The heart of the wheel shows what carries the selected note, when you know one.
            Optional<Item> icon = book.state.tastedFrom(book.selectedNote);
            if (icon.isPresent()) {
                graphics.renderFakeItem(new ItemStack(icon.get()), cx - 8, cy - 8);
            } else {
                book.centered(graphics, Component.literal("?"), cx + 1, cy - 4, BookArt.FAINT);
            }

            if (hovered >= 0) {
                BrewNote note = notes[hovered];
                book.tooltip(book.state.tasted(note)
                        ? note.displayName() : Component.translatable("book.fermented.unknown"));
                // Copies hovered into an effectively final local so the click callback can capture
                // it.
                int chosen = hovered;
                // The hotspot spans the whole square around the wheel, and it is registered only
                // while a segment is hovered, so a click selects the segment under the pointer in
                // that frame. Sound plays only when the selection actually changes.
                book.hotspot(cx - (int) OUTER - 4, cy - (int) OUTER - 4,
                        (int) OUTER * 2 + 8,
                        (int) OUTER * 2 + 8, button -> {
                            if (book.selectedNote != notes[chosen]) {
                                book.selectedNote = notes[chosen];
                                book.play(SoundEvents.UI_LOOM_SELECT_PATTERN, 1.0F);
                            }
                            return true;
                        });
            }

            book.centered(graphics, Component.translatable("book.fermented.wheel.count",
                            book.state.notesTasted(), notes.length),
                    x + 57, y + BookArt.PAGE_H - 8, BookArt.FAINT);
        }

        /**
         * Moves the colour 30% of the way toward opaque white.
         */
        private static int lighten(int colour) {
            return FastColor.ARGB32.lerp(0.3F, colour, 0xFFFFFFFF);
        }

        /**
         * Scales each RGB channel by factor and truncates; alpha is forced opaque. For example,
         * 0xFF806040 at 0.8 gives red 102, green 76, blue 51.
         */
        private static int shade(int colour, float factor) {
            return FastColor.ARGB32.color(0xFF,
                    (int) (FastColor.ARGB32.red(colour) * factor),
                    (int) (FastColor.ARGB32.green(colour) * factor),
                    (int) (FastColor.ARGB32.blue(colour) * factor));
        }
    }

    /** A note's page: the brews that bear it, and the ingredients that give it. */
    static final class NotePage extends BookPage {
        /**
         * Icon slots per row in both the ingredient grid and the brew grid.
         */
        private static final int COLUMNS = 6;
        /**
         * Pixel distance between slot origins: a 16-pixel item plus 3 pixels of space.
         */
        private static final int PITCH = 19;

        /**
         * Only a tasted note is marked seen, so an untasted note keeps its seal once it is tasted
         * later.
         */
        @Override
        void shown(BrewingBookScreen book) {
            if (book.state.tasted(book.selectedNote)) {
                book.state.markSeen(BookState.noteKey(book.selectedNote));
            }
        }

        /**
         * Untasted notes get a riddle and hint in place of their name, effect and ingredients, but
         * still list the brews that bear them. Tasted notes show the heading with the item they
         * were tasted from, the added effect, the known ingredients that give the note, then the
         * brews.
         */
        @Override
        void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            BrewNote note = book.selectedNote;
            boolean tasted = book.state.tasted(note);
            // Brews in the register's own order, filtered to the ones that bear this note.
            List<Item> names = book.registers.values().stream()
                    .flatMap(List::stream)
                    .filter(brew -> DrinkStyle.of(brew)
                            .filter(style -> style.notes().contains(note)).isPresent())
                    .toList();

            if (!tasted) {
                int top = book.heading(graphics, Component.translatable("book.fermented.unknown"),
                        null, x, y, mouseX, mouseY);
                top += book.paragraph(graphics, Component.translatable(
                        "book.fermented.note.untasted", noteRiddle(note)), x, top, BookArt.PAGE_W, BookArt.TEXT) + 6;
                top += book.paragraph(graphics, Component.translatable("book.fermented.note.untasted.hint"),
                        x, top, BookArt.PAGE_W, BookArt.FAINT) + 6;
                brewGrid(book, graphics, names, x, top, mouseX, mouseY);
                return;
            }

            // Falls back to an empty stack when no tasting item is recorded, so the heading then
            // shows no icon.
            ItemStack icon = book.state.tastedFrom(note).map(ItemStack::new).orElse(ItemStack.EMPTY);
            int top = book.heading(graphics, BookArt.inked(note), icon, x, y, mouseX, mouseY);

            // The effect this note adds.
            effectLine(book, graphics, note.effect(), Component.translatable(
                    "book.fermented.note.adds", note.effect().value().getDisplayName()), x, top);
            top += 14;

            book.text(graphics, Component.translatable("book.fermented.note.ingredients"), x, top, BookArt.FAINT);
            top += 10;
            // Only ingredients known on this client are listed. They are sorted in their natural
            // order before lookup so the grid is stable between frames.
            List<Item> known = ClientNotes.known().stream()
                    .sorted()
                    .map(BuiltInRegistries.ITEM::get)
                    .filter(item -> gives(item, note))
                    .toList();
            // At most 12 cells are drawn. On overflow the last cell becomes a panel button holding
            // the rest, so 15 known ingredients show 11 icons plus a button for the other 4.
            final int cells = 12;
            boolean overflow = known.size() > cells;
            int shown = overflow ? cells - 1 : known.size();
            for (int i = 0; i < shown; i++) {
                book.item(graphics, new ItemStack(known.get(i)),
                        x + i % COLUMNS * PITCH, top + i / COLUMNS * PITCH, mouseX, mouseY);
            }
            if (overflow) {
                List<ItemStack> rest = known.subList(shown, known.size()).stream().map(ItemStack::new).toList();
                int mx = x + shown % COLUMNS * PITCH;
                int my = top + shown / COLUMNS * PITCH;
                book.panelButton(graphics, BookState.noteKey(note), rest, mx, my, mouseX, mouseY);
                // The button takes a cell, so the row count below reserves room for all 12.
                shown = cells;
            }
            // Rounds the cell count up to whole rows, keeping at least one row even when nothing
            // is known. For example, 12 cells give 2 rows, 40 pixels with the 2-pixel margin; 0
            // cells give 21.
            top += Math.max(1, (shown + COLUMNS - 1) / COLUMNS) * PITCH + 2;
            brewGrid(book, graphics, names, x, top, mouseX, mouseY);
        }

        private static boolean gives(Item item, BrewNote note) {
            @Nullable NoteSource source = item.builtInRegistryHolder().getData(NoteSource.DATA_MAP);
            // Items with no NoteSource data never give a note; otherwise the note may come from
            // either the base or the infusion set.
            return source != null && (source.base().contains(note) || source.infusion().contains(note));
        }

        private static void brewGrid(BrewingBookScreen book, GuiGraphics graphics, List<Item> brews,
                                     int x, int top, int mouseX, int mouseY) {
            // The header counts every bearing brew, even those cut off by the row limit below.
            book.text(graphics, Component.translatable("book.fermented.note.names", brews.size()), x, top, BookArt.FAINT);
            top += 10;
            for (int i = 0; i < brews.size(); i++) {
                Item brew = brews.get(i);
                int bx = x + i % COLUMNS * PITCH;
                int by = top + i / COLUMNS * PITCH;
                // Stops once a row would extend past 40 pixels below the grid top. Only rows at 0
                // and 19 pass, so at most 12 brews are drawn.
                if (by + 16 > top + 40) {
                    break;
                }
                ledgerIcon(book, graphics, brew, bx, by, mouseX, mouseY);
            }
        }
    }

    /** How a brew looks in the ledger: drawn when found, sketched when not, a seal when new. */
    private static void ledgerIcon(BrewingBookScreen book, GuiGraphics graphics, Item brew, int x, int y,
                                   int mouseX, int mouseY) {
        ItemStack stack = new ItemStack(brew);
        // Unfound brews are drawn as silhouettes, which still shows their shape.
        boolean found = book.state.found(brew);
        if (found) {
            graphics.renderFakeItem(stack, x, y);
        } else {
            book.silhouette(graphics, stack, x, y);
        }
        if (book.state.unseen(brew)) {
            book.seal(graphics, x + 9, y - 3);
        }
        if (book.hovered(x, y, 16, 16, mouseX, mouseY)) {
            // Hovering marks a brew seen only once it is found, so unfound brews keep any seal
            // they carry.
            if (found) {
                book.state.markSeen(BookState.brewKey(brew));
            }
            book.tooltip(book.brewName(brew));
        }
        // The anchor is "brew:" plus the item's registry id; turnTo uses it to find the brew's
        // entry page.
        String anchor = "brew:" + BuiltInRegistries.ITEM.getKey(brew);
        book.hotspot(x, y, 16, 16, button -> {
            book.turnTo(anchor);
            return true;
        });
    }

    /** The ledger's opening page: how many brews are found, and a key to the ledger's marks. */
    static final class LedgerOpening extends BookPage {

        @Override
        void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            int top = book.heading(graphics, Component.translatable("book.fermented.ledger"),
                    new ItemStack(Items.WRITABLE_BOOK), x, y, mouseX, mouseY);

            // Counts across every register, so bochet, appended to the meads, is included in the
            // total.
            List<Item> all = book.registers.values().stream().flatMap(List::stream).toList();
            long found = all.stream().filter(book.state::found).count();
            top += book.paragraph(graphics, Component.translatable("book.fermented.ledger.opening",
                    found, all.size()), x, top, BookArt.PAGE_W, BookArt.TEXT) + 8;

            // A key to the marks used on the ledger's pages.
            ItemStack sample = new ItemStack(Registration.MEAD_BOTTLE.get());
            // The same mead bottle shows the unfound mark as a silhouette and then the new mark as
            // a drawn item with a seal, matching how ledgerIcon draws them.
            book.silhouette(graphics, sample, x, top);
            book.text(graphics, Component.translatable("book.fermented.ledger.key.unfound"),
                    x + 22, top + 4, BookArt.TEXT);
            top += 20;

            graphics.renderFakeItem(sample, x, top);
            book.seal(graphics, x + 9, top - 3);
            book.text(graphics, Component.translatable("book.fermented.ledger.key.new"),
                    x + 22, top + 4, BookArt.TEXT);
            top += 20;

            BookArt.RIBBON_TAB.draw(graphics, x + 4, top + 2);
            book.text(graphics, Component.translatable("book.fermented.ledger.key.bookmark"),
                    x + 22, top + 4, BookArt.TEXT);
        }
    }

    /** One drink's register in the ledger, each brew a cell that turns to its entry. */
    static final class Register extends BookPage {
        /**
         * Five 22-pixel cells fill 110 pixels of the page width.
         */
        private static final int COLUMNS = 5;
        /**
         * The register's drink, used for the heading, its icon and its effect line.
         */
        private final Item drink;
        /**
         * This drink's brews in register order, as grouped by registers().
         */
        private final List<Item> brews;

        /**
         * Both lists are stored as given and never changed here.
         */
        Register(Item drink, List<Item> brews) {
            this.drink = drink;
            this.brews = brews;
        }

        /**
         * Draws a 20-pixel tile for each brew with its icon inset 2 pixels, so the 22-pixel pitch
         * leaves a 2-pixel gap. The drink's base effect is pinned to the page foot.
         */
        @Override
        void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            int top = book.heading(graphics, Component.translatable("book.fermented.ledger.drink", drink.getDescription()),
                    new ItemStack(drink), x, y, mouseX, mouseY);
            long found = brews.stream().filter(book.state::found).count();
            book.text(graphics, Component.translatable("book.fermented.ledger.found", found, brews.size()),
                    x, top, BookArt.FAINT);

            final int pitch = 22;
            int left = x + 3;
            int gridTop = top + 12;
            for (int i = 0; i < brews.size(); i++) {
                int tx = left + i % COLUMNS * pitch;
                int ty = gridTop + i / COLUMNS * pitch;
                book.tile(graphics, tx, ty, book.hovered(tx, ty, 20, 20, mouseX, mouseY));
                ledgerIcon(book, graphics, brews.get(i), tx + 2, ty + 2, mouseX, mouseY);
            }

            DrinkItem.Effect effect = DrinkItem.effectOf(drink);
            // Drinks with no effect simply omit the effect line.
            if (effect != null) {
                int ey = y + BookArt.PAGE_H - 10;
                effectLine(book, graphics, effect.effect(), Component.translatable("book.fermented.ledger.gives",
                        BookPages.effectName(effect.effect(), effect.amplifier())), x, ey);
            }
        }

    }

    /** A brew's own page: what it is, its effects, and its tasting note or a clue. */
    static final class Entry extends BookPage {
        /**
         * The brew this page describes; its registry path selects the tasting and clue text keys.
         */
        private final Item brew;
        /**
         * The drink whose register holds the brew, named in the sub-line and in the riddle
         * fallback.
         */
        private final Item drink;

        /**
         * Takes the brew and its register's drink.
         */
        Entry(Item brew, Item drink) {
            this.brew = brew;
            this.drink = drink;
        }

        /**
         * Unfound brews are not marked seen, so their seal survives until they are found.
         */
        @Override
        void shown(BrewingBookScreen book) {
            if (book.state.found(brew)) {
                book.state.markSeen(BookState.brewKey(brew));
            }
        }

        /**
         * Lays out the entry top to bottom: a double-size icon, the bold name, the drink and note
         * sub-line, a rule, the tasting text or clue, the effects, and the footer. The footer
         * holds the day found, or, for unfound brews, the ribbon button that sets the reader's
         * goal. Brews without a DrinkStyle have no note, so the note part of each section is
         * dropped.
         */
        @Override
        void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            Optional<DrinkStyle> style = DrinkStyle.of(brew);
            BrewNote note = style.map(DrinkStyle::effectNote).orElse(null);
            boolean found = book.state.found(brew);

            // The brew's icon at double size.
            book.scaledItem(graphics, new ItemStack(brew), x, y, 2, !found);

            Component name = book.brewName(brew).copy().withStyle(ChatFormatting.BOLD);
            // The name wraps at 78 pixels, counted as at most two lines, so it can be centred
            // vertically against the icon.
            int nameLines = Math.min(2, book.font().split(name, 78).size());
            // Integer maths: one line gives y + 16 - 4 = y + 12, two lines give y + 16 - 9 = y +
            // 7.
            book.paragraph(graphics, name, x + 36, y + 16 - nameLines * 9 / 2, 78, BookArt.TITLE);

            // Register and note share the sub-line: "Mead · sweet".
            int center = x + 57;
            int sub = y + 35;
            Component drinkName = drink.getDescription();
            if (note == null) {
                book.centered(graphics, drinkName, center, sub, BookArt.FAINT);
            } else {
                Component dot = Component.literal("\u00b7");
                // The dot is centred on the page column. The drink name is right-aligned 3 pixels
                // to its left and the note starts 3 pixels to its right.
                int dotX = center - book.font().width(dot) / 2;
                book.text(graphics, drinkName, dotX - 3 - book.font().width(drinkName), sub, BookArt.FAINT);
                book.text(graphics, dot, dotX, sub, BookArt.FAINT);
                // The note's name stays hidden until the brew is found.
                book.text(graphics, found ? BookArt.inked(note) : Component.translatable("book.fermented.unknown"),
                        dotX + book.font().width(dot) + 3, sub, BookArt.FAINT);
            }

            book.rule(graphics, x, y + 45);

            String id = BuiltInRegistries.ITEM.getKey(brew).getPath();
            if (found) {
                // Found brews show their tasting note; unfound ones a clue or a riddle.
                String tasting = "book.fermented.tasting." + id;
                // A tasting line is optional; without a language entry the space stays empty.
                if (I18n.exists(tasting)) {
                    book.paragraph(graphics, Component.translatable(tasting).withStyle(ChatFormatting.ITALIC),
                            x, y + 51, BookArt.PAGE_W, BookArt.TEXT);
                }
            } else {
                String clue = "book.fermented.clue." + id;
                // Prefers a brew-specific clue, then a riddle built from the drink and the note,
                // then nothing.
                Component words = I18n.exists(clue)
                        ? Component.translatable(clue)
                        : note != null
                                ? Component.translatable("book.fermented.entry.riddle",
                                drink.getDescription(), noteRiddle(note)) : Component.empty();
                book.paragraph(graphics, words, x, y + 51, BookArt.PAGE_W, BookArt.TEXT);
            }

            int top = y + 90;
            book.text(graphics, Component.translatable("book.fermented.entry.effects"), x, top, BookArt.FAINT);
            top += 12;

            // The brew's base effect, then the effect its note adds.
            DrinkItem.Effect base = DrinkItem.effectOf(brew);
            if (base != null) {
                effectLine(book, graphics, base.effect(),
                        BookPages.effectName(base.effect(), base.amplifier()), x, top);
                top += 13;
            }
            // The note's effect is revealed only once the brew is found; before that a question
            // mark holds its place.
            if (note != null && found) {
                effectLine(book, graphics, note.effect(), note.effect().value().getDisplayName(), x, top);
            } else if (note != null) {
                book.text(graphics, Component.literal("?"), x + 4, top, BookArt.FAINT);
            }

            if (found) {
                long day = book.state.foundOn(brew);
                // A found brew with no recorded day shows no date line.
                if (day != BrewDiscovery.UNKNOWN_DAY) {
                    book.text(graphics, Component.translatable("book.fermented.entry.found_on", day),
                            x, y + BookArt.PAGE_H - 9, BookArt.FAINT);
                }
            } else {
                ribbonButton(book, graphics, x, y + BookArt.PAGE_H - 14, mouseX, mouseY);
            }
        }

        /**
         * Toggles whether this brew is the reader's goal. The label and its colour show the
         * current state, and the button width follows the label, plus 16 pixels for the ribbon
         * icon and padding.
         */
        private void ribbonButton(BrewingBookScreen book, GuiGraphics graphics, int x, int y,
                                  int mouseX, int mouseY) {
            boolean goal = book.state.isGoal(brew);
            Component label = Component.translatable(goal
                    ? "book.fermented.ribbon.untie" : "book.fermented.ribbon.tie");
            int w = book.font().width(label) + 16;
            boolean hovered = book.hovered(x, y, w, 14, mouseX, mouseY);
            // Unhovered, the fill is a faint translucent wash; hovered, it is opaque.
            graphics.fill(x, y, x + w, y + 14, hovered ? 0xFFF6E8C4 : 0x40E2D0A8);
            graphics.renderOutline(x, y, w, 14, hovered ? 0xFFBE8828 : 0xFF96764E);
            BookArt.RIBBON_TAB.draw(graphics, x + 4, y + 1);
            book.text(graphics, label, x + 14, y + 3, goal ? BookArt.GOLD : BookArt.TITLE);
            book.hotspot(x, y, w, 14, button -> {
                // The value of goal is read when the button is drawn, so a click flips it: a
                // current goal is cleared, otherwise this brew becomes the goal.
                book.state.setGoal(goal ? Optional.empty() : Optional.of(brew));
                // Lower pitch when untying, higher when tying, using the same sound.
                book.play(SoundEvents.WOOL_PLACE, goal ? 0.8F : 1.2F);
                return true;
            });
        }
    }

    /** The cellar's own books: what has passed through the casks. */
    static final class Records extends BookPage {

        /**
         * Shows seven counters in fixed 16-pixel rows: four from the cellar records, then brews
         * found, notes tasted and ingredients known.
         */
        @Override
        void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            int top = book.heading(graphics, Component.translatable("book.fermented.records"),
                    new ItemStack(Registration.CASK_ITEM.get()), x, y, mouseX, mouseY);

            CellarRecords records = book.state.records;
            // Only brews with a DrinkStyle count toward the brews figure, so any register entry
            // without one is left out of it.
            List<Item> named = book.registers.values().stream().flatMap(List::stream)
                    .filter(brew -> DrinkStyle.of(brew).isPresent()).toList();
            int found = (int) named.stream().filter(book.state::found).count();

            row(book, graphics, x, top, Items.GLASS_BOTTLE, "bottles", String.valueOf(records.bottlesDrawn()));
            row(book, graphics, x, top + 16, Registration.RED_WINE_BOTTLE.get(), "drunk", String.valueOf(records.drinksEnjoyed()));
            row(book, graphics, x, top + 32, Registration.MUNDANE_YEAST.get(), "yeast", String.valueOf(records.yeastGrown()));
            row(book, graphics, x, top + 48, Registration.WILD_YEAST.get(), "wild_yeast", String.valueOf(records.wildYeastFound()));
            row(book, graphics, x, top + 64, Items.NAME_TAG, "brews", String.valueOf(found));
            row(book, graphics, x, top + 80, Items.SUNFLOWER, "notes", String.valueOf(book.state.notesTasted()));
            row(book, graphics, x, top + 96, Items.WHEAT, "ingredients", String.valueOf(ClientNotes.known().size()));
        }

        /**
         * Draws the icon, the label from "book.fermented.records." plus key, and the bold value
         * right-aligned to the page edge. A 1-pixel rule under the label closes the row.
         */
        private static void row(BrewingBookScreen book, GuiGraphics graphics, int x, int y,
                                Item icon, String key, String value) {
            graphics.renderFakeItem(new ItemStack(icon), x, y);
            book.text(graphics, Component.translatable("book.fermented.records." + key),
                    x + 19, y + 4, BookArt.TEXT);
            Component number = Component.literal(value).withStyle(ChatFormatting.BOLD);
            book.text(graphics, number, x + BookArt.PAGE_W - book.font().width(number), y + 4, BookArt.TITLE);
            graphics.fill(x + 19, y + 14, x + BookArt.PAGE_W, y + 15, BookArt.RULE);
        }
    }

    /** The chart: how many bottles of each drink the cellar has drawn, as bars in each drink's colour. */
    static final class Chart extends BookPage {
        /** A bar on the chart: the drink it shows and the bottles that count toward it. */
        private record Row(Supplier<Item> drink, List<Supplier<Item>> counts) {}

        /**
         * The rows are fixed in this order. Mead's bar also counts bochet bottles, matching
         * bochet's place in the mead register.
         */
        private static final List<Row> ROWS = List.of(
                new Row(Registration.RED_WINE_BOTTLE, List.of(Registration.RED_WINE_BOTTLE)),
                new Row(Registration.WHITE_WINE_BOTTLE, List.of(Registration.WHITE_WINE_BOTTLE)),
                new Row(Registration.MEAD_BOTTLE, List.of(Registration.MEAD_BOTTLE, Registration.BOCHET_BOTTLE)),
                new Row(Registration.BEER_BOTTLE, List.of(Registration.BEER_BOTTLE)),
                new Row(Registration.CIDER_BOTTLE, List.of(Registration.CIDER_BOTTLE)));

        /**
         * Scales every bar against the largest row total so the longest bar fills its track; each
         * drink gets a 17-pixel row with its icon, bar, count and a tooltip.
         */
        @Override
        void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
            int top = book.heading(graphics, Component.translatable("book.fermented.chart"),
                    null, x, y, mouseX, mouseY);

            Map<ResourceLocation, Integer> byDrink = book.state.records.bottlesByDrink();
            int max = ROWS.stream().mapToInt(row -> count(row, byDrink)).max().orElse(0);
            // With nothing drawn yet, the empty message replaces the bars, which also keeps the
            // division below from ever dividing by zero.
            if (max == 0) {
                book.paragraph(graphics, Component.translatable("book.fermented.chart.empty"),
                        x, top, BookArt.PAGE_W, BookArt.FAINT);
                return;
            }

            int row = top;
            for (Row chartRow : ROWS) {
                Supplier<Item> drink = chartRow.drink();
                int count = count(chartRow, byDrink);
                graphics.renderFakeItem(new ItemStack(drink.get()), x, row);

                Component number = Component.literal(String.valueOf(count));
                int barX = x + 19;
                // The track shrinks by the width of the count and a 4-pixel gap so the number,
                // right-aligned at the page edge, never overlaps it.
                int barMax = 95 - book.font().width(number) - 4;
                // Proportional length with integer division, but any non-zero count shows at least
                // 2 pixels. For example, track 80, count 3, max 10 gives 24.
                int bar = count == 0 ? 0 : Math.max(2, barMax * count / max);
                // Takes the colour from the drink item when it is a DrinkItem, with a fixed
                // fallback otherwise; alpha is forced opaque below.
                int colour = drink.get() instanceof DrinkItem drinkItem ? drinkItem.color() : 0xFF6B1030;
                // The faint full-length track is drawn first so the coloured bar covers it.
                graphics.fill(barX, row + 5, barX + barMax, row + 11, 0x20604020);
                if (bar > 0) {
                    graphics.fill(barX, row + 5, barX + bar, row + 11, colour | 0xFF000000);
                    // The bar's top pixel row is lightened 35% toward white as a highlight.
                    graphics.fill(barX, row + 5, barX + bar, row + 6, FastColor.ARGB32.lerp(0.35F, colour | 0xFF000000, 0xFFFFFFFF));
                }
                book.text(graphics, number, x + BookArt.PAGE_W - book.font().width(number), row + 4, BookArt.TEXT);
                if (book.hovered(x, row, BookArt.PAGE_W, 16, mouseX, mouseY)) {
                    book.tooltip(drink.get().getDescription());
                }
                row += 17;
            }
        }

        /**
         * Sums the drawn counts of every bottle in the row, keyed by the item's registry id, with
         * missing entries counting as 0.
         */
        private static int count(Row row, Map<ResourceLocation, Integer> byDrink) {
            return row.counts().stream()
                    .mapToInt(drink -> byDrink.getOrDefault(BuiltInRegistries.ITEM.getKey(drink.get()), 0))
                    .sum();
        }
    }
}
