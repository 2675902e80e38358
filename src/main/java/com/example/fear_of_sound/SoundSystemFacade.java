/*
 * Single switch point between the built-in sound pipeline and the soundattract mod. Every method
 * checks FearofSoundMod.isSoundAttractLoaded and forwards to soundattract when it is set,
 * otherwise to SoundNetwork or SoundTracker.
 */
package com.example.fear_of_sound;

import com.example.fear_of_sound.integration.SoundAttractIntegration;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SoundSystemFacade {

    /**
     * (Client) 将一个声音广播到周围（发送给服务器或SoundAttract）。
     */
    public static void broadcastClientSound(ResourceLocation soundId, double x, double y, double z, ResourceLocation dimension, Optional<UUID> sourcePlayerUUID, int range, double weight) {
        if (FearofSoundMod.isSoundAttractLoaded) {
            SoundAttractIntegration.sendSound(soundId, x, y, z, dimension, sourcePlayerUUID, range, weight);
        } else {
            SoundMessage msg = new SoundMessage(soundId, x, y, z, dimension, sourcePlayerUUID, range, weight);
            // SoundNetwork is only initialized when soundattract is absent, which is the only case
            // that reaches this send.
            SoundNetwork.INSTANCE.sendToServer(msg);
        }
    }

    /**
     * (Server) 将一个声音记录在内部系统中（或发送给SoundAttract）。
     */
    public static void broadcastServerSound(SoundEvent se, double x, double y, double z, Level level) {
        if (FearofSoundMod.isSoundAttractLoaded) {
            com.example.soundattract.SoundTracker.addSound(se, BlockPos.m_274561_(x, y, z), level.m_46472_().m_135782_().toString());
        } else {
            // Positions are stored as block positions and the dimension as its id string, so
            // callers pass the Level rather than a dimension.
            SoundTracker.addSound(se, BlockPos.m_274561_(x, y, z), level.m_46472_().m_135782_().toString());
        }
    }

    /**
     * (Server) 寻找一个生物周围最近的有效声音。
     */
    public static SoundTracker.SoundRecord findNearestSoundFor(Mob mob) {
        if (FearofSoundMod.isSoundAttractLoaded) {
            return SoundAttractIntegration.findNearestSound(mob);
        } else {
            // Both branches return a SoundTracker.SoundRecord, so callers need not know which
            // system answered.
            return SoundTracker.findNearestSound(mob.m_9236_(), mob.m_20183_());
        }
    }
}
