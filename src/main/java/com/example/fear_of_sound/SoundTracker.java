package com.example.fear_of_sound;

import com.example.fear_of_sound.config.FearofSoundConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;

/**
 * The built-in tracker, used without soundattract. It hands out live records: a goal keeping one sees it count down.
 */
public class SoundTracker {
    public static final int DEFAULT_LIFETIME_TICKS = 100;
    private static final List<SoundRecord> SOUNDS = new ArrayList<>();

    public static class SoundRecord {
        public final @Nullable SoundEvent sound;
        public final BlockPos pos;
        public int ticksRemaining;
        public final String dimensionKey;
        public final double range, weight;

        public SoundRecord(@Nullable SoundEvent sound, BlockPos pos, int ticksRemaining, String dimensionKey, double range, double weight) {
            this.sound = sound; this.pos = pos; this.ticksRemaining = ticksRemaining;
            this.dimensionKey = dimensionKey; this.range = range; this.weight = weight;
        }
    }

    public static void tick() {
        for (SoundRecord record : SOUNDS) record.ticksRemaining--;
    }

    public static void pruneIrrelevantSounds(ServerLevel level) {
        String dimensionKey = level.m_46472_().m_135782_().toString();
        SOUNDS.removeIf(record -> record.ticksRemaining <= 0 && record.dimensionKey.equals(dimensionKey));
    }

    /** Range and weight come from the per-sound config; a sound without one is dropped. */
    public static void addSound(@Nullable SoundEvent sound, BlockPos pos, String dimensionKey) {
        FearofSoundConfig.SoundConfig config = FearofSoundConfig.SOUND_CONFIGS_CACHE.get(sound);
        if (config != null) addSound(sound, pos, dimensionKey, config.range, config.weight, DEFAULT_LIFETIME_TICKS);
    }

    /**
     * A null sound is a line-of-sight sound. An identical sound within mergeRadius only has its lifetime refreshed;
     * at maxSoundsTracked the weakest, then oldest, record makes room.
     */
    public static void addSound(@Nullable SoundEvent sound, BlockPos pos, String dimensionKey, int range, double weight, int lifetime) {
        int mergeRadius = FearofSoundConfig.COMMON.mergeRadius.get();
        for (SoundRecord record : SOUNDS) {
            if (record.sound == sound && record.range == range && record.weight == weight && record.dimensionKey.equals(dimensionKey)
                    && record.pos.m_123331_(pos) <= mergeRadius * mergeRadius) {
                record.ticksRemaining = Math.max(record.ticksRemaining, lifetime);
                return;
            }
        }
        while (SOUNDS.size() >= FearofSoundConfig.COMMON.maxSoundsTracked.get()) {
            SOUNDS.remove(Collections.min(SOUNDS, Comparator.comparingDouble((SoundRecord r) -> r.weight).thenComparingInt(r -> r.ticksRemaining)));
        }
        SOUNDS.add(new SoundRecord(sound, pos, lifetime, dimensionKey, range, weight));
    }

    /** The nearest live sound of the level's dimension whose range reaches pos. */
    public static @Nullable SoundRecord findNearestSound(Level level, BlockPos pos) {
        String dimensionKey = level.m_46472_().m_135782_().toString();
        SoundRecord nearest = null;
        for (SoundRecord record : SOUNDS) {
            double distSq = record.pos.m_123331_(pos);
            if (record.ticksRemaining > 0 && record.dimensionKey.equals(dimensionKey) && distSq <= record.range * record.range
                    && (nearest == null || distSq < nearest.pos.m_123331_(pos))) {
                nearest = record;
            }
        }
        return nearest;
    }
}
