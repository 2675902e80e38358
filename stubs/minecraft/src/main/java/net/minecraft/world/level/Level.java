// Stand-in for Minecraft's Level: its entities, a set of solid block positions and the game time.
package net.minecraft.world.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final Set<BlockPos> solidBlocks = new LinkedHashSet<>();
    protected final Set<Entity> entities = new LinkedHashSet<>();
    protected long gameTime;
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; f_46443_ = isClientSide; }
    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }

    /**
     * Always adds the entity and returns true here, while Forge lets a cancelled
     * EntityJoinLevelEvent keep the entity out.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity));
        return true;
    }

    /** Steps along the ray a tenth of a block at a time. */
    public BlockHitResult m_45547_(ClipContext ray) {
        // Checks sample points about a tenth of a block apart against solidBlocks, rather than
        // tracing block shapes as Minecraft does.
        Vec3 way = ray.to.m_82546_(ray.from);
        int steps = (int) (way.m_82553_() * 10) + 1;
        for (int i = 0; i <= steps; i++) {
            if (solidBlocks.contains(BlockPos.m_274446_(ray.from.m_82549_(way.m_82490_((double) i / steps))))) return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }

    /** The nearest player within maxDistance (any distance when negative). */
    public Player m_45930_(Entity entity, double maxDistance) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Entity e : entities) if (e instanceof Player p && entity.m_20280_(p) < best) { nearest = p; best = entity.m_20280_(p); }
        return nearest;
    }
}
