// Plain stand-in for Minecraft 1.21.1: the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

/**
 * Apart from absorption, these effects carry no attribute modifiers or per-tick behaviour here, so
 * speed, strength, regeneration, health boost and the rest change nothing, unlike in Minecraft.
 */
public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = good("speed", 0x33EBFF);
    public static final Holder<MobEffect> DIG_SPEED = good("haste", 0xD9C043);
    public static final Holder<MobEffect> DAMAGE_BOOST = good("strength", 0xFFC700);
    public static final Holder<MobEffect> JUMP = good("jump_boost", 0xFDFF84);
    public static final Holder<MobEffect> CONFUSION = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));
    public static final Holder<MobEffect> REGENERATION = good("regeneration", 0xCD5CAB);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = good("resistance", 0x9146F0);
    public static final Holder<MobEffect> FIRE_RESISTANCE = good("fire_resistance", 0xFF9900);
    public static final Holder<MobEffect> WATER_BREATHING = good("water_breathing", 0x98DAC0);
    public static final Holder<MobEffect> INVISIBILITY = good("invisibility", 0xF6F6F6);
    public static final Holder<MobEffect> NIGHT_VISION = good("night_vision", 0xC2FF66);
    public static final Holder<MobEffect> HEALTH_BOOST = good("health_boost", 0xF87D23);
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5) {
        @Override public void onEffectStarted(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), 4 * (1 + amplifier)));
        }
    });
    public static final Holder<MobEffect> SATURATION = good("saturation", 0xF82423);
    public static final Holder<MobEffect> LUCK = good("luck", 0x59C106);
    public static final Holder<MobEffect> SLOW_FALLING = good("slow_falling", 0xF3CFB9);
    public static final Holder<MobEffect> DOLPHINS_GRACE = good("dolphins_grace", 0x88A3BE);
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = good("hero_of_the_village", 0x44FF44);

    private static Holder<MobEffect> good(String id, int color) { return register(id, new MobEffect(MobEffectCategory.BENEFICIAL, color)); }

    private static Holder<MobEffect> register(String id, MobEffect effect) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(Registry.register(BuiltInRegistries.MOB_EFFECT, id, effect));
    }
}
