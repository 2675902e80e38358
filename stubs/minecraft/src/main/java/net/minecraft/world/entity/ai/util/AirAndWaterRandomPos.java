// Stand-in for Minecraft's AirAndWaterRandomPos: a free point toward a direction.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AirAndWaterRandomPos {
    public static Vec3 m_148357_(PathfinderMob mob, int horizontal, int vertical, int yOffset, double dx, double dz, double halfAngle) {
        return LandRandomPos.pick(mob, horizontal, vertical, dx, dz, halfAngle);
    }
}
