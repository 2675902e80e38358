/*
 * Defines the COMMON Forge config across five sections (sound behaviour, entities, line of sight,
 * performance, integrations) and bakes its values into static caches. Common's constructor
 * registers each key, with its default and allowed range, on the shared BUILDER, which is built
 * only afterwards. bakeConfig parses the string lists into sound events, per-sound range and
 * weight, entity ids and bypass definitions, skipping entries it cannot use. It then copies the
 * plain numbers. Each collection cache is replaced by a newly built one rather than cleared, so a
 * reference taken before a bake keeps the old contents.
 */
package com.example.fear_of_sound.config;

import com.example.fear_of_sound.FearofSoundMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The COMMON config. The goals read a few live values from COMMON; the rest is read from the caches that
 * bakeConfig() rebuilds after each load or reload.
 */
public class FearofSoundConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final Common COMMON = new Common(BUILDER);
    /**
     * Static fields initialize in textual order, so COMMON's constructor has defined every key on
     * BUILDER before build() runs. Moving this line above COMMON would build a spec without the
     * keys.
     */
    public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

    /**
     * These stay false or 0 and the collections stay empty until bakeConfig first runs.
     */
    public static boolean SOUND_BASED_DETECTION_ENABLED_CACHE, TACZ_ENABLED_CACHE;
    public static Set<SoundEvent> PLAYER_STEP_SOUNDS_CACHE = new HashSet<>();
    public static Map<SoundEvent, SoundConfig> SOUND_CONFIGS_CACHE = new HashMap<>();
    public static Set<String> AFFECTED_ENTITIES_CACHE = new HashSet<>(), PLAY_DEAD_ENTITIES_CACHE = new HashSet<>();
    /**
     * Derived from AFFECTED_ENTITIES_CACHE, so it holds only types whose ids passed the registry
     * check in entityIds.
     */
    public static Set<EntityType<?>> AFFECTED_ENTITY_TYPES_CACHE = new HashSet<>();
    public static List<BypassDefinition> BYPASSED_ENTITIES_CACHE = new ArrayList<>();
    public static int PANIC_MIN_TICKS_CACHE, PANIC_MAX_TICKS_CACHE;
    public static int LOS_RANGE_CACHE, LOS_CHECK_INTERVAL_TICKS_CACHE, LOS_PER_TICK_CAP_CACHE, LOS_SCAN_RANGE_CAP_CACHE, LOS_COOLDOWN_CACHE;

    /** A mob matches when its custom name equals customName, or when its NBT contains nbt. */
    public record BypassDefinition(@Nullable String customName, @Nullable CompoundTag nbt) {}

    /**
     * One parsed "sound_id;range;weight" entry: range in blocks and the weight compared when
     * SoundTracker evicts records.
     */
    public static class SoundConfig {
        public final int range;
        public final double weight;

        public SoundConfig(int range, double weight) {
            this.range = range;
            this.weight = weight;
        }
    }

    public static class Common {
        public final ConfigValue<Boolean> soundBasedDetectionEnabled, taczIntegrationEnabled;
        public final ConfigValue<List<? extends String>> playerStepSounds, soundConfigs, affectedEntities, playDeadEntities, bypassedEntities;
        public final ForgeConfigSpec.DoubleValue mobMoveSpeed, arrivalDistance;
        public final IntValue panicMinTicks, panicMaxTicks, scanCooldownTicks, maxSoundsTracked, mergeRadius;
        public final IntValue losRange, losCheckIntervalTicks, losPerTickCap, losScanRangeCap, losCooldownTicks;

        /**
         * Each b.pop().push(...) closes the previous section and opens the next, and the final pop
         * closes Integrations. Keys are addressed as "Section.key", as the tests do with
         * "Line-of-sight fear parameters.losRange".
         */
        Common(ForgeConfigSpec.Builder b) {
            b.push("Sound Behavior");
            soundBasedDetectionEnabled = b.comment("Send the sounds the client plays to the server.").define("soundBasedDetectionEnabled", true);
            playerStepSounds = list(b.comment("Step sounds whose range follows the player's movement (crawl 3 to sprint-jump 20)."),
                    "playerStepSounds", "minecraft:block.grass.step", "minecraft:block.stone.step", "minecraft:block.wood.step");
            soundConfigs = list(b.comment("Sounds that scare mobs, as \"sound_id;range;weight\"."), "soundConfigs", "minecraft:entity.generic.explode;32;5.0", "minecraft:block.bell.use;24;2.0");
            panicMinTicks = b.comment("Initial panic delay minimum (ticks) before a mob starts fleeing. Set 0 for immediate flee.").defineInRange("panicMinTicks", 0, 0, 200);
            panicMaxTicks = b.comment("Initial panic delay maximum (ticks). If max > min, a random value in [min, max) is used.").defineInRange("panicMaxTicks", 0, 0, 200);
            mobMoveSpeed = b.comment("Speed of a fleeing mob.").defineInRange("mobMoveSpeed", 1.0, 0.1, 4.0);
            scanCooldownTicks = b.comment("Ticks between two searches for the nearest sound.").defineInRange("scanCooldownTicks", 20, 0, 200);
            arrivalDistance = b.comment("Blocks a fleeing mob keeps beyond a sound's range.").defineInRange("arrivalDistance", 4.0, 0.0, 64.0);
            b.pop().push("Entities");
            affectedEntities = list(b.comment("Entity ids that flee from sounds and seen players."), "affectedEntities",
                    "minecraft:cow", "minecraft:sheep", "minecraft:pig", "minecraft:parrot", "minecraft:cod");
            playDeadEntities = list(b.comment("Entity ids that play dead (this list wins)."), "playDeadEntities", "minecraft:goat");
            // The default is a bare custom name, so any mob named Fearless matches it.
            bypassedEntities = list(b.comment("Mobs without goals: a custom name, SNBT the mob's NBT contains, or Name{SNBT}."),
                    "bypassedEntities", "Fearless");
            b.pop().push("Line-of-sight fear parameters");
            losRange = b.comment("Fallback LOS radius (in blocks) used when Sound Attract does not provide a detection range.").defineInRange("losRange", 32, 1, 256);
            losCheckIntervalTicks = b.comment("Ticks between two checks of a mob.").defineInRange("losCheckIntervalTicks", 10, 1, 200);
            losPerTickCap = b.comment("Most mobs triggered in one tick (0 = no limit).").defineInRange("losPerTickCap", 8, 0, 1024);
            losScanRangeCap = b.comment("Largest distance at which a mob looks for players.").defineInRange("losScanRangeCap", 64, 1, 256);
            losCooldownTicks = b.comment("Lifetime (ticks) of a seen player's sound.").defineInRange("losCooldownTicks", 40, 1, 1200);
            // The raycast cache and spatial grid keys are written so that the file and the migration agree; nothing reads them yet.
            b.pop().push("Performance");
            // The lower bound of 1 means that SoundTracker's eviction loop, which runs once size
            // reaches this value, always takes its minimum from a non-empty list.
            maxSoundsTracked = b.comment("Maximum number of sounds to keep in memory when Sound Attract is absent. Older/weaker sounds are evicted when exceeded.")
                    .defineInRange("maxSoundsTracked", 512, 1, 65536);
            // The three results are discarded, so these values live only in the file.
            b.comment("How long (ticks) to keep block muffling (raycast) results cached.").defineInRange("raycastCacheTtlTicks", 40, 0, 1200);
            b.comment("Maximum LRU size for block muffling cache entries across all dimensions.").defineInRange("raycastCacheMaxEntries", 4096, 0, 1048576);
            b.comment("Cell size in blocks for the simple spatial index used when Sound Attract is absent.").defineInRange("spatialGridSize", 32, 1, 512);
            // SoundTracker compares against mergeRadius * mergeRadius, so the default 3 gives a
            // threshold of 9.
            mergeRadius = b.comment("Radius in blocks within which identical sounds are de-duplicated by refreshing lifetime instead of adding a new record.")
                    .defineInRange("mergeRadius", 3, 0, 64);
            b.pop().push("Integrations");
            taczIntegrationEnabled = b.comment("Let TACZ gunfire scare mobs.").define("taczIntegrationEnabled", true);
            b.pop();
        }

        /**
         * Every element only has to be a String, so format errors pass validation and are caught
         * later in bakeConfig.
         */
        private static ConfigValue<List<? extends String>> list(ForgeConfigSpec.Builder b, String key, String... defaults) {
            return b.defineList(key, List.of(defaults), o -> o instanceof String);
        }
    }

    public static void bakeConfig() {
        SOUND_BASED_DETECTION_ENABLED_CACHE = COMMON.soundBasedDetectionEnabled.get();
        // Ids for which soundEvent returns null are dropped by the filter rather than stored.
        PLAYER_STEP_SOUNDS_CACHE = COMMON.playerStepSounds.get().stream().map(FearofSoundConfig::soundEvent).filter(Objects::nonNull).collect(Collectors.toSet());

        // "sound_id;range;weight": an unknown sound is skipped, a malformed entry is logged and skipped.
        Map<SoundEvent, SoundConfig> soundConfigs = new HashMap<>();
        for (String entry : COMMON.soundConfigs.get()) {
            // For example, "minecraft:entity.generic.explode;32;5.0" yields range 32 and weight
            // 5.0. "minecraft:block.stone.step;7" has only two parts, so parts[2] throws
            // ArrayIndexOutOfBoundsException. "…;x;1" throws NumberFormatException. Both land in
            // the catch. split also drops trailing empty parts, so "id;5;" fails the same way.
            String[] parts = entry.split(";");
            try {
                SoundEvent sound = soundEvent(parts[0]);
                // When soundEvent yields null the range and weight are never parsed, so an unknown
                // sound is skipped without a warning. A second entry for the same sound overwrites
                // the first.
                if (sound != null) soundConfigs.put(sound, new SoundConfig(Integer.parseInt(parts[1].trim()), Double.parseDouble(parts[2].trim())));
            } catch (RuntimeException e) {
                FearofSoundMod.LOGGER.warn("[FearOfSound] Skipping malformed sound config entry '{}'.", entry);
            }
        }
        // The map is filled locally and assigned once, so readers of the field never see it half
        // built.
        SOUND_CONFIGS_CACHE = soundConfigs;

        AFFECTED_ENTITIES_CACHE = entityIds(COMMON.affectedEntities.get());
        PLAY_DEAD_ENTITIES_CACHE = entityIds(COMMON.playDeadEntities.get());
        // This must follow the line that sets AFFECTED_ENTITIES_CACHE, because it reads that new
        // set.
        AFFECTED_ENTITY_TYPES_CACHE = AFFECTED_ENTITIES_CACHE.stream().map(id -> ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id))).collect(Collectors.toSet());

        // A custom name, SNBT from the first '{', or a name followed by SNBT.
        List<BypassDefinition> bypassed = new ArrayList<>();
        for (String entry : COMMON.bypassedEntities.get()) {
            // Worked cases: "Bob" has no '{' and gives name Bob with no NBT. "{Tags:['pet']}"
            // starts at 0, and its empty name becomes null. "Rex{Tags:['dog']}" splits at 3 into
            // "Rex" and "{Tags:['dog']}". "{broken" makes TagParser.m_129359_ throw, so it is
            // logged and skipped.
            int nbtStart = entry.indexOf('{');
            String name = (nbtStart < 0 ? entry : entry.substring(0, nbtStart)).trim();
            try {
                bypassed.add(new BypassDefinition(name.isEmpty() ? null : name, nbtStart < 0 ? null : TagParser.m_129359_(entry.substring(nbtStart))));
            } catch (Exception e) {
                FearofSoundMod.LOGGER.warn("[FearOfSound] Skipping malformed bypass entry '{}'.", entry);
            }
        }
        BYPASSED_ENTITIES_CACHE = bypassed;

        // Copied as-is; the defineInRange bounds in Common are the only range check applied to
        // these numbers.
        PANIC_MIN_TICKS_CACHE = COMMON.panicMinTicks.get();
        PANIC_MAX_TICKS_CACHE = COMMON.panicMaxTicks.get();
        LOS_RANGE_CACHE = COMMON.losRange.get();
        LOS_CHECK_INTERVAL_TICKS_CACHE = COMMON.losCheckIntervalTicks.get();
        LOS_PER_TICK_CAP_CACHE = COMMON.losPerTickCap.get();
        LOS_SCAN_RANGE_CAP_CACHE = COMMON.losScanRangeCap.get();
        LOS_COOLDOWN_CACHE = COMMON.losCooldownTicks.get();
        TACZ_ENABLED_CACHE = COMMON.taczIntegrationEnabled.get();
    }

    private static @Nullable SoundEvent soundEvent(String id) {
        // The id is trimmed first, so entries with stray spaces still resolve.
        ResourceLocation location = ResourceLocation.m_135820_(id.trim());
        return location == null ? null : ForgeRegistries.SOUND_EVENTS.getValue(location);
    }

    /** The ids the entity registry knows, in full (namespace:path). */
    private static Set<String> entityIds(List<? extends String> ids) {
        // Results are stored as namespace:path, so the test expects "cod" back as "minecraft:cod".
        // Entries that give null, such as "Not An Id", are dropped, as are ids the registry lacks,
        // such as "minecraft:dragon".
        return ids.stream().map(id -> ResourceLocation.m_135820_(id.trim())).filter(id -> id != null && ForgeRegistries.ENTITY_TYPES.containsKey(id))
                .map(ResourceLocation::toString).collect(Collectors.toSet());
    }
}
