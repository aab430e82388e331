package com.callatro.fermented.mixin;

import com.callatro.fermented.items.BrewingBookItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/*
 *  LecternBlockEntityMixin
 *  Ensures the Brewing Book ItemStack is included in the chunk sync packet
 *  so it is available on client in MP immediately (avoids late/empty stack).
 */
@Mixin(LecternBlockEntity.class)
public abstract class LecternBlockEntityMixin extends BlockEntity {
  /**
   * Never invoked; exists only so the class compiles against BlockEntity's constructor.
   */
  private LecternBlockEntityMixin(final BlockEntityType<?> type,
                                  final BlockPos pos,
                                  final BlockState state) {
    super(type, pos, state);
  }

  @Override
  public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
    // The double cast through Object is required because the compiler sees this mixin as unrelated
    // to LecternBlockEntity; at runtime the class is merged into it.
    final LecternBlockEntity self = (LecternBlockEntity) (Object) this;
    final CompoundTag tag = new CompoundTag();
    final ItemStack book = self.getBook();
    // Only a Brewing Book is written; any other book leaves the tag without "Book", so the client
    // gets the page alone.
    if (book.getItem() instanceof BrewingBookItem)
      tag.put("Book", book.save(registries));
    // The page is sent for every book, including an empty lectern, where getPage returns whatever
    // the entity holds.
    tag.putInt("Page", self.getPage());
    return tag;
  }

  @Override
  public Packet<ClientGamePacketListener> getUpdatePacket() {
    // Use default implementation semantics (Block Entity Data packet)
    // which will invoke our getUpdateTag above.
    return ClientboundBlockEntityDataPacket.create(this);
  }
}
