// Plain stand-in for Minecraft 1.21.1: DynamicOps that also carry the registries (looked up globally here).
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

public class RegistryOps<T> extends DelegatingOps<T> {
    private RegistryOps(DynamicOps<T> delegate) { super(delegate); }

    protected RegistryOps(RegistryOps<T> other) { this(other.delegate); }

    /**
     * Registries are ignored here; Minecraft keeps them for lookups.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate instanceof RegistryOps<T> r ? r.delegate : delegate);
    }
}
