// Plain stand-in for Minecraft 1.21.1: a set of feature flags (all content is enabled).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet ALL = new FeatureFlagSet();

    /**
     * Returns one shared set with everything enabled; in Minecraft of() gives an empty set.
     */
    public static FeatureFlagSet of() { return ALL; }
}
