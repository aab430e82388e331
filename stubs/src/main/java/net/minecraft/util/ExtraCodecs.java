// Plain stand-in for Minecraft 1.21.1: extra codec helpers.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;

public class ExtraCodecs {
    public static <T> Codec<List<T>> nonEmptyList(Codec<List<T>> codec) {
        return codec.validate(l -> l.isEmpty() ? DataResult.error(() -> "List must have contents") : DataResult.success(l));
    }
}
