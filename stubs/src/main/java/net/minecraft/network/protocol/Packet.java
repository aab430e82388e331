// Plain stand-in for Minecraft 1.21.1: a network packet (not sent anywhere here).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Empty here; Minecraft's Packet declares type() and handle(listener).
 */
public interface Packet<T extends PacketListener> {
}
