// Plain stand-in for Minecraft 1.21.1: a block entity's update data for clients.
package net.minecraft.network.protocol.game;

import java.util.function.BiFunction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final CompoundTag tag;

    /**
     * Keeps only the tag here, while Minecraft's packet also carries the block position and block
     * entity type.
     */
    private ClientboundBlockEntityDataPacket(CompoundTag tag) { this.tag = tag; }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity, BiFunction<BlockEntity, RegistryAccess, CompoundTag> dataGetter) {
        RegistryAccess registries = blockEntity.getLevel().registryAccess();
        return new ClientboundBlockEntityDataPacket(dataGetter.apply(blockEntity, registries));
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) { return create(blockEntity, BlockEntity::getUpdateTag); }

    public CompoundTag getTag() { return tag; }
}
