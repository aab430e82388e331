// Plain stand-in for Minecraft 1.21.1: rotation axes.
package com.mojang.math;
import org.joml.Quaternionf;
@FunctionalInterface public interface Axis {
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);
    Quaternionf rotation(float radians);
    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
