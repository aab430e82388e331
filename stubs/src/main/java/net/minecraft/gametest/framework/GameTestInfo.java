// Plain stand-in for Minecraft 1.21.1: one running game test (its region, tick count, scheduled checks and outcome).
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class GameTestInfo {
    private final ServerLevel level;
    private final BlockPos origin;
    private final int timeoutTicks;
    private final TreeMap<Long, List<Runnable>> scheduled = new TreeMap<>();
    final List<Entity> spawned = new ArrayList<>();
    private long tick;
    private boolean done;
    @Nullable private Throwable error;

    public GameTestInfo(ServerLevel level, BlockPos origin, int timeoutTicks) {
        this.level = level;
        this.origin = origin;
        this.timeoutTicks = timeoutTicks;
    }

    public ServerLevel getLevel() { return level; }
    public BlockPos getOrigin() { return origin; }
    public long getTick() { return tick; }
    public boolean isDone() { return done; }
    @Nullable public Throwable getError() { return error; }
    public List<Entity> getSpawned() { return spawned; }

    public void setRunAtTickTime(long at, Runnable task) { scheduled.computeIfAbsent(at, t -> new ArrayList<>()).add(task); }

    public void succeed() { done = true; }

    public void fail(Throwable cause) {
        if (done) return;
        error = cause;
        done = true;
    }

    public void tick() {
        tick++;
        // Only tasks keyed exactly at this tick run; the game also runs tasks whose time has
        // already passed.
        List<Runnable> due = scheduled.remove(tick);
        try {
            if (due != null) for (Runnable r : due) if (!done) r.run();
        } catch (Throwable t) {
            fail(t);
        }
        // The game fails with a timeout exception type, not an assertion.
        if (!done && tick >= timeoutTicks) fail(new GameTestAssertException("Timed out after " + timeoutTicks + " ticks"));
    }
}
