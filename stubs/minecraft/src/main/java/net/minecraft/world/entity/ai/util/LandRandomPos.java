// Stand-in for Minecraft's LandRandomPos: a free point on the mob's level, away from a position.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    public static Vec3 m_148521_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        Vec3 away = mob.m_20182_().m_82546_(awayFrom);
        return pick(mob, horizontal, 0, away.f_82479_, away.f_82481_, Math.PI / 2);
    }

    /** A free point 1..horizontal blocks out, within halfAngle of (dx, dz), and up to vertical blocks up or down. */
    static Vec3 pick(PathfinderMob mob, int horizontal, int vertical, double dx, double dz, double halfAngle) {
        RandomSource random = mob.m_217043_();
        double angle = Math.atan2(dz, dx) + (random.m_188500_() * 2 - 1) * halfAngle, distance = 1 + random.m_188500_() * (horizontal - 1);
        Vec3 pos = mob.m_20182_().m_82520_(Math.cos(angle) * distance, vertical == 0 ? 0 : random.m_188503_(2 * vertical + 1) - vertical, Math.sin(angle) * distance);
        return mob.m_9236_().solidBlocks.contains(BlockPos.m_274446_(pos)) ? null : pos;
    }
}
