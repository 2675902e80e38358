/*
 * Turns client-side sounds into broadcasts for the fear system. Each sound that is an
 * AbstractSoundInstance with a registered SoundEvent is sent through
 * SoundSystemFacade.broadcastClientSound with its position and dimension. A configured step sound
 * played very close to the local player is instead tied to that player, whose movement picks the
 * broadcast range, and an idle step is dropped. A thread-local flag keeps the handler from
 * re-entering itself while a broadcast runs.
 */
package com.example.fear_of_sound;

import com.example.fear_of_sound.config.FearofSoundConfig;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = FearofSoundMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    /**
     * True only while onPlaySoundEvent runs on this thread.
     */
    private static final ThreadLocal<Boolean> IS_HANDLING_SOUND = ThreadLocal.withInitial(() -> false);

    private enum PlayerAction {
        IDLE, CRAWLING, SNEAKING, WALKING, SPRINTING, SPRINT_JUMPING
    }

    /**
     * Limits are squared horizontal speeds, so no square root is needed: 0.0004 is speed 0.02,
     * 0.0036 is 0.06, and the walking limit 0.0784 is 0.28.
     */
    private static final double IDLE_THRESHOLD_SQ = 0.0004;
    private static final double CRAWLING_THRESHOLD_SQ = 0.0036;
    private static final double SNEAKING_SPEED_SQ = 0.0144;
    private static final double WALKING_SPEED_SQ = 0.28 * 0.28;

    @SubscribeEvent
    public static void onPlaySoundEvent(PlaySoundEvent event) {
        // A nested call returns before the try, so its finally cannot clear the flag that the
        // outer call still holds.
        if (IS_HANDLING_SOUND.get()) {
            return;
        }
        try {
            IS_HANDLING_SOUND.set(true);

            if (event.getSound() == null || !FearofSoundConfig.SOUND_BASED_DETECTION_ENABLED_CACHE) {
                return;
            }

            // --- NULL SAFETY CHECK ---
            ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
            LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;

            if (clientLevel == null || localPlayer == null) {
                return;
            }

            Optional<UUID> sourcePlayerUUID = Optional.empty();

            // Other sound types are never broadcast.
            if (event.getSound() instanceof AbstractSoundInstance soundInstance) {
                ResourceLocation soundRL = soundInstance.m_7904_();
                if (soundRL == null) return;

                SoundEvent se = ForgeRegistries.SOUND_EVENTS.getValue(soundRL);
                if (se == null) return;

                double x = soundInstance.m_7772_();
                double y = soundInstance.m_7780_();
                double z = soundInstance.m_7778_();
                ResourceLocation dim = clientLevel.m_46472_().m_135782_();

                // --- Initialize variables with default/error values ---
                int calculatedRange = -1;
                // Weight stays 1.0 for every broadcast, and sounds outside the step branch keep
                // range -1 and no source.
                double calculatedWeight = 1.0;

                // --- Player-specific logic for known step sounds ---
                if (FearofSoundConfig.PLAYER_STEP_SOUNDS_CACHE.contains(se)) {
                    // Step sounds farther from the player skip classification and are broadcast
                    // with the defaults above.
                    if (localPlayer.m_20182_().m_82531_(x, y, z) < 2.25) {
                        // We are inside this block if the sound is a player step sound
                        // AND it's very close to the local player.

                        sourcePlayerUUID = Optional.of(localPlayer.m_20148_()); // Identify the source

                        Vec3 motion = localPlayer.m_20184_();
                        // Only horizontal components count, so falling or jumping does not raise
                        // the speed.
                        double horizontalSpeedSq = motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_;
                        boolean isOnGround = localPlayer.m_20096_();
                        boolean isSneaking = localPlayer.m_6144_();
                        boolean isSprinting = localPlayer.m_20142_();

                        PlayerAction currentAction = PlayerAction.IDLE;
                        // Sneaking overrides sprinting, and a sneaking player faster than 0.01584
                        // or at most 0.0004 stays IDLE. Example: motion (0.05, y, 0.03) gives
                        // 0.0025 + 0.0009 = 0.0034, which lies within (0.0004, 0.0036], so the
                        // action is CRAWLING with range 3.
                        if (isSneaking) {
                            if (horizontalSpeedSq > IDLE_THRESHOLD_SQ && horizontalSpeedSq <= CRAWLING_THRESHOLD_SQ) {
                                currentAction = PlayerAction.CRAWLING;
                            } else if (horizontalSpeedSq > CRAWLING_THRESHOLD_SQ && horizontalSpeedSq <= 0.01584) {
                                currentAction = PlayerAction.SNEAKING;
                            }
                        } else if (isSprinting && !isOnGround) {
                            // Any airborne sprint counts here whatever its speed, while an
                            // airborne non-sprinting player stays IDLE.
                            currentAction = PlayerAction.SPRINT_JUMPING;
                        } else if (isSprinting && horizontalSpeedSq > WALKING_SPEED_SQ) {
                            // A sprinting player at or below 0.0784 falls through to the WALKING
                            // test.
                            currentAction = PlayerAction.SPRINTING;
                        } else if (isOnGround && horizontalSpeedSq > IDLE_THRESHOLD_SQ) {
                            currentAction = PlayerAction.WALKING;
                        }

                        // --- State IS managed here for player sounds ---
                        switch (currentAction) {
                            case CRAWLING:    calculatedRange = 3;  break;
                            case SNEAKING:    calculatedRange = 5;  break;
                            case WALKING:     calculatedRange = 10; break;
                            case SPRINTING:   calculatedRange = 16; break;
                            case SPRINT_JUMPING: calculatedRange = 20; break;
                            //如果玩家是 IDLE 但发出了步行声音的实例，我们不广播。
                            default:
                                // The finally block still runs and clears the flag.
                                return;
                        }

                    }

                }

                // --- Broadcast the sound with all derived or default parameters ---
                SoundSystemFacade.broadcastClientSound(soundRL, x, y, z, dim, sourcePlayerUUID, calculatedRange, calculatedWeight);
            }
        } finally {
            // This guarantees that no matter what happens inside the 'try' block,
            // the thread's flag will be cleaned up, preventing leaks.
            IS_HANDLING_SOUND.remove();
        }
    }
}
