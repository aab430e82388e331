// Plain stand-in for Minecraft 1.21.1: registry access while building commands.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
}
