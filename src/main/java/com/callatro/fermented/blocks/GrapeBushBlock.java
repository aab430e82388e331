/*
 * A bush whose AGE runs from 0 to RIPE (3). Random ticks raise the age, and using a ripe bush by
 * hand drops grapes, sometimes Wild Yeast, and sets the age back to 1. The grapes item is held as
 * a supplier and only resolved when picking or encoding. Growth and picking change the world only
 * on the server.
 */
package com.callatro.fermented.blocks;

import com.callatro.fermented.Registration;
import com.callatro.fermented.config.FermentedConfig;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/** A grape bush: grows on random ticks, and a ripe one is picked by hand. */
public class GrapeBushBlock extends BushBlock {

    /**
     * Writes the block properties plus the grapes item, by registry name, under "grapes". Decoding
     * wraps the decoded item in a constant supplier. Encoding calls grapes.get(), so the item must
     * be registered by the time the codec runs.
     */
    public static final MapCodec<GrapeBushBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            propertiesCodec(),
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("grapes").forGetter(bush -> bush.grapes.get())
    ).apply(instance, (properties, grapes) -> new GrapeBushBlock(properties, () -> grapes)));
    /**
     * AGE_3 bounds the age to 0..3, which matches RIPE, so a ripe bush is exactly the top value.
     */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    public static final int RIPE = 3;

    // Looked up lazily, because the grapes item is registered after the bush it places.
    private final Supplier<Item> grapes;

    public GrapeBushBlock(BlockBehaviour.Properties properties, Supplier<Item> grapes) {
        super(properties);
        this.grapes = grapes;
        // Every bush is placed at age 0, so it must pass three growth steps before it can be
        // picked.
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected @NotNull MapCodec<GrapeBushBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected void randomTick(@NotNull BlockState state, @NotNull ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        // About one random tick in five moves an unripe bush on a stage.
        int age = state.getValue(AGE);
        // nextInt(5) == 0 gives a 1-in-5 chance per random tick. A bush already at RIPE is
        // skipped, so the age never leaves the property's 0..3 range.
        if (age < RIPE && random.nextInt(5) == 0) {
            // UPDATE_CLIENTS sends the new age to clients without notifying neighbouring blocks.
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult) {
        // Returning PASS for an unripe bush lets the click fall through to other handling instead
        // of using it up.
        if (state.getValue(AGE) < RIPE) return InteractionResult.PASS;
        if (!level.isClientSide) {
            // nextInt(2) yields 0 or 1, so a pick drops 2 or 3 grapes.
            popResource(level, pos, new ItemStack(grapes.get(), 2 + level.random.nextInt(2)));
            // The bloom on the grape skins: now and then a pick also brings in Wild Yeast.
            if (level.random.nextDouble() < FermentedConfig.WILD_YEAST_HARVEST_CHANCE.get()) {
                popResource(level, pos, new ItemStack(Registration.WILD_YEAST.get()));
            }
            // With a null player the sound reaches everyone nearby, the picker included. The pitch
            // falls between 0.8 and 1.2.
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0f, 0.8f + level.random.nextFloat() * 0.4f);
            // Picked back to leaves, not to a sapling.
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        }
        // Both sides report success, so the client swings the arm while only the server has
        // changed the world.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
