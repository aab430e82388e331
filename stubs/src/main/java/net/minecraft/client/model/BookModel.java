// Plain stand-in for Minecraft 1.21.1: the enchanting/lectern book model; counts how often it was rendered.
package net.minecraft.client.model;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.ModelPart;
public class BookModel {
    public int renders;
    public BookModel(ModelPart root) {}
    public void setupAnim(float time, float rightPageFlip, float leftPageFlip, float openness) {}
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) { renders++; }
}
