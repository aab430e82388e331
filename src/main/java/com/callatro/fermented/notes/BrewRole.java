package com.callatro.fermented.notes;

import net.minecraft.util.StringRepresentable;

/** How an ingredient meets a brew: as the base it ferments from, or as an infusion added afterwards. */
public enum BrewRole implements StringRepresentable {
    BASE("base"),
    INFUSION("infusion");

    /**
     * The names written when a role is serialized: "base" and "infusion".
     */
    private final String name;

    BrewRole(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
