// Plain stand-in for Minecraft 1.21.1: a player on the server; opens menus on the in-process client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    @Nullable public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final ServerStatsCounter stats;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation information) {
        super(level, BlockPos.ZERO, 0f, profile);
        // Builds a fresh counter for each player, while Minecraft gets stats from the player list.
        stats = new ServerStatsCounter(server, null);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public ServerStatsCounter getStats() { return stats; }
    @Override public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }
    /**
     * These two are fixed to false here, while Minecraft reads them from the player's game mode.
     */
    @Override public boolean isSpectator() { return false; }
    @Override public boolean isCreative() { return false; }

    @Override public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        // Opens the screen directly on the in-process client and mirrors changes to its menu,
        // while Minecraft sends packets instead.
        if (mc != null && mc.player != null && mc.player.getUUID().equals(getUUID())) {
            MenuScreens.create(menu.getType(), mc, menu.containerId, provider.getDisplayName());
            AbstractContainerMenu client = mc.player.containerMenu;
            if (client != null && client != menu) menu.setSynchronizer(new ContainerSynchronizer() {
                @Override public void sendSlotChange(AbstractContainerMenu m, int slot, ItemStack stack) {
                    if (client.getSlot(slot).container != m.getSlot(slot).container) client.setItem(slot, 0, stack);
                }
                @Override public void sendDataChange(AbstractContainerMenu m, int id, int value) { client.setData(id, value); }
            });
        }
        return OptionalInt.of(containerCounter);
    }

    @Override public void tick() {
        super.tick();
        if (containerMenu != null) {
            if (containerMenu.stillValid(this)) containerMenu.broadcastChanges(); else closeContainer();
        }
    }
}
