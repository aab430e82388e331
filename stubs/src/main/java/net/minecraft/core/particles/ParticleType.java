// Plain stand-in for Minecraft 1.21.1: a kind of particle.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * overrideLimiter is dropped here; Minecraft keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {
    }
}
