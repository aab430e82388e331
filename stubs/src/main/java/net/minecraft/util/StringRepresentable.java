// Plain stand-in for Minecraft 1.21.1: a value with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
