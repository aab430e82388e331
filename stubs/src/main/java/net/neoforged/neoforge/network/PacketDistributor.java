// Plain stand-in for NeoForge 21.1: sends payloads between the in-process server and client.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.Host;

public final class PacketDistributor {
    /**
     * Each payload is encoded, decoded and handled within this call, with no network connection as
     * in NeoForge.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.deliver(payload, true, player.level().registryAccess(), Host.clientPlayerOf(player));
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, true, player.level().registryAccess(), Host.clientPlayerOf(player));
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.deliver(payload, false, Host.server().registryAccess(), Host.serverPlayer());
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, false, Host.server().registryAccess(), Host.serverPlayer());
    }
}
