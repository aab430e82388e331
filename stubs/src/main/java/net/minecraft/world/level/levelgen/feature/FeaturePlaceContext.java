// Plain stand-in for Minecraft 1.21.1: where and how a feature is placed.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class FeaturePlaceContext<FC extends FeatureConfiguration> {
    private final WorldGenLevel level;
    private final RandomSource random;
    private final BlockPos origin;

    /**
     * Top feature, generator and config are dropped here; Minecraft keeps them and has getters for
     * them.
     */
    public FeaturePlaceContext(Optional<ConfiguredFeature<?, ?>> topFeature, WorldGenLevel level, ChunkGenerator chunkGenerator,
                               RandomSource random, BlockPos origin, FC config) {
        this.level = level;
        this.random = random;
        this.origin = origin;
    }

    public WorldGenLevel level() { return level; }
    public RandomSource random() { return random; }
    public BlockPos origin() { return origin; }
}
