// Plain stand-in for Minecraft 1.21.1: the vanilla particles that are named.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType BUBBLE_POP = register("bubble_pop");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");

    private static SimpleParticleType register(String name) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(false)); }
}
