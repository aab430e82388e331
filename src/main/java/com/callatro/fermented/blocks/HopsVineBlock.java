/*
 * A vine with two state values. AGE ripens it from 0 to RIPE, and DISTANCE counts the creep steps
 * from the vine planted in soil. Once ripe, each random tick picks one of the CREEP directions. If
 * a trellis stands there, it is replaced by a fresh age-0 vine one step further out, up to the
 * configured spread distance. Picking a ripe vine drops hops and resets it to age 1, so it must
 * ripen again before it spreads or can be picked.
 */
package com.callatro.fermented.blocks;

import com.callatro.fermented.Registration;
import com.callatro.fermented.config.FermentedConfig;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * A hops vine: planted on soil, it grows on random ticks, is picked by hand when ripe, and a ripe
 * vine creeps onto a trellis beside or above it, taking the trellis's place.
 */
public class HopsVineBlock extends BushBlock {

    public static final MapCodec<HopsVineBlock> CODEC = simpleCodec(HopsVineBlock::new);
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /** Steps crept from the planted vine (0); capped by the hopsSpreadDistance config. */
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 0, 16);
    public static final int RIPE = 3;

    /**
     * Down is not listed, so a vine creeps only up or sideways. Each of the five directions has a
     * 1-in-5 chance per spreading tick.
     */
    private static final Direction[] CREEP = { Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST };

    public HopsVineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(DISTANCE, 0));
    }

    @Override
    protected @NotNull MapCodec<HopsVineBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE, DISTANCE);
    }

    @Override
    protected boolean canSurvive(@NotNull BlockState state, @NotNull LevelReader level, @NotNull BlockPos pos) {
        // A vine that crept onto a trellis is held up by the trellis, not by the soil.
        return state.getValue(DISTANCE) > 0 || super.canSurvive(state, level, pos);
    }

    @Override
    protected void randomTick(@NotNull BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        int age = state.getValue(AGE);
        if (age < RIPE) {
            // An unripe vine grows with a 1-in-4 chance per tick. It returns without trying to
            // spread, so growth and spreading never happen in the same tick.
            if (random.nextInt(4) == 0) level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
            return;
        }
        int distance = state.getValue(DISTANCE);
        // With a limit of 3, the planted vine (0) can lead to vines at distances 1, 2 and 3. The
        // distance-3 vine spreads no further.
        if (distance >= FermentedConfig.HOPS_SPREAD_DISTANCE.get()) return;
        BlockPos next = pos.relative(CREEP[random.nextInt(CREEP.length)]);
        if (level.getBlockState(next).is(Registration.TRELLIS.get())) {
            // The new vine starts from the default state at age 0, so it must ripen before it
            // creeps on. setBlockAndUpdate also notifies neighbours, not just clients.
            level.setBlockAndUpdate(next, defaultBlockState().setValue(DISTANCE, distance + 1));
        }
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult) {
        if (state.getValue(AGE) < RIPE) return InteractionResult.PASS;
        if (!level.isClientSide) {
            // nextInt(2) yields 0 or 1, so a pick drops 1 or 2 hops.
            popResource(level, pos, new ItemStack(Registration.HOPS.get(), 1 + level.random.nextInt(2)));
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0f, 0.8f + level.random.nextFloat() * 0.4f);
            // Only AGE changes and DISTANCE is kept, so a picked vine on a trellis still passes
            // canSurvive.
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
