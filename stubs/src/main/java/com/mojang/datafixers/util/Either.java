// Plain stand-in for DataFixerUpper: one of two values.
package com.mojang.datafixers.util;

import java.util.function.Function;

public final class Either<L, R> {
    private final L l;
    private final R r;
    private final boolean isLeft;

    private Either(L l, R r, boolean isLeft) { this.l = l; this.r = r; this.isLeft = isLeft; }
    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null, true); }
    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value, false); }
    public <T> T map(Function<? super L, ? extends T> fl, Function<? super R, ? extends T> fr) { return isLeft ? fl.apply(l) : fr.apply(r); }
    @Override public String toString() { return isLeft ? "Left[" + l + "]" : "Right[" + r + "]"; }
}
