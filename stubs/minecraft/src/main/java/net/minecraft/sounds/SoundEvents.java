// Stand-in for Minecraft's SoundEvents: registers the few vanilla sounds the stand-in world plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11915_ = register("entity.generic.death");

    static {
        // These sounds get no constant field here, unlike in Minecraft's class.
        for (String id : new String[] {"block.grass.step", "block.stone.step", "entity.generic.explode", "block.note_block.bell"}) register(id);
    }

    private static SoundEvent register(String id) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
        return sound;
    }
}
