package com.callatro.fermented.items;

import com.callatro.fermented.Registration;
import com.callatro.fermented.drinks.BrewDiscovery;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Big Book of Brewing: using it opens the player's ledger. */
public class BrewingBookItem extends Item {
    public BrewingBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // Only the server opens the ledger; the client just reports success.
        if (player instanceof ServerPlayer serverPlayer) {
            BrewDiscovery.openBook(serverPlayer, hand);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    /**
     * Signs the stack if it is an unsigned Big Book, or else the first unsigned one inside its
     * container contents, keeping every other entry where it is.
     *
     * @param signature the signature to write; {@code null} only asks whether signing is possible
     * @return whether a book was (or could be) signed
     */
    public static boolean sign(ItemStack stack, @Nullable BookSignature signature) {
        if (stack.getItem() instanceof BrewingBookItem) {
            // A signed book is never signed over.
            if (stack.has(Registration.BOOK_SIGNATURE)) {
                return false;
            }
            if (signature != null) {
                stack.set(Registration.BOOK_SIGNATURE, signature);
            }
            return true;
        }
        // A stack that is neither a book nor a container cannot be signed.
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents == null) {
            return false;
        }
        // Sized to the slot count so every entry, empty ones included, keeps its slot when written
        // back.
        NonNullList<ItemStack> items = NonNullList.withSize(contents.getSlots(), ItemStack.EMPTY);
        contents.copyInto(items);
        for (ItemStack inside : items) {
            // Recursion searches nested containers depth-first; the first book that can be signed
            // wins.
            if (sign(inside, signature)) {
                if (signature != null) {
                    // Written back only when signing for real; a null probe leaves the stack
                    // untouched.
                    stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
                }
                return true;
            }
        }
        return false;
    }
}
