// Stand-in for Minecraft's AbstractSoundInstance (concrete here): a sound event played at a point.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final double x, y, z;

    public AbstractSoundInstance(SoundEvent sound, double x, double y, double z) { location = sound.m_11660_(); this.x = x; this.y = y; this.z = z; }
    public ResourceLocation m_7904_() { return location; }
    public double m_7772_() { return x; }
    public double m_7780_() { return y; }
    public double m_7778_() { return z; }
}
