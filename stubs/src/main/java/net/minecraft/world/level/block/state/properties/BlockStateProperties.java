// Plain stand-in for Minecraft 1.21.1: shared block state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty HAS_BOOK = BooleanProperty.create("has_book");
    /**
     * Minecraft passes north, east, south and west, in that order.
     */
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
}
