// Plain stand-in for Minecraft 1.21.1: the client's settings as the server sees them.
package net.minecraft.server.level;

/**
 * Only the language; Minecraft's record holds more client settings.
 */
public record ClientInformation(String language) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us"); }
}
