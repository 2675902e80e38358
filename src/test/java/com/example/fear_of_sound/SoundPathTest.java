/*
 * Checks how a client footstep or a network message gets into the server's tracker. It covers the
 * range each sound gets, how long a sound lasts, and how the tracker merges nearby sounds, filters
 * by dimension and range, and drops sounds at its cap. The tests share one world and tracker, so
 * each keeps to its own area.
 */
package com.example.fear_of_sound;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SoundPathTest {
    static final Example world = assertDoesNotThrow(Example::started);
    /**
     * Each step moves x by 100, far beyond the largest range of 16, so an earlier step's sound
     * can't answer a later lookup.
     */
    static int x;

    static SoundTracker.SoundRecord at(int x, int z) { return SoundTracker.findNearestSound(world.level, new BlockPos(x, 64, z)); }

    /** The player moves as given somewhere new and steps; returns what the tracker holds there. */
    static SoundTracker.SoundRecord step(double speed, boolean sneaking, boolean sprinting) {
        world.player.m_6034_(x += 100, 64, 0);
        world.player.m_20256_(new Vec3(speed, 0, 0));
        world.player.m_20260_(sneaking);
        world.player.m_6858_(sprinting);
        Example.play("minecraft:block.grass.step", x, 64, 0.5);
        return at(x, 0);
    }

    @Test
    void clientStepSoundReachesTrackerWithRangeOfPlayerMovement() throws Exception {
        assertEquals(10, step(0.1, false, false).range);
        assertEquals(5, step(0.1, true, false).range);
        assertEquals(16, step(0.3, false, true).range);
        assertNull(step(0, false, false));
        Example.setConfig("Sound Behavior.soundBasedDetectionEnabled", false);
        assertNull(step(0.1, false, false));
    }

    static SoundTracker.SoundRecord receive(String id, int z, int range) {
        SoundNetwork.INSTANCE.sendToServer(new SoundMessage(new ResourceLocation(id), -1000, 64, z, new ResourceLocation("overworld"), Optional.empty(), range, 1));
        return at(-1000, z);
    }

    @Test
    void serverTracksReceivedSoundWithItsOwnOrConfiguredRangeForItsLifetime() {
        // A range of -1 falls back to the configured range: the bell has none and isn't tracked,
        // while the explosion gets 32.
        assertNull(receive("minecraft:block.note_block.bell", 50, -1));
        assertEquals(7, receive("minecraft:block.note_block.bell", 100, 7).range);
        SoundTracker.SoundRecord explosion = receive("minecraft:entity.generic.explode", 0, -1);
        assertEquals(32, explosion.range);
        // The explosion lasts 100 ticks: it is still found 30 blocks away, inside its range of 32,
        // after 99 ticks, and is gone after one more.
        world.tick(99);
        assertSame(explosion, at(-1000, 30));
        world.tick(1);
        assertNull(at(-1000, 30));
    }

    static SoundTracker.SoundRecord add(int x, String dimension) {
        SoundTracker.addSound(null, new BlockPos(x, 64, 5000), dimension, 10, 1, x);
        return at(x, 5000);
    }

    @Test
    void trackerMergesNearIdenticalSoundsFindsByDimensionAndRangeAndKeepsCap() throws Exception {
        SoundTracker.SoundRecord first = add(5, "minecraft:overworld");
        assertSame(first, add(8, "minecraft:overworld"));
        assertEquals(8, first.ticksRemaining);
        // The merged record stays at x = 5: from -5 it is 10 blocks away, inside range 10, and
        // from -6 it is 11 blocks away, just outside.
        assertSame(first, at(-5, 5000));
        assertNull(at(-6, 5000));
        assertNull(add(100, "minecraft:the_nether"));
        Example.setConfig("Performance.maxSoundsTracked", 1);
        assertNotNull(add(200, "minecraft:overworld"));
        assertNull(at(5, 5000));
    }
}
