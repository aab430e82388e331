// Plain stand-in for Minecraft 1.21.1: makes a block entity renderer from the renderer context.
package net.minecraft.client.renderer.blockentity;
import net.minecraft.client.model.geom.*;
import net.minecraft.world.level.block.entity.BlockEntity;
@FunctionalInterface public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);
    class Context {
        public ModelPart bakeLayer(ModelLayerLocation layer) { return new ModelPart(layer); }
    }
}
