// Stand-in for soundattract's stealth detection: a mob detects a player it can see within the stealth range,
// which sneaking halves.
package com.example.soundattract;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

public class StealthDetectionEvents {
    private static final double DETECTION_RANGE = 16.0;

    public static double getRealisticStealthDetectionRange(Player player, Mob mob, ServerLevel level) { return range(player); }

    public static boolean canMobDetectPlayer(Mob mob, Player player) {
        ClipContext ray = new ClipContext(mob.m_146892_(), player.m_146892_(), ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mob);
        return mob.m_20280_(player) <= range(player) * range(player) && mob.m_9236_().m_45547_(ray).m_6662_() == HitResult.Type.MISS;
    }

    private static double range(Player player) { return player.m_6144_() ? DETECTION_RANGE / 2 : DETECTION_RANGE; }
}
