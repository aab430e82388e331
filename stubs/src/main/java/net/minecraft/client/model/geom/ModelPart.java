// Plain stand-in for Minecraft 1.21.1: a baked model part, known by its layer.
package net.minecraft.client.model.geom;
public record ModelPart(ModelLayerLocation layer) {}
