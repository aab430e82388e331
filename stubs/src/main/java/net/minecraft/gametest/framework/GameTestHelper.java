// Plain stand-in for Minecraft 1.21.1: what a game test uses to act on its region and assert.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * absolutePos only adds the origin, while the game's helper also rotates the position by the
 * test's rotation.
 */
public class GameTestHelper {
    private final GameTestInfo info;

    public GameTestHelper(GameTestInfo info) { this.info = info; }

    public ServerLevel getLevel() { return info.getLevel(); }
    public BlockPos absolutePos(BlockPos pos) { return info.getOrigin().offset(pos); }
    public void setBlock(BlockPos pos, Block block) { setBlock(pos, block.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) { getLevel().setBlock(absolutePos(pos), state, Block.UPDATE_ALL); }
    public BlockState getBlockState(BlockPos pos) { return getLevel().getBlockState(absolutePos(pos)); }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        BlockEntity be = getLevel().getBlockEntity(absolutePos(pos));
        if (be == null) throw new GameTestAssertException("Missing block entity at " + pos);
        return (T) be;
    }

    public void runAfterDelay(long delay, Runnable task) { info.setRunAtTickTime(info.getTick() + delay, task); }
    public void succeed() { info.succeed(); }
    public void fail(String message) { throw new GameTestAssertException(message); }
    public void assertTrue(boolean condition, String message) { if (!condition) fail(message); }
    public void assertFalse(boolean condition, String message) { if (condition) fail(message); }

    public Player makeMockPlayer(GameType type) {
        Player player = new Player(getLevel(), BlockPos.ZERO, 0f, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override public boolean isSpectator() { return type == GameType.SPECTATOR; }
            @Override public boolean isCreative() { return type.isCreative(); }
        };
        info.spawned.add(player);
        return player;
    }

    public ServerPlayer makeMockServerPlayerInLevel() {
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(new GameProfile(UUID.randomUUID(), "test-mock-player"), false);
        ServerPlayer player = new ServerPlayer(getLevel().getServer(), getLevel(), cookie.gameProfile(), cookie.clientInformation()) {
            @Override public boolean isSpectator() { return false; }
            @Override public boolean isCreative() { return true; }
        };
        // The connection is null here, whereas the game's helper gives the mock player an
        // in-memory connection.
        player.connection = new ServerGamePacketListenerImpl(getLevel().getServer(), null, player, cookie);
        getLevel().addFreshEntity(player);
        info.spawned.add(player);
        return player;
    }
}
