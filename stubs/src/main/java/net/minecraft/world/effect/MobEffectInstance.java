// Plain stand-in for Minecraft 1.21.1: a running status effect.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getAmplifier() { return amplifier; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    public String getDescriptionId() { return effect.value().getDescriptionId(); }

    /**
     * A weaker but longer effect is dropped here; Minecraft keeps it hidden so it can resume
     * later, and also compares the visibility flags.
     */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier || other.amplifier == amplifier && !isInfiniteDuration()
                && (other.isInfiniteDuration() || other.duration > duration)) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    public boolean tick() { return isInfiniteDuration() || --duration > 0; }

    @Override public String toString() { return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
