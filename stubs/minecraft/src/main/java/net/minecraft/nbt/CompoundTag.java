// Stand-in for Minecraft's CompoundTag: named values (String, Number, CompoundTag or List).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    final Map<String, Object> tags = new LinkedHashMap<>();

    public void m_128365_(String key, Object value) { tags.put(key, value); }
}
