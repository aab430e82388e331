// Plain stand-in for Minecraft 1.21.1: a server player's statistics (kept in memory).
package net.minecraft.stats;

import java.io.File;
import net.minecraft.server.MinecraftServer;

public class ServerStatsCounter extends StatsCounter {
    /**
     * Ignores the file, unlike Minecraft, which loads saved stats from it.
     */
    public ServerStatsCounter(MinecraftServer server, File file) {}
}
