// Stand-in for Forge's mod loader (a client with an integrated server). start() finds the mods by META-INF/mods.toml,
// constructs @Mod classes and registers @Mod.EventBusSubscriber ones (once), loads the configs and runs common setup.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModLoader {
    static final Set<String> MOD_IDS = new LinkedHashSet<>();
    static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    public static IEventBus modBus;

    public static Set<String> start() throws Exception {
        // Mods are constructed only on the first call, and later calls load the configs again and
        // rerun common setup, while Forge does each of these once per launch.
        if (MOD_IDS.isEmpty()) construct();
        for (ModConfig config : CONFIGS) config.load(false);
        List<Runnable> work = new ArrayList<>();
        for (IEventBus bus : MOD_BUSES) bus.post(new FMLCommonSetupEvent(work));
        work.forEach(Runnable::run);
        return MOD_IDS;
    }

    public static void reloadConfigs() throws Exception {
        for (ModConfig config : CONFIGS) config.load(true);
    }

    private static void construct() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            // Reads only the first mods entry of each mods.toml, while Forge loads every entry.
            MOD_IDS.add(new TomlParser().parse(modsToml).<List<Config>>get("mods").get(0).get("modId"));
            MOD_BUSES.add(modBus = new IEventBus());
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(modsToml)) classes.add(Class.forName(name, false, loader));
            // Constructs every @Mod class in the jar with its no-argument constructor, without
            // matching its id to the mods.toml entry as Forge does.
            for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) c.getConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (s != null && Arrays.asList(s.value()).contains(Dist.CLIENT)) (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    /** The classes in the jar or directory that holds the mods.toml. */
    private static List<String> classNames(URL modsToml) throws Exception {
        String url = modsToml.toString();
        Stream<String> files;
        if (url.startsWith("jar:")) {
            try (JarFile jar = new JarFile(new File(new URI(url.substring(4, url.indexOf("!/")))))) { files = jar.stream().map(ZipEntry::getName).toList().stream(); }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) { files = walk.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).toList().stream(); }
        }
        return files.filter(f -> f.endsWith(".class")).map(f -> f.substring(0, f.length() - 6).replace('/', '.')).toList();
    }
}
