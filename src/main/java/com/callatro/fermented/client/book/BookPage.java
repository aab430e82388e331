package com.callatro.fermented.client.book;

import net.minecraft.client.gui.GuiGraphics;

abstract class BookPage {

    /**
     * left and right are the x positions of the two pages.
     */
    abstract void render(BrewingBookScreen book, GuiGraphics graphics, int left, int right, int mouseX, int mouseY);

    /** Called when the page is shown. */
    void shown(BrewingBookScreen book) {
    }

    /** Whether the page gets a page number. */
    boolean numbered() {
        // Pages are numbered unless a subclass opts out.
        return true;
    }

}
