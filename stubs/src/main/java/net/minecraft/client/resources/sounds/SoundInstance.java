// Plain stand-in for Minecraft 1.21.1: a sound to play.
package net.minecraft.client.resources.sounds;
public interface SoundInstance {
}
