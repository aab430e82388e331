// Plain stand-in for Minecraft 1.21.1: GUI drawing, recording the text, items, tooltips and textures it is asked to draw.
package net.minecraft.client.gui;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
public class GuiGraphics {
    public final List<String> text = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final List<ItemStack> tinted = new ArrayList<>();
    public final List<List<Component>> tooltips = new ArrayList<>();
    public final List<ResourceLocation> textures = new ArrayList<>();
    public int fills;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return buffers; }
    public void flush() {}
    /**
     * Nothing is drawn: each string only lands in text, and color, shadow and position are
     * ignored.
     */
    public int drawString(Font font, String line, int x, int y, int color, boolean shadow) { text.add(line); return x + font.width(line); }
    public int drawString(Font font, FormattedCharSequence line, int x, int y, int color, boolean shadow) { return drawString(font, Font.plain(line), x, y, color, shadow); }
    public int drawString(Font font, Component line, int x, int y, int color, boolean shadow) { return drawString(font, line.getString(), x, y, color, shadow); }
    public void fill(int x1, int y1, int x2, int y2, int color) { fills++; }
    public void fill(RenderType type, int x1, int y1, int x2, int y2, int color) { fills++; }
    public void fillGradient(int x1, int y1, int x2, int y2, int from, int to) { fills++; }
    public void renderOutline(int x, int y, int width, int height, int color) { fills++; }
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { textures.add(texture); }
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) { textures.add(texture); }
    /**
     * The body is empty, so a sprite blit records nothing here, while Minecraft draws the sprite.
     */
    public void blit(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) {}
    public void renderItem(ItemStack stack, int x, int y) {
        items.add(stack);
        float[] c = RenderSystem.getShaderColor();
        if (c[0] != 1f || c[1] != 1f || c[2] != 1f) tinted.add(stack);
    }
    public void renderFakeItem(ItemStack stack, int x, int y) { renderItem(stack, x, y); }
    /**
     * Only the count is drawn here; Minecraft also draws the durability bar and the cooldown
     * overlay for the stack.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) { if (stack.getCount() != 1) drawString(font, String.valueOf(stack.getCount()), x, y, 0xFFFFFF, true); }
    public void renderTooltip(Font font, ItemStack stack, int x, int y) { renderComponentTooltip(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), x, y); }
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { tooltips.add(List.copyOf(lines)); }
}
