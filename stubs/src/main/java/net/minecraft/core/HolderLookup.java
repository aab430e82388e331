// Plain stand-in for Minecraft 1.21.1: registry lookups (only the provider type is needed here).
package net.minecraft.core;

public interface HolderLookup<T> {
    /**
     * Provider declares no lookups here, unlike Minecraft's.
     */
    interface Provider {
    }
}
