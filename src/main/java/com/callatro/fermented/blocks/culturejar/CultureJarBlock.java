/*
 * Defines a culture jar block whose state carries a fill level of 0–4, while its block entity does
 * the culturing on server ticks. Right-clicking with an item tries, in order, to pitch it as a
 * starter, feed it, or collect a finished result, and otherwise explains the jar's state. An empty
 * hand collects, removes the contents of a jar awaiting feed when sneaking, or reports status. The
 * client only predicts the hand-swing result, and every change runs on the server. Breaking the
 * jar spills its block entity's drops, and fill levels 2–4 give off particles.
 */
package com.callatro.fermented.blocks.culturejar;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CultureJarBlock extends BaseEntityBlock {

    public static final MapCodec<CultureJarBlock> CODEC = simpleCodec(CultureJarBlock::new);
    /**
     * Starts at 0; animateTick reads it to choose particles.
     */
    public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, 4);

    /**
     * In sixteenths of a block: 8 wide, 8 deep and 12 tall, centred on the floor.
     */
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 12, 12);

    public CultureJarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FILL, 0));
    }

    @Override
    protected @NotNull MapCodec<CultureJarBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FILL);
    }

    @Override
    protected @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new CultureJarBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // The ticker exists only on the server, so the client block entity never runs serverTick.
        return level.isClientSide
                ? null
                : createTickerHelper(type, Registration.CULTURE_JAR_BLOCK_ENTITY.get(), CultureJarBlockEntity::serverTick);
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(@NotNull ItemStack stack, @NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hitResult) {
        // An empty hand is left to useWithoutItem; skips if the block entity is missing or of another type.
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof CultureJarBlockEntity jar)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        // The client cannot change the jar. It swings the hand only when the server would act on
        // this item, using the same three checks the server tries.
        if (level.isClientSide) {
            boolean acts = jar.canAcceptStarter(stack) || jar.findRecipe(stack).isPresent() || jar.hasResult();
            return acts ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
        }

        // Starter insertion is tried before feeding, so an item accepted as a starter is never
        // treated as feed.
        if (jar.canAcceptStarter(stack)) {
            return pitch(jar, stack, pos, level, player);
        }

        // Captured before feed() is handed the held stack, so the message names the fed item
        // whatever feed does to that stack.
        ItemStack fed = stack.copyWithCount(1);
        ItemStack container = jar.feed(stack);
        // A non-null return means the feed was accepted. A non-empty leftover container goes to
        // the inventory, or drops at the player if that is full.
        if (container != null) {
            if (!container.isEmpty() && !player.getInventory().add(container)) {
                player.drop(container, false);
            }
            level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 0.8f, 1.1f);
            tell(player, Component.translatable("message.fermented.jar.started",
                    jar.starter().getHoverName(), feedName(fed), formatTime(jar.remainingTicks())));
            return ItemInteractionResult.CONSUME;
        }

        // A held item that is neither starter nor feed still collects a finished result.
        if (jar.hasResult()) {
            collect(jar, level, pos, player);
            return ItemInteractionResult.CONSUME;
        }

        // The error message matches the stage: an empty jar wanted a starter, and a waiting jar
        // lists the feeds it accepts.
        if (jar.isEmpty()) {
            tell(player, Component.translatable("message.fermented.jar.not_a_starter", stack.getHoverName()).withStyle(ChatFormatting.RED));
        } else if (jar.isAwaitingFeed()) {
            tell(player, Component.translatable("message.fermented.jar.not_a_feed", stack.getHoverName(), feedList(jar)).withStyle(ChatFormatting.RED));
        } else {
            tellStatus(jar, player);
        }
        return ItemInteractionResult.CONSUME;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hitResult) {
        if (!(level.getBlockEntity(pos) instanceof CultureJarBlockEntity jar)) return InteractionResult.PASS;

        if (level.isClientSide) return InteractionResult.SUCCESS;

        if (jar.hasResult()) {
            collect(jar, level, pos, player);
        } else if (jar.isAwaitingFeed() && player.isShiftKeyDown()) {
            ItemStack removed = jar.takeContents();
            tell(player, Component.translatable("message.fermented.jar.removed", removed.getHoverName()));
            give(player, removed);
        } else {
            tellStatus(jar, player);
        }
        return InteractionResult.CONSUME;
    }

    private static void collect(CultureJarBlockEntity jar, Level level, BlockPos pos, Player player) {
        // Read before takeContents, so it describes what is being collected. Crafting triggers
        // fire only for a grown result.
        boolean grown = !jar.result().isEmpty();
        ItemStack taken = jar.takeContents();
        if (grown) {
            taken.onCraftedBy(level, player, taken.getCount());
        }
        tell(player, Component.translatable("message.fermented.jar.collected", taken.getCount(), taken.getHoverName()));
        give(player, taken);
        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.7f, 1.0f);
    }

    /** What the jar's current state means; jars awaiting feed list what they accept. */
    private static void tellStatus(CultureJarBlockEntity jar, Player player) {
        if (jar.isEmpty()) {
            tell(player, Component.translatable("message.fermented.jar.empty"));
        } else if (jar.isAwaitingFeed()) {
            tell(player, Component.translatable("message.fermented.jar.awaiting_feed", feedList(jar)));
        } else if (jar.isCulturing()) {
            tell(player, Component.translatable("message.fermented.jar.culturing",
                    jar.starter().getHoverName(), feedName(jar.feed()),
                    Math.round(jar.progressFraction() * 100f), formatTime(jar.remainingTicks())));
        }
    }

    /**
     * Item tag fermented:grape_musts, used to give every grape must a single feed name.
     */
    private static final TagKey<Item> GRAPE_MUSTS =
            ItemTags.create(Fermented.resourceLocation("grape_musts"));

    /** Every accepted feed, deduped by display name, joined with ", ". */
    private static Component feedList(CultureJarBlockEntity jar) {
        // The insertion-ordered set keeps the first-seen order and drops repeated display names. A
        // comma goes before every name after the first, so feeds A, B and C, where B and C are
        // grape musts, read "A, " followed by the shared grape-must name.
        Set<String> seen = new LinkedHashSet<>();
        MutableComponent list = Component.empty();
        for (ItemStack feed : jar.acceptedFeeds()) {
            Component name = feedName(feed);
            if (!seen.add(name.getString())) continue;
            if (seen.size() > 1) list.append(", ");
            list.append(name);
        }
        return list.withStyle(ChatFormatting.YELLOW);
    }

    /** Display name for a feed; grape musts and honey drinks get a shared generic name. */
    private static Component feedName(ItemStack feed) {
        // The grape-must tag is checked before the honey-drink tag, so an item in both gets the
        // grape-must name.
        if (feed.is(GRAPE_MUSTS)) {
            return Component.translatable("message.fermented.feed.grape_must");
        }
        if (feed.is(Tags.Items.DRINKS_HONEY)) {
            return Component.translatable("message.fermented.feed.honey");
        }
        return feed.getHoverName();
    }

    private static ItemInteractionResult pitch(CultureJarBlockEntity jar, ItemStack stack, BlockPos pos, Level level, Player player) {
        // One-item copy taken before insertStarter receives the stack, so the message can name it.
        ItemStack pitched = stack.copyWithCount(1);
        jar.insertStarter(stack);
        level.playSound(null, pos, SoundEvents.COMPOSTER_FILL, SoundSource.BLOCKS, 0.8f, 1.0f);
        tell(player, Component.translatable("message.fermented.jar.pitched", pitched.getHoverName(), feedList(jar)));
        return ItemInteractionResult.CONSUME;
    }

    /** Tick count as minutes and seconds, rounded up to whole seconds. */
    public static Component formatTime(int ticks) {
        // Adding 19 before dividing by 20 rounds up; 1 tick gives 1 s, 21 ticks give 2 s. At 60 s
        // or more it splits into minutes and zero-padded seconds, so 1250 ticks become 63 s, shown
        // as 1 and "03".
        int seconds = (ticks + 19) / 20;
        return seconds >= 60
                ? Component.translatable("message.fermented.time.minutes", seconds / 60, String.format("%02d", seconds % 60))
                : Component.translatable("message.fermented.time.seconds", seconds);
    }

    private static void tell(Player player, Component message) {
        // True sends the message to the action bar rather than chat.
        player.displayClientMessage(message, true);
    }

    private static void give(Player player, ItemStack stack) {
        // Empty stacks are skipped; anything the inventory cannot hold is dropped at the player.
        if (!stack.isEmpty() && !player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    @Override
    protected void onRemove(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Drops contents only when the block becomes a different block, so a FILL change that
        // replaces the state does not spill the jar.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CultureJarBlockEntity jar) {
            jar.drops().forEach(stack -> Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public void animateTick(BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        // At fill 2 or 3, bubbles pop at the liquid surface (0.25 or 0.42 blocks up) on one in
        // three calls, within 0.38–0.62 across. At fill 4, a happy-villager particle shows on one
        // in six calls at 0.8 height.
        int fill = state.getValue(FILL);
        if ((fill == 2 || fill == 3) && random.nextInt(3) == 0) {
            double surface = fill == 2 ? 0.25 : 0.42;
            level.addParticle(ParticleTypes.BUBBLE_POP,
                    pos.getX() + 0.38 + random.nextDouble() * 0.24,
                    pos.getY() + surface,
                    pos.getZ() + 0.38 + random.nextDouble() * 0.24,
                    0.0, 0.01, 0.0);
        } else if (fill == 4 && random.nextInt(6) == 0) {
            level.addParticle(ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + 0.3 + random.nextDouble() * 0.4,
                    pos.getY() + 0.8,
                    pos.getZ() + 0.3 + random.nextDouble() * 0.4,
                    0.0, 0.0, 0.0);
        }
    }
}
