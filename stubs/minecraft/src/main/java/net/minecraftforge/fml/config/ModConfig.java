// Stand-in for Forge's ModConfig: a spec bound to a file in the config dir.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    public enum Type { COMMON }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private final IEventBus modBus;

    public ModConfig(ForgeConfigSpec spec, String fileName, IEventBus modBus) { this.spec = spec; this.fileName = fileName; this.modBus = modBus; }
    public ForgeConfigSpec getSpec() { return spec; }

    /** Reads the file (created when missing), adds the missing values with their comments, and tells the mod. */
    public void load(boolean reload) throws IOException {
        Path file = FMLPaths.CONFIGDIR.get().resolve(fileName);
        Files.createDirectories(file.getParent());
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        config.load();
        if (spec.correct(config)) config.save();
        spec.setConfig(config);
        modBus.post(reload ? new ModConfigEvent.Reloading(this) : new ModConfigEvent.Loading(this));
    }
}
