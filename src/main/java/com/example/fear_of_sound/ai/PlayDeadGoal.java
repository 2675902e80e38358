/*
 * Makes a mob that is on the ground lie still while a tracked sound is near. It checks for sounds
 * at most once per scan cooldown. On start it stops navigation, switches the pose to SWIMMING and
 * plays a sound; while running it keeps navigation stopped and re-applies the mob's rotations. It
 * ends when the captured sound's ticksRemaining reaches zero or an attacker appears, and then
 * restores STANDING.
 */
package com.example.fear_of_sound.ai;

import com.example.fear_of_sound.SoundSystemFacade;
import com.example.fear_of_sound.SoundTracker;
import com.example.fear_of_sound.config.FearofSoundConfig;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.Goal;

public class PlayDeadGoal extends Goal {

    protected final PathfinderMob mob;
    /**
     * Continuation reads ticksRemaining on this same record object, which this class never
     * re-fetches or decrements.
     */
    private SoundTracker.SoundRecord activeSound;
    private int soundCheckCooldown;

    public PlayDeadGoal(PathfinderMob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.mob.m_5448_() != null || this.mob.m_21188_() != null) return false;
        // A mob failing m_20096_ cannot start playing dead.
        if (!this.mob.m_20096_()) return false;

        if (soundCheckCooldown > 0) {
            soundCheckCooldown--;
            return false;
        }

        // コンフィグからクールダウンを取得して設定
        soundCheckCooldown = FearofSoundConfig.COMMON.scanCooldownTicks.get();

        activeSound = SoundSystemFacade.findNearestSoundFor(mob);
        return activeSound != null;
    }

    @Override
    public boolean m_8045_() {
        // Unlike the start check, only an attacker ends the goal; a target does not.
        if (this.mob.m_21188_() != null) return false;
        return activeSound != null && activeSound.ticksRemaining > 0;
    }

    @Override
    public void m_8056_() {
        this.mob.m_21573_().m_26573_();
        this.mob.m_20124_(Pose.SWIMMING);
        this.mob.m_5496_(SoundEvents.f_11915_, 1.0f, 1.0f);
    }

    @Override
    public void m_8041_() {
        this.mob.m_20124_(Pose.STANDING);
        activeSound = null;
    }

    @Override
    public void m_8037_() {
        // Navigation is stopped on every call, so paths set by other code do not move the mob
        // while it plays dead.
        this.mob.m_21573_().m_26573_();
        this.mob.m_5616_(this.mob.m_146908_());
        this.mob.m_146926_(this.mob.m_146909_());
    }
}
