// Plain stand-in for Minecraft 1.21.1: vertex buffers by render type; vertices are counted, not drawn.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
    class BufferSource implements MultiBufferSource, VertexConsumer {
        public int vertices;
        @Override public VertexConsumer getBuffer(RenderType type) { return this; }
        @Override public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) { vertices++; return this; }
        @Override public VertexConsumer setColor(int argb) { return this; }
    }
}
