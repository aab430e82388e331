// Plain stand-in for NeoForge 21.1: one loaded mod and its bus (configs stay in memory with their defaults).
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    /**
     * Ignored here; NeoForge loads and registers the config.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
    }
}
