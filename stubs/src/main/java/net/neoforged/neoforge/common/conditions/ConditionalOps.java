// Plain stand-in for NeoForge 21.1: ops that evaluate load conditions (not rebuilt by the stand-in).
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.resources.RegistryOps;

public class ConditionalOps<T> extends RegistryOps<T> {
    public ConditionalOps(RegistryOps<T> ops, ICondition.IContext context) {
        super(ops);
    }

    /**
     * Always throws; NeoForge returns a working codec.
     */
    public static <T> Codec<Optional<WithConditions<T>>> createConditionalCodecWithConditions(Codec<T> ownerCodec) {
        throw new UnsupportedOperationException("NeoForge's conditional codecs are not rebuilt by the stand-in");
    }
}
