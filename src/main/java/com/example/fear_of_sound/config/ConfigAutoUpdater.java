/*
 * Brings an existing common config TOML up to date by adding any missing keys with default values
 * and comments, leaving keys already present untouched. It returns early when the file is absent,
 * copies the file to a .bak sibling, loads it through NightConfig and checks each dotted key path.
 * It saves and logs only if something was added, and it catches any throwable so that a failure
 * only logs an error.
 */
package com.example.fear_of_sound.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.example.fear_of_sound.FearofSoundMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Lightweight, best-effort auto-migration for the Common config TOML.
 * - Creates a .bak copy before saving changes
 * - Adds any missing keys with their default values
 * - Preserves existing values and comments
 * - Idempotent across restarts
 */
public class ConfigAutoUpdater {
    /**
     * This is resolved against the Forge config directory and is also the base of the backup name,
     * which gives fear_of_sound-common.toml.bak beside it.
     */
    private static final String FILE_NAME = "fear_of_sound-common.toml";

    /**
     * A second run adds nothing, because each key is written only when contains reports it absent,
     * so changed stays false and both the save and the log are skipped.
     */
    public static void migrateIfNeeded() {
        try {
            Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
            // With no file there are no user values to keep, so the method writes nothing at all.
            if (!Files.exists(configPath)) {
                // Nothing to migrate yet
                return;
            }

            // Prepare backup
            Path backupPath = configPath.resolveSibling(FILE_NAME + ".bak");
            try {
                // REPLACE_EXISTING makes each run overwrite the previous backup, and the copy
                // happens even when no key turns out to be missing.
                Files.copy(configPath, backupPath, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ioEx) {
                // Non-fatal: continue without a backup
            }

            boolean changed = false;
            // The config is built with autosave, so set calls may already write back, and the
            // explicit save further down is a final flush done only when changed is true.
            var cfg = CommentedFileConfig.builder(configPath)
                    .sync()
                    .autosave()
                    .build();
            // The file must be loaded before the contains checks, or every key would look absent
            // and the defaults would replace the user's values.
            cfg.load();

            // Required new keys with desired comments
            // LOS
            if (!cfg.contains("Line-of-sight fear parameters.losRange")) {
                // The dotted path addresses a nested table, so this key lives inside the table
                // named Line-of-sight fear parameters.
                cfg.set("Line-of-sight fear parameters.losRange", 32);
                cfg.setComment("Line-of-sight fear parameters.losRange", "Fallback LOS radius (in blocks) used when Sound Attract does not provide a detection range.");
                changed = true;
            }

            // Performance (new section/keys)
            String perf = "Performance";
            // Older files may lack the Performance table, and setting the first key under it
            // creates the table.
            if (!cfg.contains(perf + ".maxSoundsTracked")) {
                cfg.set(perf + ".maxSoundsTracked", 512);
                cfg.setComment(perf + ".maxSoundsTracked", "Maximum number of sounds to keep in memory when Sound Attract is absent. Older/weaker sounds are evicted when exceeded.");
                changed = true;
            }
            if (!cfg.contains(perf + ".raycastCacheTtlTicks")) {
                cfg.set(perf + ".raycastCacheTtlTicks", 40);
                cfg.setComment(perf + ".raycastCacheTtlTicks", "How long (ticks) to keep block muffling (raycast) results cached.");
                changed = true;
            }
            if (!cfg.contains(perf + ".raycastCacheMaxEntries")) {
                cfg.set(perf + ".raycastCacheMaxEntries", 4096);
                cfg.setComment(perf + ".raycastCacheMaxEntries", "Maximum LRU size for block muffling cache entries across all dimensions.");
                changed = true;
            }
            if (!cfg.contains(perf + ".spatialGridSize")) {
                cfg.set(perf + ".spatialGridSize", 32);
                cfg.setComment(perf + ".spatialGridSize", "Cell size in blocks for the simple spatial index used when Sound Attract is absent.");
                changed = true;
            }
            if (!cfg.contains(perf + ".mergeRadius")) {
                cfg.set(perf + ".mergeRadius", 3);
                cfg.setComment(perf + ".mergeRadius", "Radius in blocks within which identical sounds are de-duplicated by refreshing lifetime instead of adding a new record.");
                changed = true;
            }

            // Sound Behavior defaults
            String behavior = "Sound Behavior";
            if (!cfg.contains(behavior + ".panicMinTicks")) {
                // Both panic bounds default to 0, so a newly added pair gives no delay before
                // fleeing.
                cfg.set(behavior + ".panicMinTicks", 0);
                cfg.setComment(behavior + ".panicMinTicks", "Initial panic delay minimum (ticks) before a mob starts fleeing. Set 0 for immediate flee.");
                changed = true;
            }
            if (!cfg.contains(behavior + ".panicMaxTicks")) {
                cfg.set(behavior + ".panicMaxTicks", 0);
                cfg.setComment(behavior + ".panicMaxTicks", "Initial panic delay maximum (ticks). If max > min, a random value in [min, max) is used.");
                changed = true;
            }

            if (changed) {
                cfg.save();
                FearofSoundMod.LOGGER.info("[FearOfSound] Auto-updated config with new keys. A backup was saved as {}", backupPath.getFileName());
            }
            cfg.close();

        } catch (Throwable t) {
            // Never crash the game for config migration
            FearofSoundMod.LOGGER.error("[FearOfSound] Failed to auto-update config.", t);
        }
    }
}
