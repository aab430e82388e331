/*
 * Registers an operator-only command tree on the game event bus: /fermented book, then fill or
 * clear, each dispatching to a BrewDiscovery method that takes a ServerPlayer. action builds each
 * leaf in two forms, one for the caller and one for a named player. Both forms go through run,
 * which applies the change and reports it.
 */
package com.callatro.fermented;

import com.callatro.fermented.drinks.BrewDiscovery;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** /fermented book fill|clear [player] — fills or clears a player's brew discoveries. */
@EventBusSubscriber(modid = Fermented.MOD_ID)
public final class FermentedCommands {
    private FermentedCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The requires check sits on the root literal, so every subcommand below it needs
        // permission level 2.
        dispatcher.register(Commands.literal("fermented")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("book")
                        .then(action("fill", BrewDiscovery::fill))
                        .then(action("clear", BrewDiscovery::clear))));
    }

    /**
     * Without an argument the target is the command source itself, and getPlayerOrException throws
     * a CommandSyntaxException when the source is not a player, such as the server console. With
     * the argument, EntityArgument.player() accepts exactly one player, so a selector matching
     * several fails.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> action(String name, Consumer<ServerPlayer> apply) {
        return Commands.literal(name)
                .executes(context -> run(context, context.getSource().getPlayerOrException(), name, apply))
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(context -> run(context, EntityArgument.getPlayer(context, "player"), name, apply)));
    }

    /**
     * The change happens before the feedback message, which uses the key
     * commands.fermented.book.<name>, for example commands.fermented.book.clear, with the player's
     * display name as its argument. Passing true also broadcasts the feedback to other operators.
     */
    private static int run(CommandContext<CommandSourceStack> context, ServerPlayer player, String name,
                           Consumer<ServerPlayer> apply) throws CommandSyntaxException {
        apply.accept(player);
        context.getSource().sendSuccess(() -> Component.translatable("commands.fermented.book." + name,
                player.getDisplayName()), true);
        // Returning 1 reports one successful execution to Brigadier.
        return 1;
    }
}
