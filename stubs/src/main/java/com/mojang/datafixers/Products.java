// Plain stand-in for DataFixerUpper: the products that RecordCodecBuilder groups build.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.*;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface Products {
    // Only up to five fields, and P2 has no and, unlike DataFixerUpper's products up to sixteen.
    final class P1<F extends K1, T1> {
        private final App<F, T1> t1;
        public P1(App<F, T1> t1) { this.t1 = t1; }
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) { return run(instance, a -> function.apply((T1) a[0]), t1); }
    }

    final class P2<F extends K1, T1, T2> {
        private final App<F, T1> t1; private final App<F, T2> t2;
        public P2(App<F, T1> t1, App<F, T2> t2) { this.t1 = t1; this.t2 = t2; }
        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> function) { return run(instance, a -> function.apply((T1) a[0], (T2) a[1]), t1, t2); }
    }

    final class P3<F extends K1, T1, T2, T3> {
        private final App<F, T1> t1; private final App<F, T2> t2; private final App<F, T3> t3;
        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) { this.t1 = t1; this.t2 = t2; this.t3 = t3; }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function3<T1, T2, T3, R> function) { return run(instance, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2]), t1, t2, t3); }
    }

    final class P4<F extends K1, T1, T2, T3, T4> {
        private final App<F, T1> t1; private final App<F, T2> t2; private final App<F, T3> t3; private final App<F, T4> t4;
        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) { this.t1 = t1; this.t2 = t2; this.t3 = t3; this.t4 = t4; }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> function) { return run(instance, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), t1, t2, t3, t4); }
    }

    final class P5<F extends K1, T1, T2, T3, T4, T5> {
        private final App<F, T1> t1; private final App<F, T2> t2; private final App<F, T3> t3; private final App<F, T4> t4; private final App<F, T5> t5;
        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) { this.t1 = t1; this.t2 = t2; this.t3 = t3; this.t4 = t4; this.t5 = t5; }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> function) { return run(instance, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]), t1, t2, t3, t4, t5); }
    }

    private static <F extends K1, R> App<F, R> run(Applicative<F, ?> in, Function<Object[], R> f, App... ts) {
        App acc = in.point(curry(f, new Object[ts.length], 0));
        for (App t : ts) acc = in.ap(acc, t);
        return acc;
    }

    private static Object curry(Function<Object[], ?> f, Object[] args, int i) {
        return i == args.length ? f.apply(args) : (Function<Object, Object>) a -> {
            Object[] c = args.clone();
            c[i] = a;
            return curry(f, c, i + 1);
        };
    }
}
