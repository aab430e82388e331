/*
 * Draws a lectern that holds a brewing book with its own book texture and passes every other
 * lectern to the wrapped vanilla lectern renderer. The constructor builds that vanilla renderer
 * and a book model from the baked book layer. Each frame, render checks the block state and the
 * held item, then either delegates or poses the model itself. The bounding box comes from the
 * vanilla renderer.
 */
package com.callatro.fermented.client;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.items.BrewingBookItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.LecternRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BrewingBookLecternRenderer implements BlockEntityRenderer<LecternBlockEntity> {

    private static final ResourceLocation TEXTURE = Fermented.resourceLocation("textures/entity/big_book_of_brewing.png");

    private final LecternRenderer vanilla;
    private final BookModel bookModel;

    public BrewingBookLecternRenderer(BlockEntityRendererProvider.Context context) {
        this.vanilla = new LecternRenderer(context);
        this.bookModel = new BookModel(context.bakeLayer(ModelLayers.BOOK));
    }

    @Override
    public void render(LecternBlockEntity lectern, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = lectern.getBlockState();
        // Both checks gate the custom path: a HAS_BOOK of false, or any item that isn't a
        // BrewingBookItem, falls back to the vanilla renderer.
        if (!state.getValue(LecternBlock.HAS_BOOK) || !(lectern.getBook().getItem() instanceof BrewingBookItem)) {
            vanilla.render(lectern, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
            return;
        }
        poseStack.pushPose();
        // Moves to the block centre just above the top, 1.0625 = 17/16 blocks up. It then turns
        // the book toward the lectern's clockwise side and tilts it 67.5 degrees.
        poseStack.translate(0.5F, 1.0625F, 0.5F);
        float facing = state.getValue(LecternBlock.FACING).getClockWise().toYRot();
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing));
        poseStack.mulPose(Axis.ZP.rotationDegrees(67.5F));
        poseStack.translate(0F, -0.125F, 0F);
        // Fixed animation values hold the book open in one pose, since neither partialTick nor the
        // lectern's state feeds in.
        bookModel.setupAnim(0F, 0.1F, 0.9F, 1.2F);
        // A colour of -1 sets every ARGB channel to full, so the texture draws untinted.
        bookModel.render(poseStack, bufferSource.getBuffer(RenderType.entitySolid(TEXTURE)), packedLight, packedOverlay, -1);
        poseStack.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(LecternBlockEntity lectern) {
        return vanilla.getRenderBoundingBox(lectern);
    }
}
