/*
 * Hands one-shot fear triggers to individual mobs, keyed by their UUID. trigger stores a trigger
 * and replaces any older one; FearGoal consumes it through poll, and each trigger lasts a short
 * time to live.
 */
package com.example.fear_of_sound.ai;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class FearSignals {
    public static class Trigger {
        public final BlockPos pos;
        public final int range;
        public final long expiresAtTick;
        public Trigger(BlockPos pos, int range, long expiresAtTick) {
            this.pos = pos; this.range = range; this.expiresAtTick = expiresAtTick;
        }
    }
    private static final ConcurrentHashMap<UUID, Trigger> TRIGGERS = new ConcurrentHashMap<>();

    // 既定TTL（10tick）
    private static final long DEFAULT_TTL_TICKS = 10L;

    public static void trigger(PathfinderMob mob, BlockPos pos, int range, long nowTick) {
        // The trigger expires 10 ticks after nowTick.
        TRIGGERS.put(mob.m_20148_(), new Trigger(pos, range, nowTick + DEFAULT_TTL_TICKS));
    }

    // 1回読んで消す（期限のみチェック）
    public static Trigger poll(PathfinderMob mob, long nowTick) {
        Trigger t = TRIGGERS.remove(mob.m_20148_());
        if (t == null) return null;
        // An expired trigger is still removed. At exactly expiresAtTick it is still returned.
        if (t.expiresAtTick < nowTick) return null; // 期限切れ
        return t;
    }
}
