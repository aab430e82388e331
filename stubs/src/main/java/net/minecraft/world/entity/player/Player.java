// Plain stand-in for Minecraft 1.21.1 + NeoForge 21.1: a player with inventory, hands, food, stats and recorded messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;
    private final FoodData foodData = new FoodData();
    @Nullable public AbstractContainerMenu containerMenu;
    public final List<Component> chat = new ArrayList<>(), actionBar = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(level);
        gameProfile = profile;
        uuid = profile.getId();
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
    }

    public abstract boolean isSpectator();
    public abstract boolean isCreative();

    public Inventory getInventory() { return inventory; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public boolean hasInfiniteMaterials() { return isCreative(); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getInventory().getSelected() : getInventory().offhand.get(0);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) getInventory().items.set(getInventory().selected, stack);
        else getInventory().offhand.set(0, stack);
    }

    /**
     * Messages are appended to the public chat or actionBar lists and go nowhere else, unlike
     * Minecraft, where the base Player ignores both calls and only a server player sends them to
     * the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) { (actionBar ? this.actionBar : chat).add(message); }
    @Override public void sendSystemMessage(Component message) { chat.add(message); }

    /**
     * Spawns the stack straight into the level, 1.3 above the feet, with no pickup delay or throw
     * motion, and ignores includeThrowerName. Minecraft throws it from near eye height with a
     * pickup delay and can record the thrower.
     */
    @Nullable public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(Stat<?> stat, int amount) {}

    public boolean canEat(boolean canAlwaysEat) { return canAlwaysEat || foodData.needsFood() || isCreative(); }

    @Override public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        awardStat(Stats.ITEM_USED.get(stack.getItem()));
        return super.eat(level, stack, food);
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    /**
     * Leaves no open menu (null), unlike Minecraft, which falls back to the player's own inventory
     * menu.
     */
    public void closeContainer() { containerMenu = null; }

    @Override public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
