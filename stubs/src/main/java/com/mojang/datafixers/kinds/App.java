// Plain stand-in for DataFixerUpper: a value of a type constructor applied to a type.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
