// Stand-in for Forge's ModLoadingContext: configs registered by the mod being constructed.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    public static ModLoadingContext get() { return new ModLoadingContext(); }
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) { ModLoader.CONFIGS.add(new ModConfig(spec, fileName, ModLoader.modBus)); }
}
