/*
 * Lets automation reach the cask block entity's inventory. During capability registration on the
 * mod bus, it binds the block item-handler capability for the cask block entity type to whatever
 * automationHandler() returns.
 */
package com.callatro.fermented;

import com.callatro.fermented.blocks.cask.CaskBlockEntity;

import net.minecraft.core.Direction;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;

@EventBusSubscriber(modid = Fermented.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class FermentedCapabilities {
    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        // The side argument is ignored, so every face, and a null side query, gets the same
        // handler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Registration.CASK_BLOCK_ENTITY.get(),
                (cask, side) -> cask.automationHandler());
    }
}
