// Stand-in for Forge's PlaySoundEvent.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

/**
 * Holds only the sound here, while Forge's event also lets listeners replace it.
 */
public class PlaySoundEvent extends Event {
    private final SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) { this.sound = sound; }
    public SoundInstance getSound() { return sound; }
}
