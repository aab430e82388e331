// Plain stand-in for Minecraft 1.21.1: something that lives in a level at a position.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder implements CommandSource {
    protected final RandomSource random = RandomSource.create();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    protected UUID uuid = UUID.randomUUID();
    public int tickCount;
    private float yRot;
    private boolean removed, shiftKeyDown;

    protected Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new Vec3(x, y, z)); }
    public float getYRot() { return yRot; }
    public void setYRot(float rot) { yRot = rot; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isRemoved() { return removed; }
    /**
     * This only sets a flag, while Minecraft also takes the entity out of its level.
     */
    public void discard() { removed = true; }
    /**
     * Minecraft gives the custom name or the entity type's name, but this stub gives the class
     * name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }
    public Component getDisplayName() { return getName(); }
    @Override public void sendSystemMessage(Component message) {}
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
    protected int getPermissionLevel() { return 0; }

    public CommandSourceStack createCommandSourceStack() {
        // Pitch is always 0 here because this stub keeps only yaw, while Minecraft passes the
        // entity's real pitch.
        return new CommandSourceStack(this, position, new Vec2(0f, yRot), level instanceof ServerLevel s ? s : null, getPermissionLevel(),
                getName().getString(), getDisplayName(), level.getServer(), this);
    }
    public void tick() { tickCount++; }
}
