// Plain stand-in for Minecraft 1.21.1: which entity a command argument picks (a player name, @s, @p).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String selector;

    public EntitySelector(String selector) { this.selector = selector; }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = switch (selector) {
            case "@s" -> source.getPlayer();
            // Without a source player this takes the first listed player, not the nearest as in
            // Minecraft.
            case "@p" -> source.getPlayer() != null ? source.getPlayer()
                    : source.getServer().getPlayerList().getPlayers().stream().findFirst().orElse(null);
            default -> source.getServer().getPlayerList().getPlayerByName(selector);
        };
        if (player == null) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return player;
    }
}
