package com.example.fear_of_sound;

import static org.junit.jupiter.api.Assertions.*;

import com.example.fear_of_sound.ai.FearSignals;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import org.junit.jupiter.api.Test;

class LosTest {
    static final Example world = assertDoesNotThrow(Example::started);
    static final String LOS = "Line-of-sight fear parameters.";

    /** A cow at (x, 64, z) looking along yRot (0 south, 180 north, -90 east); a named one is bypassed, so has no goal. */
    static PathfinderMob cow(String name, double x, double z, float yRot) {
        PathfinderMob cow = world.mob(EntityType.COW, x, z, name);
        cow.m_146922_(yRot);
        world.level.m_7967_(cow);
        return cow;
    }

    /** The cows with a line-of-sight trigger after one tick. */
    static List<PathfinderMob> triggered(PathfinderMob... cows) {
        world.tick(1);
        return Stream.of(cows).filter(c -> FearSignals.poll(c, world.level.m_46467_()) != null).toList();
    }

    @Test
    void mobThatSeesPlayerFleesAtOnceAndLeavesLosSound() throws Exception {
        Example.setConfig(LOS + "losCheckIntervalTicks", 1);
        PathfinderMob cow = cow(null, 0, 10, 180);
        world.tick(1);
        assertTrue(cow.f_21345_.m_148105_().iterator().next().m_7620_());
        SoundTracker.SoundRecord los = SoundTracker.findNearestSound(world.level, new BlockPos(0, 64, 0));
        assertNull(los.sound);
        assertEquals(32, los.range);
        cow.m_146922_(0); // turns its back, so that it takes no part of another test's per-tick cap
    }

    @Test
    void wallBackFarAndCapKeepMobsFromTriggering() throws Exception {
        Example.setConfig(LOS + "losCheckIntervalTicks", 1, LOS + "losPerTickCap", 0);
        world.level.solidBlocks.addAll(List.of(new BlockPos(-5, 64, 0), new BlockPos(-5, 65, 0)));
        PathfinderMob south = cow("Fearless", 0, -10, 0), north = cow("Fearless", 0, 10, 180);
        assertEquals(List.of(south, north), triggered(south, north, cow("Fearless", -10, 0, -90), cow("Fearless", 10, 0, -90), cow("Fearless", 0, -40, 0)));
        Example.setConfig(LOS + "losPerTickCap", 1);
        assertEquals(1, triggered(south, north).size());
    }
}
