// Plain stand-in for Minecraft 1.21.1: creates the vanilla content in registry order.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class Bootstrap {
    private static volatile boolean isBootstrapped;

    public static void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        // Just forces these classes to initialise, while Minecraft's bootstrap also builds and
        // validates the registries.
        Object[] touched = { DataComponents.CONTAINER, SoundEvents.BOTTLE_EMPTY, MobEffects.ABSORPTION, ParticleTypes.BUBBLE_POP,
            Blocks.AIR, Items.AIR, BlockEntityType.LECTERN, RecipeType.CRAFTING, Stats.ITEM_CRAFTED };
    }
}
