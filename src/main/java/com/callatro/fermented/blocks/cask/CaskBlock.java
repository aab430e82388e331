/*
 * A block that carries a CaskBlockEntity and hands most of its work to it. The entity's serverTick
 * runs only on the server, a hand use opens the entity as a menu, comparators read its signal, and
 * its contents spill when the block is replaced. The block itself holds only the CORKED flag.
 */
package com.callatro.fermented.blocks.cask;

import com.callatro.fermented.Registration;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CaskBlock extends BaseEntityBlock {

    public static final MapCodec<CaskBlock> CODEC = simpleCodec(CaskBlock::new);
    /** Set by the block entity while a batch ferments or infuses; only shown, never read back. */
    public static final BooleanProperty CORKED = BooleanProperty.create("corked");

    public CaskBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New casks are placed uncorked, until the block entity sets the flag.
        registerDefaultState(stateDefinition.any().setValue(CORKED, false));
    }

    @Override
    protected @NotNull MapCodec<CaskBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CORKED);
    }

    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the
        // block's model to be drawn.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new CaskBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Clients get no ticker, so only the server advances the cask. createTickerHelper gives
        // null unless the requested type is the cask's own block entity type.
        return level.isClientSide
                ? null
                : createTickerHelper(type, Registration.CASK_BLOCK_ENTITY.get(), CaskBlockEntity::serverTick);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult) {
        // If there is no cask entity at this position, the click passes on.
        if (!(level.getBlockEntity(pos) instanceof CaskBlockEntity cask)) return InteractionResult.PASS;
        // The menu is opened only on the server. The client still reports success so the hand
        // swings.
        if (!level.isClientSide) player.openMenu(cask);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Spills only when the block is really replaced, not when only CORKED changes.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CaskBlockEntity cask) {
            // Each stack returned by drops() is thrown into the world at the cask's position.
            cask.drops().forEach(stack -> Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack));
        }
        // super runs after spilling, because it removes the block entity that drops() reads from.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected boolean hasAnalogOutputSignal(@NotNull BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos) {
        // Comparators get the cask's own comparatorSignal(), or 0 when no cask entity is present.
        return level.getBlockEntity(pos) instanceof CaskBlockEntity cask ? cask.comparatorSignal() : 0;
    }
}
