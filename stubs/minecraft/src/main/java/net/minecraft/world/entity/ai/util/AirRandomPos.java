// Stand-in for Minecraft's AirRandomPos: a free point in the air toward a direction.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AirRandomPos {
    public static Vec3 m_148387_(PathfinderMob mob, int horizontal, int vertical, int yOffset, Vec3 direction, double halfAngle) {
        return LandRandomPos.pick(mob, horizontal, vertical, direction.f_82479_, direction.f_82481_, halfAngle);
    }
}
