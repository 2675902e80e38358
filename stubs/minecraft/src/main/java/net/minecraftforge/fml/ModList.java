// Stand-in for Forge's ModList: the mods the loader found.
package net.minecraftforge.fml;

public class ModList {
    public static ModList get() { return new ModList(); }
    public boolean isLoaded(String modId) { return ModLoader.MOD_IDS.contains(modId); }
}
