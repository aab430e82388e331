// Plain stand-in for DataFixerUpper: a data-fixer type (only ever passed as null here).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
