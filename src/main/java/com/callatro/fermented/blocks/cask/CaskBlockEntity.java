/*
 * Runs a cask that takes one liquid at a time, ferments it with yeast by a fermenting recipe,
 * optionally infuses it, then fills glass bottles. Each server tick moves through these stages,
 * driven by shared fields: volume and liquid, recipeId while fermenting, infusion while infusing,
 * and the finished, bottling, needsInfusion and infused flags. A six-slot ItemStackHandler holds
 * inputs and outputs. AutomationHandler wraps it for item transfer, and a read-only ContainerData
 * reports progress, volume, liquid and status to the menu. The ingredients gathered along the way
 * are taught to a player through the menu's brew-taken callback, and all state round-trips through
 * NBT, with the recipe looked up again lazily after loading.
 */
package com.callatro.fermented.blocks.cask;

import com.callatro.fermented.Fermented;
import com.callatro.fermented.Registration;
import com.callatro.fermented.config.FermentedConfig;
import com.callatro.fermented.drinks.DrinkStyle;
import com.callatro.fermented.notes.BrewRole;
import com.callatro.fermented.notes.Fermentables;
import com.callatro.fermented.notes.NoteDiscovery;
import com.callatro.fermented.recipe.FermentingRecipe;
import com.callatro.fermented.recipe.WeightedOutput;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CaskBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Maximum volume; each pour adds one unit and each filled bottle removes one, and
     * comparatorSignal scales against it.
     */
    public static final int CAPACITY = 16;
    /**
     * Divisor for yeastNeeded, which also sets the infusion item count and the byproduct
     * multiplier.
     */
    public static final int BOTTLES_PER_YEAST = 4;

    /**
     * Slot indices shared by the inventory, menu data and automation; SLOT_OUTPUT and
     * SLOT_BYPRODUCT are filled only by the cask itself.
     */
    public static final int SLOT_BASE = 0;
    public static final int SLOT_YEAST = 1;
    public static final int SLOT_BOTTLE = 2;
    public static final int SLOT_OUTPUT = 3;
    public static final int SLOT_BYPRODUCT = 4;
    public static final int SLOT_INFUSION = 5;
    public static final int SLOT_COUNT = 6;

    /**
     * Indices into the ContainerData; get() maps each to a live field.
     */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_MAX_PROGRESS = 1;
    public static final int DATA_VOLUME = 2;
    public static final int DATA_LIQUID = 3;
    public static final int DATA_STATUS = 4;
    public static final int DATA_COUNT = 5;

    /**
     * DATA_STATUS reports the ordinal, so reordering these constants changes the numbers the menu
     * receives.
     */
    public enum Status { EMPTY, NEEDS_YEAST, WRONG_YEAST, FERMENTING, READY, INFUSING, NEEDS_INFUSION, INFUSED }

    /**
     * Items in this tag are already finished drinks: pouring one marks the cask finished and
     * needing infusion, and its container is always a glass bottle.
     */
    public static final TagKey<Item> BREWS =
            ItemTags.create(Fermented.resourceLocation("brews"));

    /**
     * Ticks the shared cooldown is set to after a pour or a filled bottle.
     */
    private static final int POUR_INTERVAL = 5;
    private static final int BOTTLE_INTERVAL = 10;

    /**
     * Every change marks the entity dirty. Validity goes through the static isItemValid and
     * rejects everything while level is null.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return level != null && CaskBlockEntity.isItemValid(level, slot, stack);
        }
    };

    /**
     * Exposed to automation instead of the raw inventory so output slots stay extract-only.
     */
    private final IItemHandler automation = new AutomationHandler();

    /**
     * A one-count stack naming what the cask holds; volume counts the units of it.
     */
    private ItemStack liquid = ItemStack.EMPTY;
    private int volume;
    private boolean finished;

    /**
     * Persisted to NBT and used as the fermenting flag; recipe is only a cache filled by
     * resolveRecipe.
     */
    @Nullable
    private ResourceLocation recipeId;
    @Nullable
    private RecipeHolder<FermentingRecipe> recipe;
    private int progress;
    private int maxProgress;

    /**
     * Lees rolled at the end of fermentation that did not yet fit SLOT_BYPRODUCT.
     */
    private ItemStack pendingByproduct = ItemStack.EMPTY;
    /**
     * Counts down every tick; pouring and bottling both wait for zero.
     */
    private int cooldown;

    /**
     * Non-empty exactly while infusing; holds a one-count copy of the consumed infusion item.
     */
    private ItemStack infusion = ItemStack.EMPTY;
    /**
     * Set by the first filled bottle; blocks further pours and infusion until the cask empties.
     */
    private boolean bottling;
    private boolean needsInfusion;
    private boolean infused;
    // every ingredient that went into the current liquid; learned when a brew is taken
    private final Set<Item> ingredients = new LinkedHashSet<>();

    /**
     * Read-only view for the menu: set() ignores writes, and DATA_LIQUID is -1 when empty,
     * otherwise the item's numeric registry id.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                case DATA_MAX_PROGRESS -> maxProgress;
                case DATA_VOLUME -> volume;
                case DATA_LIQUID -> liquid.isEmpty() ? -1 : BuiltInRegistries.ITEM.getId(liquid.getItem());
                case DATA_STATUS -> status().ordinal();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public CaskBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.CASK_BLOCK_ENTITY.get(), pos, state);
    }

    // --- Slot classification -------------------------------------------------------------------

    public static boolean isItemValid(Level level, int slot, ItemStack stack) {
        // Output slots fall to the default case, so players and automation can never place items
        // there.
        return switch (slot) {
            case SLOT_BASE -> isBase(level, stack);
            case SLOT_YEAST -> isYeast(level, stack);
            case SLOT_BOTTLE -> stack.is(Items.GLASS_BOTTLE);
            case SLOT_INFUSION -> Fermentables.isInfusion(stack);
            default -> false;
        };
    }

    public static boolean isOutput(int slot) {
        return slot == SLOT_OUTPUT || slot == SLOT_BYPRODUCT;
    }

    /**
     * A stack is a base if it is a brew or matches the base ingredient of any fermenting recipe.
     */
    public static boolean isBase(Level level, ItemStack stack) {
        return !stack.isEmpty() && (stack.is(BREWS)
                || recipes(level).stream().anyMatch(holder -> holder.value().base().test(stack)));
    }

    private static ItemStack containerOf(ItemStack poured) {
        // A brew leaves a glass bottle; anything else leaves its crafting remainder, which is
        // empty when it has none.
        return poured.is(BREWS) ? new ItemStack(Items.GLASS_BOTTLE) : poured.getCraftingRemainingItem();
    }

    public static boolean isYeast(Level level, ItemStack stack) {
        return !stack.isEmpty()
                && recipes(level).stream().anyMatch(holder -> holder.value().yeast().test(stack));
    }

    private static List<RecipeHolder<FermentingRecipe>> recipes(Level level) {
        return level.getRecipeManager().getAllRecipesFor(Registration.FERMENTING_RECIPE_TYPE.get());
    }

    /**
     * When several recipes match, the first in the recipe manager's list wins.
     */
    public static Optional<RecipeHolder<FermentingRecipe>> findRecipe(Level level, ItemStack base, ItemStack yeast) {
        if (base.isEmpty() || yeast.isEmpty()) {
            return Optional.empty();
        }
        return recipes(level).stream()
                .filter(holder -> holder.value().matches(base, yeast))
                .findFirst();
    }

    // --- Read access ---------------------------------------------------------------------------

    public ItemStackHandler inventory() {
        return inventory;
    }

    public IItemHandler automationHandler() {
        return automation;
    }

    public ContainerData data() {
        return data;
    }

    public ItemStack liquid() {
        return liquid;
    }

    public int volume() {
        return volume;
    }

    /**
     * Uses recipeId rather than the cached holder, so the cask still counts as fermenting right
     * after loading.
     */
    public boolean isFermenting() {
        return recipeId != null;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<Item> ingredients() {
        return ingredients;
    }

    /** Called by the menu when a player takes a brew: the player learns what was in it. */
    public void onBrewTaken(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            NoteDiscovery.learn(serverPlayer, ingredients);
        }
    }

    public boolean isInfusing() {
        return !infusion.isEmpty();
    }

    public Status status() {
        // Order matters: infusing clears finished, so INFUSING must be checked before the finished
        // states. WRONG_YEAST needs yeast present that no recipe pairs with the liquid; too little
        // matching yeast still reads NEEDS_YEAST.
        if (volume == 0) {
            return Status.EMPTY;
        }
        if (isInfusing()) {
            return Status.INFUSING;
        }
        if (finished) {
            return needsInfusion ? Status.NEEDS_INFUSION : infused ? Status.INFUSED : Status.READY;
        }
        if (isFermenting()) {
            return Status.FERMENTING;
        }
        ItemStack yeast = inventory.getStackInSlot(SLOT_YEAST);
        if (!yeast.isEmpty() && level != null && findRecipe(level, liquid, yeast).isEmpty()) {
            return Status.WRONG_YEAST;
        }
        return Status.NEEDS_YEAST;
    }

    /** Yeast needed for the given volume: one per BOTTLES_PER_YEAST bottles, rounded up. */
    public static int yeastNeeded(int volume) {
        // Examples: volume 0 gives 0, 5 gives (5+3)/4 = 2, and 16 gives 4.
        return (volume + BOTTLES_PER_YEAST - 1) / BOTTLES_PER_YEAST;
    }

    public int comparatorSignal() {
        // Maps 1..16 onto 1..15: volume 1 gives 1, 8 gives 1 + 98/15 = 7, and 16 gives 15.
        return volume == 0 ? 0 : 1 + (volume - 1) * 14 / (CAPACITY - 1);
    }

    /** Items to spill when the block breaks: held inputs plus the undelivered yeast byproduct. */
    public List<ItemStack> drops() {
        // The liquid itself is lost; only slot contents and the pending byproduct are returned.
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (!inventory.getStackInSlot(i).isEmpty()) {
                drops.add(inventory.getStackInSlot(i));
            }
        }
        if (!pendingByproduct.isEmpty()) {
            drops.add(pendingByproduct);
        }
        return drops;
    }

    // --- Behaviour -----------------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, CaskBlockEntity cask) {
        cask.tick(level, pos, state);
    }

    /**
     * Each tick runs at most one stage action, chosen in priority order, then tries to deliver the
     * byproduct and syncs the corked block state.
     */
    private void tick(Level level, BlockPos pos, BlockState state) {
        boolean changed = false;

        if (cooldown > 0) {
            cooldown--;
        }

        // An infusion in progress is checked first, so it runs to completion before anything else.
        if (isInfusing()) {
            if (++progress >= maxProgress) {
                finishInfusion(level, pos);
            }
            changed = true;
        } else if (isFermenting()) {
            // The holder may be null after a load or a recipe reload until resolveRecipe finds it
            // again.
            RecipeHolder<FermentingRecipe> active = resolveRecipe(level);
            if (active == null) { // recipe vanished on reload
                clearFermentation();
            } else if (++progress >= maxProgress) {
                finish(level, pos, active.value());
            }
            changed = true;
        } else if (!finished) {
            // While filling, pouring comes first; tryStart also refuses while a pour is possible,
            // so fermentation waits until the base runs out or the cask is full.
            if (cooldown == 0 && tryPour(level, pos)) {
                cooldown = POUR_INTERVAL;
                changed = true;
            } else if (tryStart(level, pos)) {
                changed = true;
            }
        } else if (canPour(level)) {
            // A finished brew may still take more of the same brew before infusing or bottling.
            if (cooldown == 0 && tryPour(level, pos)) {
                cooldown = POUR_INTERVAL;
                changed = true;
            }
        } else if (tryStartInfusion(level, pos)) {
            changed = true;
        } else if (!needsInfusion && cooldown == 0 && tryBottle(level, pos)) {
            cooldown = BOTTLE_INTERVAL;
            changed = true;
        }

        // The byproduct waits here until the byproduct slot has room for the whole stack. It is
        // never split or lost: drops() spills it if the block breaks, and finish() if the next
        // batch's lees come first.
        if (!pendingByproduct.isEmpty() && insertResult(SLOT_BYPRODUCT, pendingByproduct)) {
            pendingByproduct = ItemStack.EMPTY;
            changed = true;
        }

        // CORKED tracks fermenting or infusing; the block is only updated on a change, with a
        // placing sound when corking and a hit sound when uncorking.
        boolean corked = isFermenting() || isInfusing();
        if (state.getValue(CaskBlock.CORKED) != corked) {
            level.setBlock(pos, state.setValue(CaskBlock.CORKED, corked), Block.UPDATE_ALL);
            level.playSound(null, pos,
                    corked ? SoundEvents.WOOD_PLACE : SoundEvents.WOOD_HIT,
                    SoundSource.BLOCKS, 0.6F, 1.4F);
        }

        if (changed) {
            setChanged();
        }
    }

    private boolean canPour(Level level) {
        ItemStack base = inventory.getStackInSlot(SLOT_BASE);
        // No pour when the base slot is empty, the cask is full, or the stack is not a base.
        if (base.isEmpty() || volume >= CAPACITY || !isBase(level, base)) {
            return false;
        }
        // Item and components must both match, so the same item with different data counts as a
        // different drink.
        if (volume > 0 && !ItemStack.isSameItemSameComponents(liquid, base)) {
            return false; // one drink per cask
        }
        // A finished brew takes no more sources except a drink, and never after bottling or infusing.
        if (finished && (bottling || infused || !base.is(BREWS))) {
            return false;
        }
        // The empty container must fit the bottle slot first, so a full stack of bottles there
        // stalls pouring brews.
        ItemStack container = containerOf(base);
        return container.isEmpty() || fits(SLOT_BOTTLE, container);
    }

    private boolean tryPour(Level level, BlockPos pos) {
        if (!canPour(level)) {
            return false;
        }
        // Only one unit is poured per call, since cooldown spaces pours out.
        ItemStack poured = inventory.extractItem(SLOT_BASE, 1, false);
        ItemStack container = containerOf(poured);
        if (!container.isEmpty()) {
            // The result is not checked here because canPour already confirmed the container fits.
            insertResult(SLOT_BOTTLE, container.copy());
        }
        // Ingredients are reset only when a brew goes into an empty cask; a plain base is recorded
        // later by tryStart.
        if (volume == 0 && poured.is(BREWS)) {
            ingredients.clear(); // a fresh brew, not an addition to whatever was here before
        }
        // Replaced on every pour; canPour guarantees it matches the previous liquid.
        liquid = poured.copyWithCount(1);
        volume++;
        if (poured.is(BREWS)) {
            finished = true;
            needsInfusion = true; // a poured brew must be infused before bottling
        }
        level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 0.7F, 1.0F);
        return true;
    }

    private boolean tryStart(Level level, BlockPos pos) {
        if (volume == 0 || canPour(level)) {
            return false; // empty cask, or another pour is still available
        }
        ItemStack yeast = inventory.getStackInSlot(SLOT_YEAST);
        Optional<RecipeHolder<FermentingRecipe>> match = findRecipe(level, liquid, yeast);
        // The whole volume is paid for at once; for example volume 6 needs 2 yeast and fails with
        // only 1.
        int needed = yeastNeeded(volume);
        if (match.isEmpty() || yeast.getCount() < needed) {
            return false;
        }
        inventory.extractItem(SLOT_YEAST, needed, false);
        ingredients.clear(); // start over from the current base
        ingredients.add(liquid.getItem());
        infused = false;
        recipe = match.get();
        recipeId = recipe.id();
        progress = 0;
        // Duration comes from the config, given the recipe's ferment time and the yeast stack.
        maxProgress = FermentedConfig.fermentTicks(recipe.value().fermentTime(), yeast);
        level.playSound(null, pos, SoundEvents.COMPOSTER_FILL_SUCCESS, SoundSource.BLOCKS, 0.8F, 1.0F);
        return true;
    }

    /**
     * Turns the fermented liquid into the recipe's drink and queues any byproduct; the caller has
     * already confirmed the recipe still exists.
     */
    private void finish(Level level, BlockPos pos, FermentingRecipe done) {
        // Byproduct count scales with the yeast used for this volume.
        ItemStack lees = WeightedOutput.roll(done.byproducts(), level.random);
        if (!lees.isEmpty()) {
            // For example, a roll of 2 at volume 9 gives 2 × yeastNeeded(9) = 6, capped at the
            // item's maximum stack size.
            lees.setCount(Math.min(lees.getMaxStackSize(), lees.getCount() * yeastNeeded(volume)));
            // Lees still waiting from an earlier batch are spilled rather than replaced.
            if (!pendingByproduct.isEmpty()) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), pendingByproduct);
            }
            pendingByproduct = lees;
        }
        // The base may give the drink a more specific name; otherwise the recipe result is kept.
        ItemStack drink = done.result().copyWithCount(1);
        // afterPrimary receives the result item and a base choice picked from the liquid. If it
        // returns the same item, the recipe's stack with its components is kept; otherwise a plain
        // stack of the new item is used.
        Item named = DrinkStyle.afterPrimary(drink.getItem(),
                Fermentables.pick(liquid, BrewRole.BASE, level.random));
        liquid = named == drink.getItem() ? drink : new ItemStack(named);
        finished = true; // needsInfusion is left as the pour set it
        clearFermentation();
        level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.8F, 0.9F);
    }

    public boolean canStartInfusion() {
        ItemStack candidate = inventory.getStackInSlot(SLOT_INFUSION);
        // Needs one infusion item per yeastNeeded(volume), e.g. 3 for volume 10, and never after
        // bottling began or a previous infusion.
        return finished && !bottling && !infused && !isInfusing()
                && Fermentables.isInfusion(candidate)
                && candidate.getCount() >= yeastNeeded(volume);
    }

    private boolean tryStartInfusion(Level level, BlockPos pos) {
        if (!canStartInfusion()) {
            return false;
        }
        // Consumes the full count but keeps only a one-count copy as the record of what is
        // infusing.
        infusion = inventory.extractItem(SLOT_INFUSION,
                yeastNeeded(volume), false).copyWithCount(1);
        needsInfusion = false;
        ingredients.add(infusion.getItem());
        // Clearing finished routes the next ticks into the infusing branch, which reuses progress
        // and maxProgress.
        finished = false; // the infusion reuses the progress counters
        progress = 0;
        // Clamped so a config value of zero or less still gives at least one tick.
        maxProgress = Math.max(1, FermentedConfig.INFUSION_TIME.get());
        level.playSound(null, pos, SoundEvents.COMPOSTER_FILL_SUCCESS, SoundSource.BLOCKS, 0.8F, 1.2F);
        return true;
    }

    private void finishInfusion(Level level, BlockPos pos) {
        // afterInfusion decides the new drink from the current liquid and a picked infusion role;
        // the liquid stack is replaced only when the item changes.
        Item result = DrinkStyle.afterInfusion(
                liquid.getItem(), Fermentables.pick(infusion, BrewRole.INFUSION, level.random));
        if (result != liquid.getItem()) {
            liquid = new ItemStack(result);
        }
        infusion = ItemStack.EMPTY;
        finished = true;
        infused = true;
        progress = 0;
        maxProgress = 0;
        level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.8F, 1.1F);
    }

    /**
     * Converts one glass bottle into one copy of the one-count liquid, so each fill adds exactly
     * one item to the output.
     */
    private boolean tryBottle(Level level, BlockPos pos) {
        if (volume == 0 || !inventory.getStackInSlot(SLOT_BOTTLE).is(Items.GLASS_BOTTLE)
                || !fits(SLOT_OUTPUT, liquid)) {
            return false;
        }
        inventory.extractItem(SLOT_BOTTLE, 1, false);
        insertResult(SLOT_OUTPUT, liquid.copy());
        volume--;
        bottling = true; // first drawn bottle switches the cask to serving-only
        // Emptying resets the drink flags; needsInfusion is already false because tick only
        // bottles when it is. Ingredients stay until the next fresh brew or fermentation, so the
        // last bottle still teaches them.
        if (volume == 0) {
            liquid = ItemStack.EMPTY;
            finished = false;
            bottling = false;
            infused = false;
        }
        level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.7F, 1.0F);
        return true;
    }

    private void clearFermentation() {
        recipe = null;
        recipeId = null;
        progress = 0;
        maxProgress = 0;
    }

    @Nullable
    private RecipeHolder<FermentingRecipe> resolveRecipe(Level level) {
        if (recipe == null && recipeId != null) {
            recipe = level.getRecipeManager().byKey(recipeId)
                    .filter(holder -> holder.value().getType()
                            == Registration.FERMENTING_RECIPE_TYPE.get())
                    .map(holder -> (RecipeHolder<FermentingRecipe>) holder)
                    .orElse(null);
        }
        return recipe;
    }

    /** True when the whole stack fits the target slot (respecting its stack limit). */
    private boolean fits(int slot, ItemStack stack) {
        // An empty target slot always counts as fitting, whatever the stack size.
        ItemStack current = inventory.getStackInSlot(slot);
        if (current.isEmpty()) {
            return true;
        }
        return ItemStack.isSameItemSameComponents(current, stack)
                && current.getCount() + stack.getCount()
                        <= Math.min(current.getMaxStackSize(), inventory.getSlotLimit(slot));
    }

    /**
     * All or nothing: either the whole stack goes in or nothing changes. setStackInSlot skips
     * isItemValid, which is how the cask fills its output slots.
     */
    private boolean insertResult(int slot, ItemStack stack) {
        if (!fits(slot, stack)) {
            return false;
        }
        ItemStack current = inventory.getStackInSlot(slot);
        inventory.setStackInSlot(slot, current.isEmpty() ? stack.copy()
                : current.copyWithCount(current.getCount() + stack.getCount()));
        return true;
    }

    // --- Menu + NBT ----------------------------------------------------------------------------

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("container.fermented.cask");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // The menu gets the raw inventory and onBrewTaken as the callback for taking a brew.
        return new CaskMenu(containerId, playerInventory, inventory, data,
                ContainerLevelAccess.create(player.level(), worldPosition), this::onBrewTaken);
    }

    /**
     * Empty stacks and a null recipe are left out, and loadAdditional treats a missing key as
     * empty. Ingredients are stored as item registry key strings in insertion order.
     */
    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        if (!liquid.isEmpty()) {
            tag.put("liquid", liquid.save(registries));
        }
        tag.putInt("volume", volume);
        tag.putBoolean("finished", finished);
        if (recipeId != null) {
            tag.putString("recipe", recipeId.toString());
        }
        tag.putInt("progress", progress);
        tag.putInt("max_progress", maxProgress);
        if (!pendingByproduct.isEmpty()) {
            tag.put("pending_byproduct", pendingByproduct.save(registries));
        }
        if (!infusion.isEmpty()) {
            tag.put("infusion", infusion.save(registries));
        }
        tag.putBoolean("bottling", bottling);
        tag.putBoolean("needs_infusion", needsInfusion);
        tag.putBoolean("infused", infused);
        ListTag used = new ListTag();
        ingredients.forEach(item -> used.add(
                StringTag.valueOf(BuiltInRegistries.ITEM.getKey(item).toString())));
        tag.put("ingredients", used);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(tag, registries);
        // Copied so the incoming tag is not changed; forcing Size makes deserializeNBT always
        // resize the handler to six slots.
        CompoundTag saved = tag.getCompound("inventory").copy();
        saved.putInt("Size", SLOT_COUNT); // always restore the full slot count
        inventory.deserializeNBT(registries, saved);
        liquid = tag.contains("liquid")
                ? ItemStack.parse(registries, tag.get("liquid")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        volume = tag.getInt("volume");
        finished = tag.getBoolean("finished");
        // tryParse gives null for a malformed id, leaving the cask not fermenting.
        recipeId = tag.contains("recipe") ? ResourceLocation.tryParse(tag.getString("recipe")) : null;
        // The cache is cleared so the first tick looks the recipe up against the current recipe
        // manager.
        recipe = null;
        progress = tag.getInt("progress");
        maxProgress = tag.getInt("max_progress");
        pendingByproduct = tag.contains("pending_byproduct")
                ? ItemStack.parse(registries, tag.get("pending_byproduct")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        // "adjunct" is the legacy key for the infusion
        String infusionKey = tag.contains("infusion") ? "infusion" : "adjunct";
        infusion = tag.contains(infusionKey)
                ? ItemStack.parse(registries, tag.get(infusionKey)).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        bottling = tag.getBoolean("bottling");
        // Either flag key sets needsInfusion.
        needsInfusion = tag.getBoolean("needs_infusion") || tag.getBoolean("needs_adjunct");
        infused = tag.getBoolean("infused");
        if (liquid.is(BREWS) && !finished && recipeId == null && infusion.isEmpty()) {
            finished = true; // a poured brew with nothing in progress counts as finished
        }
        ingredients.clear();
        // Unparseable ids and items missing from the registry are skipped; the set keeps the saved
        // order.
        for (Tag id : tag.getList("ingredients", Tag.TAG_STRING)) {
            ResourceLocation location = ResourceLocation.tryParse(id.getAsString());
            if (location != null) {
                BuiltInRegistries.ITEM.getOptional(location).ifPresent(ingredients::add);
            }
        }
    }

    /** Pipes and droppers: output slots only extract, every slot only accepts valid items. */
    private class AutomationHandler implements IItemHandler {
        @Override
        public int getSlots() {
            return SLOT_COUNT;
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            return inventory.getStackInSlot(slot);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Inserts into output slots are refused by returning the stack unchanged; other slots
            // go through the inventory, which checks isItemValid.
            return isOutput(slot) ? stack : inventory.insertItem(slot, stack, simulate);
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Input slots return nothing, so automation can only pull drinks, byproducts and
            // nothing else.
            return isOutput(slot) ? inventory.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return inventory.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Output slots report invalid even though they hold items.
            return !isOutput(slot) && inventory.isItemValid(slot, stack);
        }
    }
}
