// Plain stand-in for EMI 1.1: a drawn texture region.
package dev.emi.emi.api.widget;
import net.minecraft.resources.ResourceLocation;
public class TextureWidget extends Widget {
    protected final int x, y, width, height;
    /**
     * The texture is ignored in this stub, unlike EMI, which draws it.
     */
    public TextureWidget(ResourceLocation texture, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    @Override public Bounds getBounds() { return new Bounds(x, y, width, height); }
}
