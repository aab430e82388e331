// Plain stand-in for NeoForge 21.1: game-bus events when the client's player joins or leaves a server.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;
import org.jetbrains.annotations.Nullable;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
        /**
         * The player is dropped; NeoForge exposes it through getPlayer.
         */
        public LoggingIn(LocalPlayer player) {
        }
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable LocalPlayer player) {
        }
    }
}
