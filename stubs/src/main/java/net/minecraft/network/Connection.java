// Plain stand-in for Minecraft 1.21.1: a network connection (in-process; payloads travel through the host).
package net.minecraft.network;

public class Connection {
}
