package com.example.fear_of_sound;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.tacz.guns.Gun;
import java.nio.file.*;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.*;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/** The example, and the host's part for it and the tests: the game on the stand-in, a world with a local player at (0, 64, 0). */
public class Example {
    public static final String CONFIG_FILE = "fear_of_sound-common.toml";
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server, Level.f_46428_);
    public final LocalPlayer player = new LocalPlayer(level);

    public Example() {
        player.m_6034_(0, 64, 0);
        Minecraft.m_91087_().f_91073_ = new ClientLevel(Level.f_46428_);
        Minecraft.m_91087_().f_91074_ = player;
        level.m_7967_(player);
    }

    /** Starts the game with its configs in configDir; a second call restarts it on the same files. */
    public static java.util.Set<String> start(Path configDir) throws Exception {
        System.setProperty("fml.configDir", configDir.toString());
        return ModLoader.start();
    }

    /** A world in a game started on a new temporary config dir. */
    public static Example started() throws Exception {
        start(Files.createTempDirectory("fear_of_sound"));
        return new Example();
    }

    /** A mob at (x, 64, z) that has not joined the level yet. */
    public PathfinderMob mob(EntityType<PathfinderMob> type, double x, double z, String name) {
        PathfinderMob mob = new PathfinderMob(type, level);
        mob.m_6034_(x, 64, z);
        if (name != null) mob.m_6593_(Component.m_237113_(name));
        return mob;
    }

    public PathfinderMob spawn(EntityType<PathfinderMob> type, double x, double z) {
        PathfinderMob mob = mob(type, x, z, null);
        level.m_7967_(mob);
        return mob;
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) server.m_5705_(() -> true); }

    public static SoundEvent sound(String id) { return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(id)); }

    /** The client plays the sound at a point. */
    public static void play(String id, double x, double y, double z) { Minecraft.m_91087_().m_91106_().m_120367_(new AbstractSoundInstance(sound(id), x, y, z)); }

    /** Sets values in the config file, as a user's edit while the game runs, and reloads it. */
    public static void setConfig(Object... pathsAndValues) throws Exception {
        try (CommentedFileConfig config = CommentedFileConfig.of(FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE))) {
            config.load();
            for (int i = 0; i < pathsAndValues.length; i += 2) config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
            config.save();
        }
        ModLoader.reloadConfigs();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Mods loaded: " + ModLoader.start() + "; config in " + FMLPaths.CONFIGDIR.get().toAbsolutePath());
        Example world = new Example();
        PathfinderMob fearless = world.mob(EntityType.COW, 0, -8, "Fearless");
        world.level.m_7967_(fearless);
        List<PathfinderMob> mobs = List.of(world.spawn(EntityType.COW, 8, 0), world.spawn(EntityType.GOAT, -8, 0), world.spawn(EntityType.PARROT, 0, 8), fearless);
        for (int i = 0; i < 4; i++) System.out.println(NAMES[i] + " joined with goals " + mobs.get(i).f_21345_.m_148105_().stream().map(g -> g.m_26015_().getClass().getSimpleName()).toList());
        System.out.println("The player walks; a grass step sound plays at its feet.");
        world.player.m_20256_(new Vec3(0.1, 0, 0));
        play("minecraft:block.grass.step", 0, 64, 0);
        world.report(mobs, 2);
        System.out.println("An explosion sounds at (4, 64, 4).");
        play("minecraft:entity.generic.explode", 4, 64, 4);
        world.report(mobs, 5);
        if (ModList.get().isLoaded("tacz")) {
            System.out.println("The player fires a gun.");
            Gun.fire(world.player);
            world.report(mobs, 3);
        }
    }

    private static final String[] NAMES = {"cow", "goat", "parrot", "cow \"Fearless\""};

    /** Prints where each mob is, its pose and the sound it hears, then ticks 40 times; `times` times over. */
    private void report(List<PathfinderMob> mobs, int times) {
        for (int t = 0; t < times; t++, tick(40)) {
            for (int i = 0; i < 4; i++) {
                SoundTracker.SoundRecord heard = SoundSystemFacade.findNearestSoundFor(mobs.get(i));
                System.out.printf("  tick %3d  %-16s at %-20s %-8s hears %s%n", level.m_46467_(), NAMES[i], mobs.get(i).m_20182_(), mobs.get(i).m_20089_(),
                        heard == null ? "nothing" : (heard.sound == null ? "a seen player" : heard.sound.m_11660_()) + " (range " + heard.range + ")");
            }
        }
    }
}
