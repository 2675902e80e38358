/*
 * Checks the mod with soundattract loaded. Client footsteps reach soundattract's tracker rather
 * than this mod's network, and sounds held there without a range take this mod's configured range
 * or none. Line-of-sight signals follow the check interval and the player's sneaking. Both tests
 * share one world, so each keeps its mobs and sounds at its own coordinates.
 */
package com.example.fear_of_sound;

import static org.junit.jupiter.api.Assertions.*;

import com.example.fear_of_sound.ai.FearSignals;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SoundAttractPresentTest {
    static final Example world = assertDoesNotThrow(Example::started);

    /** A sound made on the server at (x, 64, 0), which soundattract's tracker holds without range or weight. */
    static PathfinderMob cowNearServerSound(String id, int x) {
        // The sound sits two blocks from the cow spawned next, so only the sound's range decides
        // whether the cow finds it.
        com.example.soundattract.SoundTracker.addSound(Example.sound(id), new BlockPos(x + 2, 64, 0), "minecraft:overworld");
        return world.spawn(EntityType.COW, x, 0);
    }

    @Test
    void clientSoundsGoOverSoundAttractIntoItsTracker() {
        assertTrue(FearofSoundMod.isSoundAttractLoaded);
        assertNull(SoundNetwork.INSTANCE);
        world.player.m_20256_(new Vec3(0.1, 0, 0));
        world.player.m_20260_(false);
        Example.play("minecraft:block.grass.step", 0.5, 64, 1.2);
        // Walking at 0.1 without sneaking gives range 10, the same value SoundPathTest's walking
        // step gets.
        assertEquals(10, SoundSystemFacade.findNearestSoundFor(world.spawn(EntityType.GOAT, 0, 5)).range);
    }

    @Test
    void fallbackToOwnConfigAndLosThroughSoundAttractDetection() throws Exception {
        PathfinderMob scared = cowNearServerSound("minecraft:entity.generic.explode", 1000), calm = cowNearServerSound("minecraft:block.note_block.bell", 2000);
        // Explosions take the configured 32, but the bell has no configured range, so the calm cow
        // finds no sound.
        assertEquals(32, SoundSystemFacade.findNearestSoundFor(scared).range);
        assertNull(SoundSystemFacade.findNearestSoundFor(calm));
        world.tick(20);
        assertNotEquals(1000, scared.m_20185_());
        assertEquals(2000, calm.m_20185_());
        Example.setConfig("Line-of-sight fear parameters.losCheckIntervalTicks", 1);
        PathfinderMob cow = world.mob(EntityType.COW, 0, -10, "Fearless");
        world.level.m_7967_(cow);
        world.tick(1);
        assertEquals(16, FearSignals.poll(cow, world.level.m_46467_()).range);
        world.player.m_20260_(true);
        world.tick(1);
        assertNull(FearSignals.poll(cow, world.level.m_46467_()));
    }
}
