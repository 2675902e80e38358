// Stand-in for Minecraft's Entity: position, motion, rotation, pose, name and tags; no physics.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = new RandomSource();
    private final Set<String> tags = new LinkedHashSet<>();
    private Vec3 position = new Vec3(0, 0, 0), deltaMovement = position;
    private float yRot, xRot;
    private Pose pose = Pose.STANDING;
    private boolean sprinting, shiftKeyDown;
    private Component customName;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return random; }
    /**
     * Ticking does nothing in this stub, unlike Minecraft's base tick.
     */
    public void m_8119_() {}
    /**
     * This is never false here, even for removed entities, unlike in Minecraft.
     */
    public boolean m_6084_() { return true; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public float m_20206_() { return type.height; }
    public float m_20192_() { return type.height * 0.85F; }
    public double m_20188_() { return m_20186_() + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public double m_20280_(Entity other) { return position.m_82557_(other.position); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public boolean m_20096_() { return true; } // no gravity: everything stands on the ground
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5616_(float yHeadRot) {}
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public void m_6593_(Component name) { customName = name; }
    /**
     * There is no cap here, whereas Minecraft refuses new tags once an entity has 1024.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }

    /** Yaw 0 looks along +Z; a positive pitch looks down. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Saves only the name, as plain text, and the tags; Minecraft saves much more and stores the
     * name as JSON.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        if (customName != null) tag.m_128365_("CustomName", customName.getString());
        if (!tags.isEmpty()) tag.m_128365_("Tags", new ArrayList<>(tags));
        return tag;
    }

    /** The sound reaches the client of the integrated server. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Volume and pitch are ignored in this stub.
        Minecraft.m_91087_().m_91106_().m_120367_(new AbstractSoundInstance(sound, m_20185_(), m_20186_(), m_20189_()));
    }
}
