package com.callatro.fermented.worldgen;

import com.callatro.fermented.Registration;
import com.callatro.fermented.config.FermentedConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A wild patch: either grape bushes of one colour (grapeClusterSize) or hops vines
 * (hopsClusterSize), each on a grass block near the origin, at a random stage of growth.
 */
public class WildCropFeature extends Feature<NoneFeatureConfiguration> {

    public WildCropFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // Half of all patches are hops, and each grape colour gets a quarter.
        boolean grapes = random.nextBoolean();
        int size = (grapes ? FermentedConfig.GRAPE_CLUSTER_SIZE : FermentedConfig.HOPS_CLUSTER_SIZE).get();
        Block crop = !grapes ? Registration.HOPS_VINE.get()
                : random.nextBoolean() ? Registration.RED_GRAPE_BUSH.get() : Registration.WHITE_GRAPE_BUSH.get();
        // With size 0 no try runs, so place returns false.
        int placed = 0;
        // A few tries per plant, so a patch on rough ground may come out smaller.
        for (int i = 0; i < size * 4 && placed < size; i++) {
            // Spots fall in a 7 by 7 square around the origin, starting one block up.
            BlockPos pos = context.origin().offset(random.nextInt(7) - 3, 1, random.nextInt(7) - 3);
            // Down to the ground, if it lies within a block of the origin's height.
            for (int down = 0; down < 2 && level.isEmptyBlock(pos.below()); down++) pos = pos.below();
            // A spot already taken, including by this patch, is skipped, so placed counts distinct
            // plants.
            if (level.isEmptyBlock(pos) && level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK)) {
                // The crop block must have AGE_3, or setValue throws. The stage is 0 to 3.
                BlockState state = crop.defaultBlockState().setValue(BlockStateProperties.AGE_3, random.nextInt(4));
                // Updates clients only, without neighbour updates.
                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                placed++;
            }
        }
        return placed > 0;
    }
}
