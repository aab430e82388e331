// Plain stand-in for EMI 1.1: a region of a texture.
package dev.emi.emi.api.render;
import net.minecraft.resources.ResourceLocation;
public class EmiTexture implements EmiRenderable {
    public static final EmiTexture EMPTY_ARROW = new EmiTexture(ResourceLocation.fromNamespaceAndPath("emi", "textures/gui/widgets.png"), 44, 0, 24, 17);
    public final ResourceLocation texture;
    public final int width, height;
    /**
     * Here u and v are dropped, whereas EMI's EmiTexture keeps them to pick the drawn region.
     */
    public EmiTexture(ResourceLocation texture, int u, int v, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }
}
