// Plain stand-in for Minecraft 1.21.1: the server's level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public List<ServerPlayer> players() { return players; }

    @Override public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer player && !players.contains(player)) players.add(player);
        return super.addFreshEntity(entity);
    }

    /**
     * Ignores hasTimeLeft and prunes removed players itself, while Minecraft passes hasTimeLeft on
     * to chunk ticking.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        players.removeIf(Entity::isRemoved);
        tickLevel();
    }
}
