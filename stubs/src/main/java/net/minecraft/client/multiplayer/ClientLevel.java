// Plain stand-in for Minecraft 1.21.1: the client's level, a client-side mirror reading the server level it shows.
package net.minecraft.client.multiplayer;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
/**
 * Blocks, block entities, time and players are read straight from the server level here, unlike
 * Minecraft's client level, which keeps its own copies updated by packets.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;
    public ClientLevel(ServerLevel server) { super(true); this.server = server; }
    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
    @Override @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public long getDayTime() { return server.getDayTime(); }
    @Override public List<? extends Player> players() { return server.players(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
}
