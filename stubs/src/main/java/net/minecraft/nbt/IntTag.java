// Plain stand-in for Minecraft 1.21.1: an NBT int.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }
    /**
     * Allocates; the game caches small values.
     */
    public static IntTag valueOf(int data) { return new IntTag(data); }
    public byte getId() { return TAG_INT; }
    public Number getAsNumber() { return data; }
    @Override public String toString() { return data + ""; }
}
