package com.callatro.fermented.client.book;

import net.minecraft.client.gui.GuiGraphics;

abstract class BookPage {

    /**
     * x and y are the top-left corner of the page's text column.
     */
    abstract void render(BrewingBookScreen book, GuiGraphics graphics, int x, int y, int mouseX, int mouseY);

    /** Called when the page is shown. */
    void shown(BrewingBookScreen book) {
    }

    /** Whether the page gets a page number. */
    boolean numbered() {
        // Pages are numbered unless a subclass opts out.
        return true;
    }

}
