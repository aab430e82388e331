// Plain stand-in for Minecraft 1.21.1: a level holding blocks, block entities and entities; records sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public record Sound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions particle, double x, double y, double z) {}

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long dayTime, gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    public abstract RecipeManager getRecipeManager();
    public abstract RegistryAccess registryAccess();
    @Nullable public MinecraftServer getServer() { return null; }
    public abstract List<? extends Player> players();
    public long getDayTime() { return dayTime; }
    public long getGameTime() { return gameTime; }

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * Never calls neighborChanged or rejects positions outside the build height; Minecraft does
     * both.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null && be.getType().isValid(state)) be.setBlockState(state);
            else if ((be = eb.newBlockEntity(pos, state)) != null) setBlockEntity(be);
        }
        if ((flags & 16) == 0) for (Direction d : Direction.values()) {
            BlockPos np = pos.relative(d);
            BlockState ns = getBlockState(np), updated = ns.updateShape(d.getOpposite(), state, this, np, pos);
            if (updated != ns) {
                if (updated.isAir()) destroyBlock(np, true); else setBlock(np, updated, flags & ~Block.UPDATE_NEIGHBORS);
            }
        }
        return true;
    }

    /**
     * Ignores isMoving and always leaves air, whereas Minecraft leaves the block's fluid behind
     * and passes isMoving on as a flag.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /**
     * Plays no break sound or particles and leaves air instead of any fluid, unlike Minecraft.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the sound for later checks; nothing is played or sent.
        sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Only the position is recorded; the velocity arguments are dropped.
        particles.add(new Particle(particle, x, y, z));
    }

    @Nullable public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
        return cap.getCapability(this, pos, null, null, context);
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        // Tests the entity's position point, whereas Minecraft keeps any entity whose bounding box
        // intersects the box.
        for (Entity e : entities) if (type.isInstance(e) && !e.isRemoved() && box.contains(e.position()) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    protected void tickLevel() {
        gameTime++;
        // Advances every tick, ignoring the doDaylightCycle rule Minecraft checks.
        dayTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) if (!be.isRemoved()) tickBlockEntity(be);
        // Each randomly ticking block rolls 3 in 4096 per tick, ignoring the randomTickSpeed rule
        // Minecraft reads.
        if (this instanceof ServerLevel server)
            for (Map.Entry<BlockPos, BlockState> e : List.copyOf(blocks.entrySet()))
                if (e.getValue().isRandomlyTicking() && random.nextInt(4096) < 3 && getBlockState(e.getKey()) == e.getValue())
                    e.getValue().randomTick(server, e.getKey(), random);
        entities.removeIf(Entity::isRemoved);
        for (Entity e : List.copyOf(entities)) e.tick();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.getTicker(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
