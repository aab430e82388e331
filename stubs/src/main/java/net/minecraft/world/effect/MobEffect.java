// Plain stand-in for Minecraft 1.21.1: a status effect type.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /**
     * Category and colour are dropped here, while Minecraft keeps them for getCategory and
     * getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {}

    public void onEffectStarted(LivingEntity entity, int amplifier) {}

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        return "effect." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
