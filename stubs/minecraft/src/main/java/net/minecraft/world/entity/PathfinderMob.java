// Stand-in for Minecraft's PathfinderMob (concrete here, so the stand-in world can spawn any mob type).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
