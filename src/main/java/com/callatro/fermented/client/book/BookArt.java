/*
 * Layout numbers and sprite regions for the brewing book GUI, all cut from one 512x256 texture
 * sheet. Each Sprite blits its region of that sheet at a screen position, and the page constants
 * place two text columns inside the open-book spread. The stain catalogue is built once at class
 * load. It takes five hand-placed sprites plus a grid of named ones, then removes a fixed set of
 * numbers. Note names are also inked in a blend of their own color and the text color.
 */
package com.callatro.fermented.client.book;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.notes.BrewNote;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;

final class BookArt {

    static final ResourceLocation SHEET = Fermented.resourceLocation("textures/gui/book/big_book.png");
    private static final int SHEET_W = 512, SHEET_H = 256;

    static final int BOOK_W = 292;
    static final int BOOK_H = 180;

    /**
     * Half of BOOK_W, 292 / 2.
     */
    static final int SPINE = 146;

    static final int PAGE_W = 114;
    static final int PAGE_H = 140;

    static final int LEFT_X = 18;
    /**
     * The right column mirrors the left margin: 292 - 114 - 18 = 160.
     */
    static final int RIGHT_X = BOOK_W - PAGE_W - LEFT_X;
    static final int PAGE_Y = 14;

    static final int PAPER_TOP = 7;
    static final int PAPER_BOTTOM = 174;
    static final int LEFT_PAPER_X = 6;
    static final int RIGHT_PAPER_X = 146;
    /**
     * The left paper runs from x 6 to 146, ending where the right paper begins at the spine.
     */
    static final int PAPER_W = 140;

    static final int UNDER_PAGE = 3;

    record Sprite(int u, int v, int w, int h) {
        void draw(GuiGraphics graphics, int x, int y) {
            // Passing the sheet size lets u and v be plain pixel coordinates within the 512x256
            // texture.
            graphics.blit(SHEET, x, y, u, v, w, h, SHEET_W, SHEET_H);
        }
    }

    /** The whole open book, spine included. */
    static final Sprite SPREAD = new Sprite(0, 0, BOOK_W, BOOK_H);

    /** The shape a stain takes on the page. */
    enum StainKind { SPILL, DRIP, THUMB }

    /**
     * number keeps its place in the sheet's sequence after removals, so the surviving numbers have
     * gaps.
     */
    record Stain(int number, String name, Sprite sprite, StainKind kind) {
    }

    /** The stain sprites on the sheet, numbered in order, minus the ones left out. */
    static final List<Stain> STAINS = stains();

    private static List<Stain> stains() {
        List<Stain> stains = new ArrayList<>(List.of(
                new Stain(1, "wine ring", new Sprite(296, 0, 24, 24), StainKind.SPILL),
                new Stain(2, "small ring", new Sprite(322, 0, 14, 14), StainKind.SPILL),
                new Stain(3, "splatter", new Sprite(338, 0, 14, 14), StainKind.SPILL),
                new Stain(4, "thumbprint", new Sprite(354, 0, 10, 13), StainKind.THUMB),
                new Stain(5, "drip", new Sprite(366, 0, 7, 20), StainKind.DRIP)));
        // Each name at index i becomes stain number 6 + i.
        String[] names = {
                "half ring", "two rings", "crescent", "blot", "sleeve smear",
                "droplet spray", "long drip", "honey drop", "ring and drop",
                "tilted thumbprint", "crumbs", "tankard base", "cork print",
                "bottle punt", "two runs", "fingertips", "dribble", "splash",
                "tide mark", "bloom", "dragged thumb", "spilled ring",
                "shot glasses", "foxing"
        };
        for (int i = 0; i < names.length; i++) {
            // Kind is chosen by name, and any name not listed falls through to SPILL.
            StainKind kind = switch (names[i]) {
                case "long drip", "two runs" -> StainKind.DRIP;
                case "tilted thumbprint", "fingertips", "dragged thumb", "foxing" -> StainKind.THUMB;
                default -> StainKind.SPILL;
            };
            // The grid has six 24-pixel cells per row on a 26-pixel pitch, starting at (296, 96).
            // For example, "honey drop" is at i = 7, so column 1 and row 1 give u = 322, v = 122,
            // number 13. Twenty-four names fill four rows.
            stains.add(new Stain(6 + i, names[i], new Sprite(296 + i % 6 * 26, 96 + i / 6 * 26, 24, 24), kind));
        }
        // This drops the hand-placed drip (5) and the grid stains "half ring" (6), "sleeve smear"
        // (10), "long drip" (12) and "spilled ring" (27). That leaves 24 of the 29.
        Set<Integer> dropped = Set.of(5, 6, 10, 12, 27);
        stains.removeIf(stain -> dropped.contains(stain.number()));
        // List.copyOf returns an unmodifiable list.
        return List.copyOf(stains);
    }

    static final Sprite RIBBON_TAB = new Sprite(430, 26, 7, 12);

    static final Sprite SEAL = new Sprite(306, 26, 9, 9);

    /** Nav tiles (20×20), plain and hovered. */
    static final Sprite TILE = new Sprite(320, 26, 20, 20);
    static final Sprite TILE_HOVER = new Sprite(342, 26, 20, 20);

    static final Sprite DIVIDER = new Sprite(364, 26, 64, 5);
    static final Sprite LABEL = new Sprite(0, 184, 160, 32);

    /** Page-turn arrows, plain and lit. */
    static final Sprite ARROW_NEXT = new Sprite(296, 80, 23, 13);
    static final Sprite ARROW_NEXT_LIT = new Sprite(320, 80, 23, 13);
    static final Sprite ARROW_BACK = new Sprite(344, 80, 23, 13);
    static final Sprite ARROW_BACK_LIT = new Sprite(368, 80, 23, 13);

    static final int TITLE = 0xFF6A1A2E;
    static final int TEXT = 0xFF3B2A1A;
    static final int FAINT = 0xFF8A7254;
    static final int GOLD = 0xFFA8741E;
    /**
     * Unlike the other colors, RULE has alpha 0x30, so it draws translucent.
     */
    static final int RULE = 0x30604020;

    /** A note's name in its own color, blended toward the text ink. */
    static Component inked(BrewNote note) {
        // Alpha is forced opaque before blending 40% of the way toward TEXT. Alpha is then masked
        // off, because withColor takes RGB only.
        int color = FastColor.ARGB32.lerp(0.4F, 0xFF000000 | note.color(), TEXT) & 0xFFFFFF;
        return Component.translatable("note.fermented." + note.id()).withColor(color);
    }

    private BookArt() {
    }

}
