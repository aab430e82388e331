// Plain stand-in for Minecraft 1.21.1: what a loot roll knows (parameters, level, random).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import org.jetbrains.annotations.Nullable;

public class LootContext {
    private final LootParams params;

    public LootContext(LootParams params) { this.params = params; }

    public ServerLevel getLevel() { return params.getLevel(); }
    public RandomSource getRandom() { return params.getLevel().getRandom(); }
    public boolean hasParam(LootContextParam<?> param) { return params.hasParam(param); }
    @Nullable public <T> T getParamOrNull(LootContextParam<T> param) { return params.getParameter(param); }
}
