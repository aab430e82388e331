// Plain stand-in for Minecraft 1.21.1: the stock lectern renderer (records the books it was asked to draw).
package net.minecraft.client.renderer.blockentity;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
public class LecternRenderer implements BlockEntityRenderer<LecternBlockEntity> {
    public final List<ItemStack> rendered = new ArrayList<>();
    public LecternRenderer(BlockEntityRendererProvider.Context context) {}
    /**
     * Records every call, book or not; Minecraft draws only when the lectern holds a book.
     */
    @Override public void render(LecternBlockEntity lectern, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) { rendered.add(lectern.getBook()); }
}
