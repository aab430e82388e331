/*
 * Sets up the mod when the loader constructs it: the constructor registers a common-type config
 * spec, then hands the mod event bus to Registration. A static helper builds resource locations
 * under the mod's namespace, and the logger is shared statically under the mod id.
 */
package com.callatro.fermented;

import com.callatro.fermented.config.FermentedConfig;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Fermented.MOD_ID)
public class Fermented {
    public static final String MOD_ID = "fermented";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Puts any path under the "fermented" namespace, so "cask" becomes fermented:cask.
     */
    public static ResourceLocation resourceLocation(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public Fermented(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, FermentedConfig.SPEC);
        Registration.initialize(modEventBus);
    }
}
