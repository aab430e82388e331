package com.callatro.fermented.items;

import net.minecraft.world.item.Item;

/** A yeast strain; the cellar records count every yeast crafted as yeast grown. */
public class YeastItem extends Item {
    /**
     * Adds no behaviour to Item; the type alone sets yeast apart.
     */
    public YeastItem(Properties properties) {
        super(properties);
    }
}
