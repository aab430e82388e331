// Plain stand-in for Minecraft 1.21.1: the sound manager; records the sounds it is asked to play.
package net.minecraft.client.sounds;
import java.util.*;
import net.minecraft.client.resources.sounds.SoundInstance;
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public void play(SoundInstance sound) { played.add(sound); }
}
