// Stand-in for soundattract's SoundTracker: keeps sounds until their lifetime runs out and finds the nearest for a mob.
package com.example.soundattract;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "soundattract")
public class SoundTracker {
    private static final List<SoundRecord> SOUNDS = new ArrayList<>();

    public static class SoundRecord {
        public final SoundEvent sound;
        public final BlockPos pos;
        public int ticksRemaining = 100;
        public final String dimensionKey;
        public final int range;
        public final double weight;

        SoundRecord(SoundEvent sound, BlockPos pos, String dimensionKey, int range, double weight) { this.sound = sound; this.pos = pos; this.dimensionKey = dimensionKey; this.range = range; this.weight = weight; }
    }

    /** A sound made on the server: soundattract gives it no range or weight of its own (0). */
    public static void addSound(SoundEvent sound, BlockPos pos, String dimensionKey) { addSound(sound, pos, dimensionKey, 0, 0); }
    public static void addSound(SoundEvent sound, BlockPos pos, String dimensionKey, int range, double weight) { SOUNDS.add(new SoundRecord(sound, pos, dimensionKey, range, weight)); }

    /** The nearest sound of the mob's dimension that reaches it; one without a range (0 or less) reaches any distance. */
    public static SoundRecord findNearestSound(Mob mob, Level level, BlockPos mobPos, Vec3 eyePos) {
        String dimensionKey = level.m_46472_().m_135782_().toString();
        return SOUNDS.stream().filter(s -> s.dimensionKey.equals(dimensionKey) && (s.range <= 0 || s.pos.m_123331_(mobPos) <= (double) s.range * s.range))
                .min(Comparator.comparingDouble(s -> s.pos.m_123331_(mobPos))).orElse(null);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) SOUNDS.removeIf(s -> --s.ticksRemaining <= 0);
    }
}
