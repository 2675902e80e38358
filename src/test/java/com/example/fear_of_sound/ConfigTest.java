/*
 * Tests migration and baking against one shared temporary config dir. Before the game starts, the
 * dir is seeded with an older file that lacks the newer keys and holds good and malformed entries.
 * Each test then checks the rewritten file, a reload, or the baked caches.
 */
package com.example.fear_of_sound;

import static com.example.fear_of_sound.config.FearofSoundConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.Set;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir static Path dir;

    /** A file from before the newer keys, with good and malformed entries. */
    @BeforeAll
    static void startOnOlderFile() throws Exception {
        Files.writeString(dir.resolve(Example.CONFIG_FILE), """
                ["Sound Behavior"]
                soundConfigs = ["minecraft:entity.generic.explode;40;2.5", "minecraft:block.note_block.bell;x;1", "minecraft:block.stone.step;7", "minecraft:no.such;5;1", "Bad Id!;5;1"]
                [Entities]
                affectedEntities = ["minecraft:cow", "cod", "minecraft:dragon", "Not An Id"]
                bypassedEntities = ["Bob", "{Tags:['pet']}", "Rex{Tags:['dog']}", "{broken"]
                """);
        Example.start(dir);
    }

    @Test
    void migrationAddsNewerKeysWithBackupAndSecondStartChangesNothing() throws Exception {
        String migrated = Files.readString(dir.resolve(Example.CONFIG_FILE));
        // "explode;40;2.5" checks that the user's own value survives migration next to the added
        // keys.
        for (String key : new String[] {"losRange", "maxSoundsTracked", "spatialGridSize", "mergeRadius", "panicMinTicks", "explode;40;2.5"}) assertTrue(migrated.contains(key), key);
        assertTrue(Files.exists(dir.resolve(Example.CONFIG_FILE + ".bak")));
        Example.start(dir);
        // A restart on the migrated file must leave it byte-identical.
        assertEquals(migrated, Files.readString(dir.resolve(Example.CONFIG_FILE)));
    }

    @Test
    void reloadBakesEditedValue() throws Exception {
        Example.setConfig("Line-of-sight fear parameters.losRange", 7);
        // setConfig reloads the file, so the cache shows the edit without a restart.
        assertEquals(7, LOS_RANGE_CACHE);
    }

    @Test
    void bakeKeepsOnlyWellFormedEntriesOfKnownIds() {
        // Only the explode entry survives: "x" is not a number, the stone step entry lacks a
        // weight, and the unknown and invalid ids give no sound.
        assertEquals(Set.of(Example.sound("minecraft:entity.generic.explode")), SOUND_CONFIGS_CACHE.keySet());
        assertEquals(2.5, SOUND_CONFIGS_CACHE.values().iterator().next().weight);
        assertEquals(Set.of("minecraft:cow", "minecraft:cod"), AFFECTED_ENTITIES_CACHE);
        // Definitions keep file order; "{broken" is dropped, which leaves three.
        assertEquals(new BypassDefinition("Bob", null), BYPASSED_ENTITIES_CACHE.get(0));
        assertNull(BYPASSED_ENTITIES_CACHE.get(1).customName());
        assertEquals("Rex", BYPASSED_ENTITIES_CACHE.get(2).customName());
        assertEquals(3, BYPASSED_ENTITIES_CACHE.size());
    }
}
