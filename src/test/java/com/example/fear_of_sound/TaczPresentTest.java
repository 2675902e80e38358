/*
 * Starts its own world from a config file with TACZ integration off, so a shot fired four blocks
 * from a cow leaves no sound for it. Once the setting is turned on, a shot registers a sound at
 * the shooter's block, and within 20 ticks the cow moves away, past x = 1004.
 */
package com.example.fear_of_sound;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.Gun;
import java.nio.file.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaczPresentTest {
    @Test
    void gunfireScaresMobsOnlyOnceEnabled(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve(Example.CONFIG_FILE), "[Integrations]\ntaczIntegrationEnabled = false\n");
        Example.start(dir);
        Example world = new Example();
        world.player.m_6034_(1000, 64, 0);
        PathfinderMob cow = world.spawn(EntityType.COW, 1004, 0);
        Gun.fire(world.player);
        assertNull(SoundSystemFacade.findNearestSoundFor(cow));
        Example.setConfig("Integrations.taczIntegrationEnabled", true);
        Gun.fire(world.player);
        assertEquals(new BlockPos(1000, 64, 0), SoundSystemFacade.findNearestSoundFor(cow).pos);
        world.tick(20);
        assertTrue(cow.m_20185_() > 1004);
    }
}
