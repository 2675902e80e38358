// Stand-in for Forge's IForgeRegistry (a class here): ids to values; an unknown id gives null.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    public void register(ResourceLocation key, V value) { values.put(key, value); }
    public boolean containsKey(ResourceLocation key) { return values.containsKey(key); }
    public V getValue(ResourceLocation key) { return values.get(key); }

    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) if (entry.getValue() == value) return entry.getKey();
        return null;
    }
}
