// Plain stand-in for NeoForge 21.1: mod-bus event where mods register their data map types.
package net.neoforged.neoforge.registries.datamaps;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, DataMapType<?, ?>> types;

    public RegisterDataMapTypesEvent(Map<ResourceLocation, DataMapType<?, ?>> types) {
        this.types = types;
    }

    public <T, R> void register(DataMapType<R, T> type) {
        // Duplicate ids overwrite; NeoForge throws.
        types.put(type.id(), type);
    }
}
