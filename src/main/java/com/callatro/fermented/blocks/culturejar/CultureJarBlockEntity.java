package com.callatro.fermented.blocks.culturejar;

import com.callatro.fermented.Registration;
import com.callatro.fermented.recipe.CulturingRecipe;
import com.callatro.fermented.recipe.WeightedOutput;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State kept by a culture jar: an empty jar may hold {@link #starter}, while a running culture
 * keeps the chosen {@link #recipe}, how far along it is and the worked {@link #starter}/{@link #feed}.
 */
public class CultureJarBlockEntity extends BlockEntity {

    /**
     * Only one of starter or result is non-empty outside a finished-but-untaken jar; feed is kept
     * until the result is taken or the culture aborts.
     */
    private ItemStack starter = ItemStack.EMPTY;
    private ItemStack feed = ItemStack.EMPTY;
    private ItemStack result = ItemStack.EMPTY;
    /** Id of the culture being grown. */
    @Nullable
    private ResourceLocation recipeId;
    /**
     * Cached lookup of recipeId; null after loading or a reload, so serverTick re-resolves it from
     * the id.
     */
    @Nullable
    private RecipeHolder<CulturingRecipe> recipe;
    private int progress;
    /**
     * Set to at least 1 while culturing, so progressFraction never divides by zero; 0 means idle.
     */
    private int maxProgress;

    public CultureJarBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.CULTURE_JAR_BLOCK_ENTITY.get(), pos, state);
    }

    /** Every culturing recipe known to the level's recipe manager. */
    public static List<RecipeHolder<CulturingRecipe>> recipes(Level level) {
        return level.getRecipeManager().getAllRecipesFor(Registration.CULTURING_RECIPE_TYPE.get());
    }

    /** Whether the stack is any starter a culturing recipe might use. */
    public static boolean isStarter(Level level, ItemStack stack) {
        return !stack.isEmpty()
                && recipes(level).stream().anyMatch(holder -> holder.value().starter().test(stack));
    }

    public ItemStack starter() {return starter;}

    public ItemStack feed() {return feed;}

    public ItemStack result() {return result;}

    public boolean isEmpty() {return starter.isEmpty() && result.isEmpty();}

    public boolean isCulturing() {return recipeId != null;}

    public boolean hasResult() {return !result.isEmpty();}

    public boolean isAwaitingFeed() {return !starter.isEmpty() && !isCulturing();}

    /** Progress of the running culture, in {@code [0, 1]}. */
    public float progressFraction() {
        // Guards against maxProgress 0 from an idle jar or old save; e.g. 30 of 120 ticks gives
        // 0.25.
        return maxProgress <= 0 ? 0F : Math.min(1F, (float) progress / maxProgress);
    }

    /** Ticks left until the culture is done, never negative. */
    public int remainingTicks() {
        return Math.max(0, maxProgress - progress);
    }

    public boolean canAcceptStarter(ItemStack stack) {
        // Refuses while a starter or an untaken result is present, so contents are never
        // overwritten.
        return level != null && isEmpty() && isStarter(level, stack);
    }

    /** Places one item of {@code stack} as the starter, shrinking the given stack. */
    public boolean insertStarter(ItemStack stack) {
        if (!canAcceptStarter(stack)) return false;
        // Only a single item is taken; the caller's stack keeps the rest.
        this.starter = stack.split(1);
        updated();
        return true;
    }

    /**
     * Finds the recipe this jar would brew with the given feed, if it is idle, holds a starter,
     * and the two combine into anything.
     */
    public Optional<RecipeHolder<CulturingRecipe>> findRecipe(ItemStack feedStack) {
        if (level == null || !isAwaitingFeed() || feedStack.isEmpty()) return Optional.empty();
        // The first matching recipe wins, so recipe order decides overlaps.
        return recipes(level).stream().filter(holder -> holder.value().matches(this.starter, feedStack)).findFirst();
    }

    /** Feed items this jar's starter can be fed. */
    public List<ItemStack> acceptedFeeds() {
        if (level == null || starter.isEmpty()) return List.of();
        // Feeds from every recipe whose starter fits are listed, so duplicates are possible.
        return recipes(level).stream()
                .filter(holder -> holder.value().starter().test(this.starter))
                .flatMap(holder -> Arrays.stream(holder.value().feed().getItems()))
                .toList();
    }

    /**
     * Starts culturing with one unit of {@code feedStack}.
     *
     * @return the crafting remainder of the consumed feed (empty if it had none), or {@code null}
     *         if there is no recipe for this jar's starter and the given feed
     */
    @Nullable
    public ItemStack feed(ItemStack feedStack) {
        Optional<RecipeHolder<CulturingRecipe>> match = findRecipe(feedStack);
        if (match.isEmpty()) return null;
        // Read before split, because split may leave feedStack empty and lose the remainder.
        ItemStack container = feedStack.getCraftingRemainingItem();
        this.feed = feedStack.split(1);
        this.recipe = match.get();
        this.recipeId = recipe.id();
        this.progress = 0;
        // A recipe time of 0 or less is raised to 1 tick, so it finishes on the next server tick.
        this.maxProgress = Math.max(1, recipe.value().cultureTime());
        updated();
        return container;
    }

    /** Takes the finished result, or the starter while awaiting feed; nothing while culturing. */
    public ItemStack takeContents() {
        ItemStack taken;
        if (!result.isEmpty()) {
            taken = result;
            result = ItemStack.EMPTY;
            // Feed is only cleared here, once the result leaves; the starter was already cleared
            // on completion.
            feed = ItemStack.EMPTY;
        } else if (isAwaitingFeed()) {
            taken = starter;
            starter = ItemStack.EMPTY;
        } else {
            // A running culture cannot be emptied, so its starter and feed stay locked in.
            return ItemStack.EMPTY;
        }
        updated();
        return taken;
    }

    /** Items spilled when the jar is broken. */
    public List<ItemStack> drops() {
        // Feed is never dropped, so breaking a running jar returns only the starter.
        return Stream.of(result, starter).filter(stack -> !stack.isEmpty()).toList();
    }

    /** Content level for the block state: 0 empty .. 4 ready. */
    public int fillLevel() {
        if (!result.isEmpty()) return 4;
        // Halfway through, the fill moves from 2 to 3, e.g. 60 of 120 ticks shows 3.
        if (isCulturing()) return progressFraction() < 0.5F ? 2 : 3;
        return starter.isEmpty() ? 0 : 1;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CultureJarBlockEntity jar) {
        if (!jar.isCulturing()) return;

        // Resolving each tick lets a recipe reload or a freshly loaded jar pick the recipe up
        // again by id.
        RecipeHolder<CulturingRecipe> active = jar.resolveRecipe(level);
        if (active == null) {
            // Recipe datapack reloaded or removed; abort rather than get stuck forever.
            jar.clearCulture();
            jar.feed = ItemStack.EMPTY;
            jar.updated();
            return;
        }

        jar.progress++;
        if (jar.progress >= jar.maxProgress) {
            // The starter is consumed only now; result and feed stay until takeContents.
            jar.result = WeightedOutput.roll(active.value().results(), level.random);
            jar.starter = ItemStack.EMPTY;
            jar.clearCulture();
            level.playSound(null, pos, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 0.8F, 1.2F);
            jar.updated();
        } else {
            // Progress ticks only mark the chunk dirty and adjust the fill state, avoiding a full
            // client sync every tick.
            jar.setChanged();
            jar.syncFillState();
        }
    }

    private void clearCulture() {
        recipe = null;
        recipeId = null;
        progress = 0;
        maxProgress = 0;
    }

    @Nullable
    private RecipeHolder<CulturingRecipe> resolveRecipe(Level level) {
        // Only fills the cache when empty; a recipe that is gone leaves it null and the caller
        // aborts.
        if (recipe == null && recipeId != null) {
            recipe = level.getRecipeManager()
                    .byKey(recipeId)
                    .filter(holder -> holder.value().getType() == Registration.CULTURING_RECIPE_TYPE.get())
                    .map(holder -> (RecipeHolder<CulturingRecipe>) holder)
                    .orElse(null);
        }
        return recipe;
    }

    /**
     * Every content change goes through here so saving, block-state fill and client data stay in
     * step.
     */
    private void updated() {
        setChanged();
        syncFillState();
        if (level != null && !level.isClientSide) {
            BlockState blockState = getBlockState();
            // Same old and new state, used only to push the block entity data packet to clients.
            level.sendBlockUpdated(worldPosition, blockState, blockState, Block.UPDATE_ALL);
        }
    }

    private void syncFillState() {
        // Only the server changes block state; clients get the fill through the block update.
        if (level == null || level.isClientSide) return;
        BlockState state = getBlockState();
        int fill = fillLevel();
        // Skips setBlock when unchanged, which would otherwise cause a block update each tick.
        if (state.hasProperty(CultureJarBlock.FILL) && state.getValue(CultureJarBlock.FILL) != fill) {
            level.setBlock(worldPosition, state.setValue(CultureJarBlock.FILL, fill), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.saveAdditional(tag, registries);
        if (!starter.isEmpty()) tag.put("starter", starter.save(registries));
        if (!feed.isEmpty()) tag.put("feed", feed.save(registries));
        if (!result.isEmpty()) tag.put("result", result.save(registries));
        // Only the id is stored; the holder is re-resolved after load via resolveRecipe.
        if (recipeId != null) tag.putString("recipe", recipeId.toString());
        tag.putInt("progress", progress);
        tag.putInt("max_progress", maxProgress);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(tag, registries);
        this.starter = parse(tag, "starter", registries);
        this.feed = parse(tag, "feed", registries);
        this.result = parse(tag, "result", registries);
        // An unreadable id becomes null, which loads the jar as not culturing.
        this.recipeId = tag.contains("recipe") ? ResourceLocation.tryParse(tag.getString("recipe")) : null;
        // Dropped so a stale holder from before the load is never used.
        this.recipe = null;
        this.progress = tag.getInt("progress");
        this.maxProgress = tag.getInt("max_progress");
    }

    private static ItemStack parse(CompoundTag tag, String key, HolderLookup.Provider registries) {
        // A missing key or unparsable stack loads as empty rather than failing the whole load.
        return tag.contains(key)
                ? ItemStack.parse(registries, tag.get(key)).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider registries) {
        // The full tag, including recipe and progress, is sent so clients can show progress.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(@NotNull Connection connection, @NotNull ClientboundBlockEntityDataPacket packet,
                             HolderLookup.@NotNull Provider registries) {
        super.onDataPacket(connection, packet, registries);
        // Client-side redraw after new data, since contents change without a state change.
        rerender();
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.handleUpdateTag(tag, registries);
        rerender();
    }

    private void rerender() {
        if (level != null && level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_IMMEDIATE);
        }
    }
}
