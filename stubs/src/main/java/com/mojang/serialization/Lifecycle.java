// Plain stand-in for DataFixerUpper: how stable some data is.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    /**
     * Only stable exists here; DataFixerUpper also has experimental and deprecated lifecycles.
     */
    public static Lifecycle stable() { return STABLE; }
}
