// Plain stand-in for DataFixerUpper: applicative functor (point and ap).
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu extends K1 {
    }

    <A> App<F, A> point(A a);

    <A, R> App<F, R> ap(App<F, Function<A, R>> func, App<F, A> arg);
}
