/*
 * Mod entry point that wires config, networking and optional integrations into the Forge
 * lifecycle. Common setup migrates and bakes the config, records whether soundattract is loaded,
 * opens the mod's own network only without it, and queues TACZ registration onto the main thread.
 * That soundattract flag also gates the server-tick driver of SoundTracker.
 */
package com.example.fear_of_sound;

import com.example.fear_of_sound.config.ConfigAutoUpdater;
import com.example.fear_of_sound.config.FearofSoundConfig;
import com.example.fear_of_sound.integration.SoundAttractLOSIntegration;
import com.example.fear_of_sound.integration.TaczIntegrationEvents;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(FearofSoundMod.MOD_ID)
public class FearofSoundMod {

    public static final String MOD_ID = "fear_of_sound";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * False until commonSetup runs; SoundSystemFacade and the tick handlers read it to choose
     * between the built-in tracker and soundattract.
     */
    public static boolean isSoundAttractLoaded = false;

    public FearofSoundMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::onModConfigEvent);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FearofSoundConfig.COMMON_SPEC, "fear_of_sound-common.toml");
        MinecraftForge.EVENT_BUS.register(ForgeEvents.class);
        // LOS integration is registered regardless of whether soundattract is loaded.
        try {
            // Catching Throwable logs a failure to load the integration class instead of aborting
            // mod construction.
            MinecraftForge.EVENT_BUS.register(SoundAttractLOSIntegration.class);
        } catch (Throwable t) {
            LOGGER.error("[FearOfSound] Failed to register SoundAttractLOSIntegration.", t);
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Guard config bake so a malformed TOML entry can't crash common setup.
        try {
            // Migration is called before baking, so the bake reads whatever migration left in the
            // config.
            ConfigAutoUpdater.migrateIfNeeded();
            FearofSoundConfig.bakeConfig();
        } catch (Throwable t) {
            LOGGER.error("[FearOfSound] Failed to bake config during common setup.", t);
        }

        isSoundAttractLoaded = ModList.get().isLoaded("soundattract");

        if (!isSoundAttractLoaded) {
            // Only needed when SoundSystemFacade sends through SoundNetwork, which it does only
            // without soundattract.
            SoundNetwork.init();
        }

        // Use enqueueWork so the TACZ integration class is only
        // class-loaded on the main thread after parallel setup.
        event.enqueueWork(this::handleTaczIntegration);
    }

    /**
     * TACZ_ENABLED_CACHE must already be baked, and both callers bake the config before calling
     * this.
     */
    private void handleTaczIntegration() {
        // The ModList check is cheap (no class loading). The class loading happens
        // inside MinecraftForge.EVENT_BUS.register().
        if (ModList.get().isLoaded("tacz") && FearofSoundConfig.TACZ_ENABLED_CACHE) {
            try {
                MinecraftForge.EVENT_BUS.register(TaczIntegrationEvents.class);
            } catch (NoClassDefFoundError e) {
                LOGGER.error("Failed to register Tacz integration events. The Tacz API might be missing or has changed.", e);
            }
        }
    }

    private void onModConfigEvent(final ModConfigEvent event) {
        if (event.getConfig().getSpec() == FearofSoundConfig.COMMON_SPEC) {
            FearofSoundConfig.bakeConfig();
            // Runs after each rebake of the common spec so a changed TACZ toggle is checked
            // against the fresh cache.
            handleTaczIntegration();
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // Only the END phase ticks the tracker, and only without soundattract, since only then
            // does the facade record sounds in SoundTracker.
            if (event.phase == TickEvent.Phase.END && !isSoundAttractLoaded) {
                SoundTracker.tick();
            }
        }
    }
}
