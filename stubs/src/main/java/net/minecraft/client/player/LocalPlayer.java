// Plain stand-in for Minecraft 1.21.1: the client's player; shares the joined server player's inventory and menus.
package net.minecraft.client.player;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.*;
public class LocalPlayer extends Player {
    private final ServerPlayer server;
    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.blockPosition(), server.getYRot(), server.getGameProfile());
        this.server = server;
    }
    @Override public Inventory getInventory() { return server.getInventory(); }
    /**
     * Closes the server player's menu directly, while Minecraft sends a close packet to the
     * server.
     */
    @Override public void closeContainer() { server.closeContainer(); containerMenu = null; }
    @Override public boolean isSpectator() { return false; }
    @Override public boolean isCreative() { return server.isCreative(); }
}
