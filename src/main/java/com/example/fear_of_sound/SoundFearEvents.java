/*
 * Server-side glue between entities, the sound tracker and the fear AI. Each level tick prunes
 * SoundTracker when soundattract is absent. Each PathfinderMob joining a level is given at most
 * one PlayDeadGoal or FearGoal at priority 0, chosen from the configured entity lists unless a
 * bypass entry matches the mob.
 */
package com.example.fear_of_sound;

import com.example.fear_of_sound.ai.FearGoal;
import com.example.fear_of_sound.ai.PlayDeadGoal;
import com.example.fear_of_sound.config.FearofSoundConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = FearofSoundMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SoundFearEvents {

    /**
     * Prunes irrelevant sounds from the SoundTracker at the end of each server level tick.
     * <p>
     * This event is subscribed to on the FORGE event bus and only acts on server levels.
     * The pruning logic is delegated to the {@link SoundTracker}.
     *
     * @param event The level tick event, which is passed to provide context (like the level) to the tracker.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (!FearofSoundMod.isSoundAttractLoaded) {
            if (event.phase == TickEvent.Phase.END && !event.level.m_5776_() && event.level instanceof ServerLevel serverLevel) {
                SoundTracker.pruneIrrelevantSounds(serverLevel);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof PathfinderMob pMob)) {
            return;
        }

        // Any single matching bypass entry, by custom name or by NBT, leaves the mob without
        // either goal, and entries with neither field never match.
        for (FearofSoundConfig.BypassDefinition bypass : FearofSoundConfig.BYPASSED_ENTITIES_CACHE) {
            if (bypass.customName() != null && pMob.m_8077_() && pMob.m_7770_().getString().equals(bypass.customName())) {
                return;
            }
            if (bypass.nbt() != null) {
                // A fresh tag is filled with the mob's data for each NBT entry and compared
                // against that entry's tag.
                CompoundTag mobNbt = new CompoundTag();
                pMob.m_20240_(mobNbt);
                if (NbtUtils.m_129235_(bypass.nbt(), mobNbt, true)) {
                    return;
                }
            }
        }

        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(pMob.m_6095_());
        if (entityId == null) return;

        String entityIdStr = entityId.toString();

        // Play-dead is tested first, so an entity id listed in both caches only gets PlayDeadGoal.
        if (FearofSoundConfig.PLAY_DEAD_ENTITIES_CACHE.contains(entityIdStr)) {
            // The existing-goal scan keeps a mob that joins a level again from collecting a second
            // copy of the goal.
            boolean goalExists = pMob.f_21345_.m_148105_().stream()
                    .anyMatch(g -> g.m_26015_() instanceof PlayDeadGoal);
            if (!goalExists) {
                pMob.f_21345_.m_25352_(0, new PlayDeadGoal(pMob));
            }
        } else if (FearofSoundConfig.AFFECTED_ENTITIES_CACHE.contains(entityIdStr)) {
            boolean goalExists = pMob.f_21345_.m_148105_().stream()
                    .anyMatch(g -> g.m_26015_() instanceof FearGoal);
            if (!goalExists) {
                // The speed is read from the live config value each time rather than from a baked
                // cache.
                double moveSpeed = FearofSoundConfig.COMMON.mobMoveSpeed.get();
                pMob.f_21345_.m_25352_(0, new FearGoal(pMob, moveSpeed));
            }
        }
    }
}
