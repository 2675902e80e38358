// Stand-in for Minecraft's Path: its target and whether it reaches it.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private final boolean canReach;

    public Path(BlockPos target, boolean canReach) { this.target = target; this.canReach = canReach; }
    public boolean m_77403_() { return canReach; }
    public BlockPos m_77406_() { return target; }
}
