/*
 * Starts the game on an empty temp dir and checks four things: the default config file is written
 * with its comments, its values are baked, soundattract is reported absent, and the mod's own
 * channel is set up.
 */
package com.example.fear_of_sound;

import static org.junit.jupiter.api.Assertions.*;

import com.example.fear_of_sound.config.FearofSoundConfig;
import java.nio.file.*;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @Test
    void loadWritesConfigBakesItAndSetsUpOwnChannel(@TempDir Path dir) throws Exception {
        assertEquals(Set.of("fear_of_sound"), Example.start(dir));
        String toml = Files.readString(dir.resolve(Example.CONFIG_FILE));
        for (String key : new String[] {"soundConfigs = ", "bypassedEntities = ", "losRange = 32", "mergeRadius = 3", "panicMaxTicks = 0", "#Fallback LOS radius"}) assertTrue(toml.contains(key), key);
        assertEquals(Set.of("minecraft:cow", "minecraft:parrot", "minecraft:cod"), FearofSoundConfig.AFFECTED_ENTITIES_CACHE);
        assertFalse(FearofSoundMod.isSoundAttractLoaded);
        assertNotNull(SoundNetwork.INSTANCE);
    }
}
