package com.example.fear_of_sound.integration;

import com.example.fear_of_sound.SoundSystemFacade;
import com.tacz.guns.api.event.common.GunFireEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered by FearofSoundMod when tacz is loaded and enabled: a gun fired on the server is a sound at the shooter.
 */
public class TaczIntegrationEvents {
    /** Gunfire is heard as this sound, with its range and weight from the per-sound config. */
    private static final ResourceLocation GUNFIRE_SOUND = new ResourceLocation("minecraft", "entity.generic.explode");

    @SubscribeEvent
    public static void onGunFire(GunFireEvent event) {
        LivingEntity shooter = event.getShooter();
        if (shooter.m_9236_().m_5776_()) return;
        SoundSystemFacade.broadcastServerSound(ForgeRegistries.SOUND_EVENTS.getValue(GUNFIRE_SOUND), shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), shooter.m_9236_());
    }
}
