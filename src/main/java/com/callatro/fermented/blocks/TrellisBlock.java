/*
 * A plain block with a narrowed outline. HopsVineBlock checks for it as the only place it may
 * spread into. It carries no state and no behaviour beyond its shape.
 */
package com.callatro.fermented.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/** A wooden lattice for a hops vine to creep onto (see HopsVineBlock). */
public class TrellisBlock extends Block {

    /**
     * Block.box works in sixteenths of a block: a full-height column inset one pixel on each side,
     * 14 by 14 across.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 16, 15);

    public TrellisBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return SHAPE;
    }
}
