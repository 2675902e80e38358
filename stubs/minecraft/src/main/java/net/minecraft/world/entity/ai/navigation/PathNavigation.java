// Stand-in for Minecraft's PathNavigation: walks straight toward its target at 0.2 blocks a tick times the speed,
// and is stuck when a solid block is in the way.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private double speed;
    private boolean stuck;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        if (level.solidBlocks.contains(BlockPos.m_274561_(x, y, z))) return false;
        target = new Vec3(x, y, z);
        this.speed = speed;
        stuck = false;
        return true;
    }

    /**
     * Builds a one-node path judged by a single straight ray here, unlike Minecraft, which
     * searches a route with its pathfinder.
     */
    public Path m_7864_(BlockPos pos, int accuracy) {
        ClipContext ray = new ClipContext(mob.m_20182_(), Vec3.m_82512_(pos), ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mob);
        return new Path(pos, level.m_45547_(ray).m_6662_() == HitResult.Type.MISS);
    }

    /**
     * Sets the mob's position directly each tick here, where Minecraft's navigation steers the mob
     * through its move control.
     */
    public void m_7638_() {
        if (target == null) return;
        Vec3 way = target.m_82546_(mob.m_20182_());
        double step = 0.2 * speed;
        if (way.m_82553_() <= step) { mob.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_); target = null; return; }
        Vec3 next = mob.m_20182_().m_82549_(way.m_82541_().m_82490_(step));
        stuck = level.solidBlocks.contains(BlockPos.m_274446_(next));
        if (!stuck) mob.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    public boolean m_26571_() { return target == null; }
    public boolean m_26577_() { return stuck; }
    public void m_26573_() { target = null; stuck = false; }
}
