// Plain stand-in for Minecraft 1.21.1: a feature's configuration.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {}
