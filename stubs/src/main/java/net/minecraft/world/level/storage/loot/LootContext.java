// Plain stand-in for Minecraft 1.21.1: what a loot roll knows (parameters, level, random).
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import org.jetbrains.annotations.Nullable;

public class LootContext {
    private final LootParams params;

    public LootContext(LootParams params) { this.params = params; }

    /**
     * Minecraft uses the roll's own random, not the level's.
     */
    public RandomSource getRandom() { return params.getLevel().getRandom(); }
    @Nullable public <T> T getParamOrNull(LootContextParam<T> param) { return params.getParameter(param); }
}
