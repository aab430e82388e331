/*
 * A global loot modifier that may add one extra item to grass drops. It applies to short or tall
 * grass broken with no tool or with a tool outside the shears tag. One roll against the configured
 * chance adds one of three items, each equally likely. Loot already generated is kept as it is.
 */
package com.callatro.fermented.loot;

import com.callatro.fermented.Registration;
import com.callatro.fermented.config.FermentedConfig;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Grass broken without shears sometimes drops Red Grapes, White Grapes or Hop Seeds, one picked
 * at random, with the grassDropChance config.
 */
public class GrassSeedsLootModifier extends LootModifier {

    /**
     * Only the common modifier conditions are serialized. The drop chance comes from config, not
     * from the data file.
     */
    public static final MapCodec<GrassSeedsLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance -> codecStart(instance)
            .apply(instance, GrassSeedsLootModifier::new));

    /**
     * The suppliers are resolved each time a drop is made, not when the list is built.
     */
    private static final List<Supplier<Item>> SEEDS = List.of(Registration.RED_GRAPES, Registration.WHITE_GRAPES, Registration.HOP_SEEDS);

    public GrassSeedsLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        BlockState state = context.getParamOrNull(LootContextParams.BLOCK_STATE);
        ItemStack tool = context.getParamOrNull(LootContextParams.TOOL);
        RandomSource random = context.getRandom();
        // The checks short-circuit. A missing block state skips the roll entirely, and a null tool
        // counts as not shears, as when grass is broken by hand.
        if (state != null && (state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS))
                && (tool == null || !tool.is(Tags.Items.TOOLS_SHEAR))
                && random.nextDouble() < FermentedConfig.GRASS_SEED_DROP_CHANCE.get()) {
            // nextInt(3) yields 0, 1 or 2, picking one of the three items with equal odds.
            generatedLoot.add(new ItemStack(SEEDS.get(random.nextInt(SEEDS.size())).get()));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
