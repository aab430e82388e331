// Plain stand-in for Minecraft 1.21.1: effect icons.
package net.minecraft.client.resources;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
public class MobEffectTextureManager {
    private static final TextureAtlasSprite SPRITE = new TextureAtlasSprite();
    /**
     * Every effect gets the same sprite here, unlike Minecraft.
     */
    public TextureAtlasSprite get(Holder<MobEffect> effect) { return SPRITE; }
}
