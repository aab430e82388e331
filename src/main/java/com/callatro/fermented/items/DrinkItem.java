package com.callatro.fermented.items;

import com.callatro.fermented.config.FermentedConfig;
import com.callatro.fermented.drinks.DrinkStyle;
import com.callatro.fermented.notes.BrewNote;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A bottled drink with a tint. A base drink has an effect of its own; a named brew gives its base
 * drink's effect plus the effect of its note.
 */
public class DrinkItem extends Item {

    /**
     * A drink's own effect.
     *
     * @param durationSeconds how long it lasts, configured
     * @param nausea          the configured chance the drink causes Nausea
     */
    public record Effect(Holder<MobEffect> effect, int amplifier, ModConfigSpec.IntValue durationSeconds,
            ModConfigSpec.DoubleValue nausea) {
    }

    private final int color;
    @Nullable
    private final Effect effect;

    public DrinkItem(Properties properties, int color) {
        // A drink with no effect of its own.
        this(properties, color, null);
    }

    public DrinkItem(Properties properties, int color, @Nullable Effect effect) {
        super(properties);
        this.color = color;
        this.effect = effect;
    }

    /** The tint, as ARGB. */
    public int color() {
        return color;
    }

    /** The drink's own effect or, for a named brew, its base drink's; null when there is none. */
    @Nullable
    public static Effect effectOf(Item item) {
        // Gives null when the base item is not a DrinkItem.
        return DrinkStyle.baseOf(item) instanceof DrinkItem drink ? drink.effect : null;
    }

    @Override
    public @NotNull ItemStack finishUsingItem(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity drinker) {
        if (!level.isClientSide) {
            // Runs before the stack shrinks: an emptied stack reports air as its item, and the
            // effects would be lost.
            applyEffects(drinker, stack.getItem());
        }
        // Eating the food part also counts the drink as used and takes one from the stack.
        ItemStack left = super.finishUsingItem(stack, level, drinker);
        // The last drink turns into the bottle in hand.
        if (left.isEmpty()) {
            return new ItemStack(Items.GLASS_BOTTLE);
        }
        // Otherwise the bottle goes to the inventory, or is dropped when it is full; creative
        // players get none.
        if (drinker instanceof Player player && !player.hasInfiniteMaterials()) {
            ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
            if (!player.getInventory().add(bottle)) {
                player.drop(bottle, false);
            }
        }
        return left;
    }

    /** The drink's effect, the brew's note effect, then a chance of Nausea from both. */
    private static void applyEffects(LivingEntity drinker, Item item) {
        // The chances add up and are rolled once: 0.1 and 0.25 give 0.35, and a sum of 1 or more
        // always causes Nausea.
        double nausea = 0;
        Effect own = effectOf(item);
        if (own != null) {
            refill(drinker, own.effect, own.amplifier, own.durationSeconds.get());
            nausea += own.nausea.get();
        }
        BrewNote note = DrinkStyle.of(item).map(DrinkStyle::effectNote).orElse(null);
        if (note != null) {
            // Note effects always use amplifier 0.
            refill(drinker, note.effect(), 0, FermentedConfig.NOTE_SECONDS.get(note).get());
            nausea += FermentedConfig.NOTE_NAUSEA.get(note).get();
        }
        int nauseaSeconds = FermentedConfig.NAUSEA_DURATION.get();
        // A Nausea duration of 0 turns it off.
        if (nauseaSeconds > 0 && drinker.getRandom().nextDouble() < nausea) {
            // Seconds to ticks, 20 per second: 5 s becomes 100 ticks.
            drinker.addEffect(new MobEffectInstance(MobEffects.CONFUSION, nauseaSeconds * 20));
        }
    }

    /**
     * Gives the effect afresh: a running one no stronger is removed first, so effects that act when
     * they start, like Absorption, act again.
     */
    private static void refill(LivingEntity drinker, Holder<MobEffect> effect, int amplifier, int seconds) {
        // A duration of 0 or less skips the effect.
        if (seconds > 0) {
            MobEffectInstance running = drinker.getEffect(effect);
            // A stronger running effect is left in place, and the new one goes through addEffect's
            // own merging.
            if (running != null && running.getAmplifier() <= amplifier) {
                drinker.removeEffect(effect);
            }
            drinker.addEffect(new MobEffectInstance(effect, seconds * 20, amplifier));
        }
    }

    @Override
    public @NotNull UseAnim getUseAnimation(@NotNull ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public @NotNull SoundEvent getEatingSound() {
        return SoundEvents.GENERIC_DRINK;
    }
}
