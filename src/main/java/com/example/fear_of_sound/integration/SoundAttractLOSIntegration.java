package com.example.fear_of_sound.integration;

import com.example.fear_of_sound.FearofSoundMod;
import com.example.fear_of_sound.SoundTracker;
import com.example.fear_of_sound.ai.FearSignals;
import com.example.fear_of_sound.config.FearofSoundConfig;
import com.example.soundattract.StealthDetectionEvents;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = FearofSoundMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SoundAttractLOSIntegration {
    /**
     * The same weight is used for the local tracker entry and for the entry added to Sound
     * Attract's tracker.
     */
    private static final double LOS_SOUND_WEIGHT = 10.0;
    private static boolean SA_MISSING_WARNED = false;
    /**
     * This is resolved once, when the class loads, and never rechecked.
     */
    private static final boolean FOV_EVENTS_PRESENT = isFovEventsPresent();
    private static boolean SA_PRESENT_LOGGED = false;
    private static final boolean USE_MOB_TICK = true;

    // Per-tick cap on the number of LOS triggers into FearSignals
    private static final Map<UUID, Integer> PLAYER_CURSORS = new ConcurrentHashMap<>();
    /**
     * Long.MIN_VALUE guarantees that the first tick seen resets the counter.
     */
    private static long LAST_TICK_FOR_CAP = Long.MIN_VALUE;
    private static int PROCESSED_THIS_TICK = 0;

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Disabled in favor of onMobTick
        return;
    }

    @SubscribeEvent
    public static void onMobTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof PathfinderMob mob)) return;
        if (mob.m_9236_().m_5776_()) return;
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        // An empty affected-types list disables LOS fear for every mob.
        if (FearofSoundConfig.AFFECTED_ENTITY_TYPES_CACHE.isEmpty()) return;
        if (!FearofSoundConfig.AFFECTED_ENTITY_TYPES_CACHE.contains(mob.m_6095_())) return;
        // Clamped to at least 1 so the modulo below never divides by zero.
        int interval = Math.max(1, FearofSoundConfig.LOS_CHECK_INTERVAL_TICKS_CACHE);
        int cap = FearofSoundConfig.LOS_PER_TICK_CAP_CACHE;
        long time = level.m_46467_();
        if (LAST_TICK_FOR_CAP != time) {
            LAST_TICK_FOR_CAP = time;
            PROCESSED_THIS_TICK = 0;
        }
        // A cap of 0 or less means no per-tick limit.
        if (cap > 0 && PROCESSED_THIS_TICK >= cap) return;
        // Run only on ticks aligned to this mob's hash to spread load deterministically
        int hash = (mob.m_20148_().hashCode() & 0x7fffffff);
        if (((time + hash) % interval) != 0L) return;
        // Restrict target scanning range to server simulation distance
        // Simulation distance is counted in chunks, so 10 chunks gives 160 blocks.
        int simDistBlocks = level.m_7654_().m_6846_().m_11312_() * 16;
        // For example, with cap 64 and a simulation distance of 160 blocks, the scan range is 64.
        // Caps below 16 are raised to 16. Without FovEvents, the scan range is a fixed 32.
        int scanRange = FOV_EVENTS_PRESENT ? Math.min(simDistBlocks, Math.max(16, FearofSoundConfig.LOS_SCAN_RANGE_CAP_CACHE)) : 32;
        Player nearest = level.m_45930_(mob, scanRange);
        if (nearest == null || !nearest.m_6084_()) return;
        // Quick prefilters to avoid expensive checks: early distance gate and forward facing bias
        double earlyRange = Math.min(32.0, FearofSoundConfig.LOS_SCAN_RANGE_CAP_CACHE);
        // Comparing squared values avoids a square root. Because earlyRange is at most 32, a
        // player farther than 32 blocks is always rejected, even if the scan range above is
        // larger.
        if (mob.m_20280_(nearest) > earlyRange * earlyRange) return;
        // Forward bias: skip players outside a ~120° cone in front of the mob (dot < 0.5)
        Vec3 look = mob.m_20154_().m_82541_();
        Vec3 toPlayer = nearest.m_20182_().m_82520_(0, nearest.m_20192_()/2.0, 0).m_82546_(mob.m_146892_()).m_82541_();
        if (look.m_82526_(toPlayer) < 0.5) return;

        double saEffectiveRange = -1.0;
        if (FOV_EVENTS_PRESENT) {
            if (!StealthDetectionEvents.canMobDetectPlayer(mob, nearest)) return;
            saEffectiveRange = StealthDetectionEvents.getRealisticStealthDetectionRange(nearest, mob, level);
        } else {
            // Fallback: simple FOV and LOS check only
            if (!isTargetInFovFallback(mob, nearest, true)) return;
        }

        String dimKey = level.m_46472_().m_135782_().toString();
        BlockPos playerPos = BlockPos.m_274446_(nearest.m_20182_());
        int radiusToUse = FearofSoundConfig.LOS_RANGE_CACHE; // Default fallback range from config cache

        if (FOV_EVENTS_PRESENT && saEffectiveRange > 0) {
            // Rounds and keeps at least 1. For example, 12.6 becomes 13, and 0.3 rounds to 0 and
            // becomes 1.
            radiusToUse = Math.max(1, (int) Math.max(0, Math.round(saEffectiveRange)));
        }

        int losCooldown = FearofSoundConfig.LOS_COOLDOWN_CACHE; // Use cached value
        // Always signal FearSignals for direct reactions
        FearSignals.trigger(mob, playerPos, radiusToUse, level.m_46467_());
        if (!FearofSoundMod.isSoundAttractLoaded) {
            SoundTracker.addSound(null, playerPos, dimKey, radiusToUse, LOS_SOUND_WEIGHT, losCooldown);
        } else {
            // This runs on the server: the sound goes straight into SA's tracker so mobs that SA evaluates can react
            com.example.soundattract.SoundTracker.addSound(null, playerPos, dimKey, radiusToUse, LOS_SOUND_WEIGHT);
        }
        // Only mobs that reached a trigger are counted, so the cap limits triggers, not checks.
        PROCESSED_THIS_TICK++;
    }

    private static boolean isFovEventsPresent() {
        try {
            // Passing false loads the class without initializing it. Any failure, including
            // linkage errors, counts as absent.
            Class.forName("com.example.soundattract.FovEvents", false, SoundAttractLOSIntegration.class.getClassLoader());
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isTargetInFovFallback(Mob looker, Entity target, boolean checkObstructions) {
        final double horizontalFovDegrees = 120.0; // Typical human-like horizontal FOV
        final double verticalFovDegrees = 90.0;    // Allows significant up/down looking

        // A blocked line of sight rejects the target before any angle is computed.
        if (checkObstructions && !hasVisualLineOfSightFallback(looker, target)) {
            return false;
        }

        return isWithinFieldOfViewFallback(looker, target, horizontalFovDegrees, verticalFovDegrees);
    }

    private static boolean hasVisualLineOfSightFallback(Mob looker, Entity target) {
        Vec3 startVec = looker.m_146892_();
        // The ray is aimed at the target's mid-height.
        Vec3 endVec = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0);

        ClipContext context = new ClipContext(
                startVec,
                endVec,
                ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE,
                looker
        );

        // Block shapes are tested visually and fluids are ignored, so water does not block sight.
        BlockHitResult hitResult = looker.m_9236_().m_45547_(context);

        return hitResult.m_6662_() == HitResult.Type.MISS;
    }

    private static boolean isWithinFieldOfViewFallback(Mob looker, Entity target, double horizontalFovDegrees, double verticalFovDegrees) {
        Vec3 lookVector = looker.m_20154_();
        Vec3 toTargetVector = target.m_20182_()
                .m_82520_(0, target.m_20192_() / 2.0, 0)
                .m_82546_(looker.m_146892_())
                .m_82541_();

        // 1. Check Horizontal FOV (yaw)
        // This confirms the target is within the horizontal cone of vision.
        Vec3 lookHorizontal = new Vec3(lookVector.f_82479_, 0, lookVector.f_82481_).m_82541_();
        Vec3 targetHorizontal = new Vec3(toTargetVector.f_82479_, 0, toTargetVector.f_82481_).m_82541_();
        final double dotHorizontal = lookHorizontal.m_82526_(targetHorizontal);
        // The clamp matters because rounding can push the dot product just past ±1, and acos would
        // then return NaN. A NaN angle fails the > test below and would count as inside the cone.
        final double angleHorizontal = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dotHorizontal))));

        // The limit is a half-angle, so a 120° FOV allows up to 60° on either side of the look
        // direction.
        if (angleHorizontal > horizontalFovDegrees / 2.0) {
            return false; // Target is outside the horizontal cone
        }

        // 2. Check Vertical FOV (pitch)
        // This ensures the target is not above or below the looker's vertical FOV.
        // We compare the actual pitch difference to the allowed vertical FOV.
        double pitchLook = Math.toDegrees(Math.asin(lookVector.f_82480_));
        double pitchTarget = Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, toTargetVector.f_82480_))));
        // For example, a look pitch of 0° and a target 50° above gives 50 > 45, so the target is
        // rejected.
        final double angleVertical = Math.abs(pitchTarget - pitchLook);

        return angleVertical <= verticalFovDegrees / 2.0;
    }

    private static boolean isAffectedMob(PathfinderMob mob) {
        return FearofSoundConfig.AFFECTED_ENTITY_TYPES_CACHE.contains(mob.m_6095_());
    }
}
