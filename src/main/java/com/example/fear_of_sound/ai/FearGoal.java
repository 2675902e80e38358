/*
 * Makes a pathfinding mob run away from a nearby sound. The start check takes either a one-shot
 * trigger from FearSignals or, at most once per configured scan cooldown, the nearest tracked
 * sound, if the mob is inside a randomized safe distance of it. On start the mob stops and panics
 * for a while facing away, then flees along a path. When that path ends, stalls or times out, the
 * mob either gives up (if it is now beyond the safe distance) or pauses to re-scan the sound
 * before planning again. A non-null targetSoundPos is what keeps the goal running, so clearing it
 * ends the flight.
 */
package com.example.fear_of_sound.ai;

import com.example.fear_of_sound.SoundSystemFacade;
import com.example.fear_of_sound.SoundTracker;
import com.example.fear_of_sound.config.FearofSoundConfig;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.ai.util.AirAndWaterRandomPos;
import net.minecraft.world.entity.ai.util.AirRandomPos;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class FearGoal extends Goal {
    protected final PathfinderMob mob;
    /**
     * Base speed; flee paths are requested at 1.33 times this value.
     */
    private final double moveSpeed;

    // Flee destination parameters
    private static final int HORIZONTAL_FLEE_RANGE = 20;
    /**
     * Horizontal and vertical search ranges handed to the random position helpers in
     * findFleePosition.
     */
    private static final int VERTICAL_FLEE_RANGE = 8;

    // Fear behavior parameters
    private static final int MIN_PANIC_TICKS = 20;
    private static final int MAX_PANIC_TICKS = 40;

    // Fallback angles for pathfinding if direct path fails (in radians)
    private static final double[] FALLBACK_ANGLES = {
        0, Math.PI / 4, -Math.PI / 4, Math.PI / 2, -Math.PI / 2,
        3 * Math.PI / 4, -3 * Math.PI / 4, Math.PI
    };

    // Behavior states
    private enum FleeState {
        NOT_FLEEING,
        PANICKING,      // Brief pause looking away when the mob first detects the sound
        FLEEING,        // Moving away from the sound source
        PAUSING         // Looking away from the sound while re-checking its source
    }

    private FleeState state = FleeState.NOT_FLEEING;
    private @Nullable BlockPos targetSoundPos;
    /**
     * Squared so it can be compared directly with squared distances. It is always set together
     * with targetSoundPos.
     */
    private double safeDistSq;
    private int stateTicks; // Used for Panicking and Pausing states
    private int fleeingTicks; // Failsafe for movement duration
    /**
     * Shared by the start scan and the re-scans done while PAUSING, so one scan delays the other.
     */
    private int nearestCheckCooldown = 0;
    private int fleeSearchCooldown = 0; // Prevents spamming path computations

    public FearGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.moveSpeed = speed;
        // Claims MOVE and LOOK so that goals needing the same flags do not run alongside this one.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The goal never starts while the mob has an m_5448_ or an m_21188_; m_8045_ checks the
        // same two conditions.
        if (this.mob.m_5448_() != null || this.mob.m_21188_() != null) return false;

        // Checked before the cooldown, so a trigger is honoured even mid-cooldown. poll removes
        // it, so each trigger fires at most once.
        FearSignals.Trigger instant = FearSignals.poll(this.mob, this.mob.m_9236_().m_46467_());
        if (instant != null) {
            this.targetSoundPos = instant.pos;
            // Example: range 16 with arrivalDistance 4 gives 20 plus 0 to 2, so a safe distance of
            // 20 to 22 and safeDistSq of 400 to 484.
            double safeDistance = this.calculateSafeDistance(instant.range);
            this.safeDistSq = safeDistance * safeDistance;
            return true; // 即座に送出
        }

        if (this.nearestCheckCooldown > 0) {
            this.nearestCheckCooldown--;
            return false;
        }
        // Reset before scanning, so a scan that finds nothing still waits a full cooldown.
        this.nearestCheckCooldown = FearofSoundConfig.COMMON.scanCooldownTicks.get();

        SoundTracker.SoundRecord record = findNearestSound();
        if (record == null) return false;

        double safeDistance = this.calculateSafeDistance(record.range);
        double distSq = this.mob.m_20182_().m_82557_(Vec3.m_82512_(record.pos));
        // Example: a mob 15 blocks away with safe distance 20 has 225 < 400 and starts; at 21
        // blocks (441) it does not.
        if (distSq >= safeDistance * safeDistance) {
            return false;
        }

        this.targetSoundPos = record.pos;
        this.safeDistSq = safeDistance * safeDistance;
        return true; // スキャン経由
    }

    @Override
    public boolean m_8045_() {
        // Ends once handleFleeing or updateSoundSource clears targetSoundPos, or when a target or
        // attacker appears.
        return this.targetSoundPos != null && this.mob.m_5448_() == null && this.mob.m_21188_() == null;
    }

    @Override
    public void m_8056_() {
        this.mob.m_21573_().m_26573_();
        int min = FearofSoundConfig.PANIC_MIN_TICKS_CACHE;
        int max = FearofSoundConfig.PANIC_MAX_TICKS_CACHE;
        // Random duration starting at min; when max is not above min, it is exactly min.
        int duration = (max > min) ? (min + this.mob.m_217043_().m_188503_(max - min)) : min;

        // A zero or negative configured duration skips panicking and plans a path immediately.
        if (duration <= 0) {
            this.state = FleeState.FLEEING;
            this.findAndSetPath();
        } else {
            this.state = FleeState.PANICKING;
            this.stateTicks = duration;
        }
    }

    @Override
    public void m_8041_() {
        this.mob.m_21573_().m_26573_();
        this.targetSoundPos = null;
        this.state = FleeState.NOT_FLEEING;
    }

    @Override
    public void m_8037_() {
        if (this.targetSoundPos == null) return;

        switch (this.state) {
            case PANICKING:
                handlePanicking();
                break;
            case FLEEING:
                handleFleeing();
                break;
            case PAUSING:
                handlePausing();
                break;
            default:
                break;
        }
    }

    private void handlePanicking() {
        this.stateTicks--;
        // Unit vector from the sound to the mob. Looking at a point one block along it, at eye
        // height, turns the mob away from the sound.
        Vec3 directionAway = this.mob.m_20182_().m_82546_(Vec3.m_82512_(this.targetSoundPos)).m_82541_();
        this.mob.m_21563_().m_24946_(this.mob.m_20185_() + directionAway.f_82479_, this.mob.m_20188_(), this.mob.m_20189_() + directionAway.f_82481_);

        if (this.stateTicks <= 0) {
            this.state = FleeState.FLEEING;
            this.findAndSetPath();
        }
    }

    private void handleFleeing() {
        this.fleeingTicks--;
        PathNavigation nav = this.mob.m_21573_();

        // Also reached at once if no path was accepted, since fleeingTicks is then left at zero or
        // below from earlier.
        if (nav.m_26571_() || nav.m_26577_() || this.fleeingTicks <= 0) {
            // Far enough: clearing the target makes m_8045_ fail and the goal stops.
            if (this.mob.m_20182_().m_82557_(Vec3.m_82512_(this.targetSoundPos)) >= this.safeDistSq) {
                this.targetSoundPos = null;
                return;
            }

            // While the search cooldown runs, the mob stays in FLEEING and the cooldown counts
            // down here once per call.
            if (this.fleeSearchCooldown > 0) { this.fleeSearchCooldown--; return; }
            // Pausing re-checks the sound's source, then re-plans.
            this.state = FleeState.PAUSING;
        }
    }

    private void handlePausing() {
        // stateTicks is not reset on entering PAUSING. After a panic that ended at 0 it goes
        // negative, so the pause ends on its first call unless fleeSearchCooldown holds it.
        this.stateTicks--;
        Vec3 directionAway = this.mob.m_20182_().m_82546_(Vec3.m_82512_(this.targetSoundPos)).m_82541_();
        this.mob.m_21563_().m_24946_(this.mob.m_20185_() + directionAway.f_82479_, this.mob.m_20188_(), this.mob.m_20189_() + directionAway.f_82481_);

        if (this.nearestCheckCooldown > 0) {
            this.nearestCheckCooldown--;
        } else {
            // May move the target to a different sound or clear it, which ends the goal.
            updateSoundSource();
            this.nearestCheckCooldown = FearofSoundConfig.COMMON.scanCooldownTicks.get();
        }

        if (this.stateTicks <= 0) {
            // Holding stateTicks at 2 means the cooldown drops by one every two calls, so a
            // cooldown of 5 delays the re-plan by about 10 calls.
            if (this.fleeSearchCooldown > 0) { this.fleeSearchCooldown--; this.stateTicks = Math.max(this.stateTicks, 2); return; }
            this.state = FleeState.FLEEING;
            this.findAndSetPath();
            // Example: scan cooldown 20 gives 10, and scan cooldown 6 gives the floor of 5.
            this.fleeSearchCooldown = Math.max(5, FearofSoundConfig.COMMON.scanCooldownTicks.get() / 2);
        }
    }

    private void findAndSetPath() {
        if (this.targetSoundPos == null) return;

        Vec3 fleePos = findFleePosition(this.targetSoundPos);

        if (fleePos != null) {
            // fleeingTicks is refreshed only when navigation accepts the position.
            if (this.mob.m_21573_().m_26519_(fleePos.f_82479_, fleePos.f_82480_, fleePos.f_82481_, this.moveSpeed * 1.33)) {
                // Failsafe of 60 or more ticks before the path is re-evaluated, even if the mob is
                // still walking.
                this.fleeingTicks = 60 + this.mob.m_217043_().m_188503_(40);
            }
        } else {
            // フォールバック: 直後に再探索しない
            this.fleeSearchCooldown = Math.max(5, FearofSoundConfig.COMMON.scanCooldownTicks.get() / 2);
        }
    }

    private @Nullable Vec3 findFleePosition(BlockPos soundBlockPos) {
        Vec3 soundCenter = Vec3.m_82512_(soundBlockPos);
        PathNavigation nav = this.mob.m_21573_();
        Vec3 directionAway = this.mob.m_20182_().m_82546_(soundCenter).m_82541_();

        Vec3 primaryCandidate = null;
        // The helper is chosen by navigation type. Flying and water-bound mobs pass the away
        // direction; land mobs pass the sound centre instead.
        if (nav instanceof FlyingPathNavigation) {
            primaryCandidate = AirRandomPos.m_148387_(this.mob, HORIZONTAL_FLEE_RANGE, VERTICAL_FLEE_RANGE, 0, directionAway, Math.PI);
        } else if (nav instanceof WaterBoundPathNavigation) {
            primaryCandidate = AirAndWaterRandomPos.m_148357_(this.mob, HORIZONTAL_FLEE_RANGE, VERTICAL_FLEE_RANGE, -2, directionAway.f_82479_, directionAway.f_82481_, Math.PI / 2);
        } else {
            primaryCandidate = LandRandomPos.m_148521_(this.mob, HORIZONTAL_FLEE_RANGE, VERTICAL_FLEE_RANGE, soundCenter);
        }

        // A candidate is used only if it is farther from the sound than the mob is now.
        if (primaryCandidate != null && isPositionFurther(primaryCandidate, soundCenter)) {
            return primaryCandidate;
        }

        // The loop stops after three attempts, so only the angles 0, +π/4 and −π/4 are ever tried.
        int tries = 0;
        for (double angle : FALLBACK_ANGLES) {
            Vec3 rotatedDir = directionAway.m_82524_((float) angle);
            // Probes 10 or more blocks out along the rotated direction.
            Vec3 potentialTargetPos = this.mob.m_20182_().m_82549_(rotatedDir.m_82490_(10 + this.mob.m_217043_().m_188503_(10)));
            Path path = nav.m_7864_(BlockPos.m_274446_(potentialTargetPos), 1);
            // A computed path must also pass m_77403_; the result is a position taken from its end
            // node, not the probed point.
            if (path != null && path.m_77403_()) {
                return path.m_77406_().m_252807_();
            }
            if (++tries >= 3) break;
        }

        return null;
    }

    private boolean isPositionFurther(Vec3 candidatePos, Vec3 soundCenter) {
        // Compares squared distances, so no square root is needed.
        return candidatePos.m_82557_(soundCenter) > this.mob.m_20182_().m_82557_(soundCenter);
    }

    private double calculateSafeDistance(double currentSoundRange) {
        double arrivalDistanceBuffer = FearofSoundConfig.COMMON.arrivalDistance.get();

        // Adds up to half the buffer at random; with a buffer of 4 that is 0 to 2 extra blocks.
        double randomOffset = this.mob.m_217043_().m_188500_() * 0.5 * arrivalDistanceBuffer;

        // Clamped to 1..128, so a huge or negative range cannot produce an unbounded or zero safe
        // distance.
        return Mth.m_14008_(currentSoundRange + arrivalDistanceBuffer + randomOffset, 1.0, 128.0);
    }

    private void updateSoundSource() {
        SoundTracker.SoundRecord currentNearest = findNearestSound();

        if (currentNearest != null) {
            this.targetSoundPos = currentNearest.pos;
            // Re-rolls the random offset, so the safe distance can shift even if the same sound is
            // found again.
            this.safeDistSq = Math.pow(calculateSafeDistance(currentNearest.range), 2);
        } else {
            this.targetSoundPos = null;
        }
    }

    private @Nullable SoundTracker.SoundRecord findNearestSound() {
        Level currentLevel = this.mob.m_9236_();
        // No scan happens when the level's f_46443_ flag is set.
        if (currentLevel.f_46443_) return null;

        return SoundSystemFacade.findNearestSoundFor(this.mob);
    }
}
