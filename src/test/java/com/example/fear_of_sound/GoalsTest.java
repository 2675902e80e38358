/*
 * Tests goal assignment and goal behaviour in one shared world. Setup adds two bypass entries and
 * a fixed panic delay. Each test works around its own x coordinate (0, 1000, 3000, 4000, 5000).
 * These lie far enough apart that one test's explosion, with the default 32-block range, cannot
 * reach another test's mobs.
 */
package com.example.fear_of_sound;

import static org.junit.jupiter.api.Assertions.*;

import com.example.fear_of_sound.ai.*;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class GoalsTest {
    static Example world;

    @BeforeAll
    static void start() throws Exception {
        world = Example.started();
        // The window [10, 11) leaves one value, so every mob waits exactly 10 ticks before
        // fleeing.
        Example.setConfig("Entities.bypassedEntities", List.of("Bessie", "{Tags:[\"brave\"]}"), "Sound Behavior.panicMinTicks", 10, "Sound Behavior.panicMaxTicks", 11);
    }

    static List<?> goals(PathfinderMob mob) { return mob.f_21345_.m_148105_().stream().map(g -> g.m_26015_().getClass()).toList(); }

    /** An explosion two blocks east of (x, 64, 0), tracked on the server; returns its centre. */
    static Vec3 explodeNear(int x) {
        // With no explicit range, the three-argument overload takes the default explode entry of
        // 32 blocks and weight 5.0.
        SoundTracker.addSound(Example.sound("minecraft:entity.generic.explode"), new BlockPos(x + 2, 64, 0), "minecraft:overworld");
        // The centre of block (x + 2, 64, 0), used as the point for distance checks.
        return new Vec3(x + 2.5, 64.5, 0.5);
    }

    @Test
    void joiningMobGetsGoalOfItsListOnceUnlessBypassed() throws Exception {
        // named and tagged are created without joining, so the name and tag are in place when they
        // join. The plain cow joins twice (spawn, then the next line) and must still hold a single
        // goal.
        PathfinderMob cow = world.spawn(EntityType.COW, 0, -500), named = world.mob(EntityType.COW, 0, -500, "Bessie"), tagged = world.mob(EntityType.COW, 0, -500, null);
        world.level.m_7967_(cow);
        tagged.m_20049_("brave");
        world.level.m_7967_(named);
        world.level.m_7967_(tagged);
        assertEquals(List.of(FearGoal.class), goals(cow));
        assertEquals(List.of(PlayDeadGoal.class), goals(world.spawn(EntityType.GOAT, 0, -500)));
        assertEquals(List.of(), goals(named));
        assertEquals(List.of(), goals(tagged));
        // A cow in both lists gets PlayDeadGoal. The list is reset afterwards so that later tests'
        // cows get FearGoal.
        Example.setConfig("Entities.playDeadEntities", List.of("minecraft:cow"));
        assertEquals(List.of(PlayDeadGoal.class), goals(world.spawn(EntityType.COW, 0, -500)));
        Example.setConfig("Entities.playDeadEntities", List.of("minecraft:goat"));
    }

    @Test
    void mobPanicsThenFleesBeyondSafeDistanceAndStops() {
        PathfinderMob cow = world.spawn(EntityType.COW, 1000, 0);
        Vec3 sound = explodeNear(1000);
        // Nine ticks are still inside the 10-tick panic delay, so the cow has not moved.
        world.tick(9);
        assertEquals(1000, cow.m_20185_());
        world.tick(400);
        Vec3 stopped = cow.m_20182_();
        // 36 blocks is the explosion's 32-block range plus the default 4-block arrivalDistance.
        assertTrue(stopped.m_82557_(sound) >= 36 * 36);
        world.tick(40);
        assertEquals(0, stopped.m_82557_(cow.m_20182_()));
    }

    @Test
    void enclosedMobStopsFleeingOnceSoundIsGone() {
        PathfinderMob cow = world.spawn(EntityType.COW, 5000, 0);
        // i runs over a 3×3×3 cube around (5000, 64, 0). Skipping i = 13, which maps to offsets
        // (1, 1, 1), leaves the cow's own block free and every neighbouring block solid.
        for (int i = 0; i < 27; i++) if (i != 13) world.level.solidBlocks.add(new BlockPos(4999 + i % 3, 63 + i / 3 % 3, i / 9 - 1));
        explodeNear(5000);
        // 400 ticks outlasts the record's 100-tick lifetime, so the trapped cow's goal must have
        // ended.
        world.tick(400);
        assertFalse(cow.f_21345_.m_148105_().iterator().next().m_7620_());
    }

    @Test
    void targetOrAttackerKeepsMobFromFleeingAndEndsFlight() {
        PathfinderMob hunter = world.spawn(EntityType.COW, 3000, 0), hurt = world.spawn(EntityType.COW, 3000, 0), prey = world.spawn(EntityType.COW, 3000, 0);
        hunter.m_6710_(world.player);
        hurt.m_6703_(world.player);
        explodeNear(3000);
        world.tick(20);
        // The sum equals 3000 when neither hunter nor hurt has moved.
        assertEquals(3000, hunter.m_20185_() + hurt.m_20185_() - 3000);
        // After 20 ticks, past the 10-tick delay, prey is already fleeing; the new target must
        // stop it where it stands.
        prey.m_6710_(world.player);
        Vec3 stopped = prey.m_20182_();
        world.tick(20);
        assertNotEquals(3000, stopped.f_82479_);
        assertEquals(0, stopped.m_82557_(prey.m_20182_()));
    }

    @Test
    void playDeadMobLiesStillWhileSoundLastsAndStandsAfterOrWhenHurt() {
        PathfinderMob goat = world.spawn(EntityType.GOAT, 4000, 0);
        explodeNear(4000);
        world.tick(1);
        assertEquals(Pose.SWIMMING, goat.m_20089_());
        // Together, these 101 ticks outlast the 100-tick record, so the goat stands up.
        world.tick(100);
        assertEquals(Pose.STANDING, goat.m_20089_());
        explodeNear(4000);
        world.tick(25);
        assertEquals(Pose.SWIMMING, goat.m_20089_());
        // Being hurt ends the pose within a tick, even though the second sound still has about 75
        // ticks left.
        goat.m_6703_(world.player);
        world.tick(1);
        assertEquals(Pose.STANDING, goat.m_20089_());
    }
}
