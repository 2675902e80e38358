/*
 * Bridges this mod to Sound Attract in two ways. One method forwards a sound to the server as a
 * network message. The other asks Sound Attract's tracker for the sound nearest a mob and converts
 * it into this mod's SoundRecord, using this mod's per-sound config when the reported range or
 * weight is not positive.
 */
package com.example.fear_of_sound.integration;

import com.example.fear_of_sound.SoundTracker;
import com.example.fear_of_sound.config.FearofSoundConfig;
import com.example.soundattract.SoundAttractNetwork;
import com.example.soundattract.SoundMessage;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SoundAttractIntegration {

    public static void sendSound(ResourceLocation soundId, double x, double y, double z, ResourceLocation dimension, Optional<UUID> sourcePlayerUUID, int range, double weight) {
        // When the network instance is null the sound is dropped silently, and the two trailing
        // nulls fill the message's last two fields.
        if (SoundAttractNetwork.INSTANCE == null) return;
        SoundMessage msg = new SoundMessage(soundId, x, y, z, dimension, sourcePlayerUUID, range, weight, null, null);
        SoundAttractNetwork.INSTANCE.sendToServer(msg);
    }

    public static SoundTracker.SoundRecord findNearestSound(Mob mob) {
        if (com.example.soundattract.SoundTracker.class == null) {
            return null;
        }

        Level level = mob.m_9236_();
        BlockPos mobPos = mob.m_20183_();
        Vec3 mobEyePos = mob.m_146892_();
        com.example.soundattract.SoundTracker.SoundRecord attractSound = com.example.soundattract.SoundTracker.findNearestSound(mob, level, mobPos, mobEyePos);
        if (attractSound == null) {
            return null;
        }

        double finalRange = attractSound.range;
        double finalWeight = attractSound.weight;

        // For example, a record with range 0 and weight 5 enters this branch; with a cached config
        // of range 16 and weight 2, both values are replaced, giving 16 and 2, while without a
        // cached entry the values 0 and 5 stay.
        if (finalRange <= 0 || finalWeight <= 0) {
            SoundEvent soundEventKey = attractSound.sound;
            if (soundEventKey != null && FearofSoundConfig.SOUND_CONFIGS_CACHE.containsKey(soundEventKey)) {
                FearofSoundConfig.SoundConfig fearConfig = FearofSoundConfig.SOUND_CONFIGS_CACHE.get(soundEventKey);
                if (fearConfig != null) {
                    finalRange = fearConfig.range;
                    finalWeight = fearConfig.weight;
                }
            }
        }

        // Only the weight can reject a sound, so a record may still be returned with a range of 0
        // or below.
        if (finalWeight <= 0) return null;

        // Sound, position, remaining ticks and dimension are copied across unchanged, and only
        // range and weight can differ from Sound Attract's record.
        return new SoundTracker.SoundRecord(attractSound.sound, attractSound.pos, attractSound.ticksRemaining, attractSound.dimensionKey, finalRange, finalWeight);
    }
}
