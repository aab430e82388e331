// Plain stand-in for Minecraft 1.21.1's game test runner: runs @GameTest methods on the booted host, one region each.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public final class GameTestRunner {
    public record Result(String name, boolean passed, String message) {}

    private static final int REGION = 16;
    private static int regions;

    private GameTestRunner() {}

    public static List<Method> tests(Class<?> holder) {
        return Arrays.stream(holder.getDeclaredMethods())
            .filter(m -> m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers()))
            .sorted(Comparator.comparing(Method::getName)).toList();
    }

    public static Result run(Method test) {
        Host.boot();
        ServerLevel level = Host.level();
        BlockPos origin = new BlockPos(1000 + REGION * regions++, 64, 1000);
        // Only timeoutTicks is read from @GameTest, unlike Minecraft, which also builds the test's
        // structure from its template; here the test gets an empty, cleared region.
        GameTestInfo info = new GameTestInfo(level, origin, test.getAnnotation(GameTest.class).timeoutTicks());
        try {
            test.setAccessible(true);
            test.invoke(null, new GameTestHelper(info));
            while (!info.isDone()) {
                Host.tick(1);
                info.tick();
            }
        } catch (InvocationTargetException e) {
            info.fail(e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            info.fail(e);
        } finally {
            clear(level, origin);
            info.getSpawned().forEach(Entity::discard);
        }
        Throwable error = info.getError();
        String name = test.getDeclaringClass().getSimpleName() + "." + test.getName();
        return new Result(name, error == null, error == null ? "passed" : String.valueOf(error.getMessage() != null ? error.getMessage() : error));
    }

    private static void clear(ServerLevel level, BlockPos origin) {
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-2, -2, -2), origin.offset(REGION - 3, REGION - 3, REGION - 3)))
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | 16);
        AABB box = new AABB(origin).inflate(REGION * 2);
        level.getEntitiesOfClass(ItemEntity.class, box).forEach(Entity::discard);
    }
}
