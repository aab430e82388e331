// Plain stand-in for Minecraft 1.21.1: a block's outline, kept as one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public final class VoxelShape {
    @Nullable private final AABB box;

    VoxelShape(@Nullable AABB box) { this.box = box; }

    /**
     * A zero-volume box is not empty here, unlike Minecraft.
     */
    public boolean isEmpty() { return box == null; }
}
