// Stand-in for Forge's FMLPaths: the config dir is the system property fml.configDir, else ./config.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Path.of(System.getProperty("fml.configDir", "config")); }
}
