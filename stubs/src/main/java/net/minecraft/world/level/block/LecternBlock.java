// Plain stand-in for Minecraft 1.21.1: the lectern, which holds one book.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import org.jetbrains.annotations.Nullable;

public class LecternBlock extends BaseEntityBlock {
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(LecternBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty HAS_BOOK = BlockStateProperties.HAS_BOOK;

    public LecternBlock(Properties properties) {
        super(properties);
        // Only facing and has-book exist here; Minecraft's lectern also has a powered property.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HAS_BOOK, false));
    }

    @Override protected MapCodec<LecternBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, HAS_BOOK); }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new LecternBlockEntity(pos, state); }

    public static boolean tryPlaceBook(@Nullable LivingEntity entity, Level level, BlockPos pos, BlockState state, ItemStack stack) {
        if (state.getValue(HAS_BOOK)) return false;
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof LecternBlockEntity lectern) {
            lectern.setBook(stack.split(1));
            // The book is placed silently here, while Minecraft also plays the book-put sound.
            resetBookState(entity, level, pos, state, true);
        }
        return true;
    }

    /**
     * Only has-book is set and the entity is ignored. Minecraft also clears powered, updates the
     * block below and emits a block-change game event.
     */
    public static void resetBookState(@Nullable Entity entity, Level level, BlockPos pos, BlockState state, boolean hasBook) {
        level.setBlock(pos, state.setValue(HAS_BOOK, hasBook), UPDATE_ALL);
    }

    /**
     * The book copy is dropped through Containers from the block's corner position. Minecraft
     * instead spawns it just above the lectern, offset toward the side it faces.
     */
    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof LecternBlockEntity lectern && lectern.hasBook())
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), lectern.getBook().copy());
        super.onRemove(state, level, pos, newState, moved);
    }
}
