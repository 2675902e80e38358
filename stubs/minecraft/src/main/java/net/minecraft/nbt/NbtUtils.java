// Stand-in for Minecraft's NbtUtils: whether one tag is contained in another.
package net.minecraft.nbt;

import java.util.List;
import java.util.Map;

public class NbtUtils {
    /** Every key of {@code expected} must match in {@code actual}; with partialLists, list elements need only appear. */
    public static boolean m_129235_(Object expected, Object actual, boolean partialLists) {
        if (expected == null) return true;
        if (actual == null) return false;
        if (expected instanceof CompoundTag e) {
            if (!(actual instanceof CompoundTag a)) return false;
            for (Map.Entry<String, Object> entry : e.tags.entrySet()) if (!m_129235_(entry.getValue(), a.tags.get(entry.getKey()), partialLists)) return false;
            return true;
        }
        if (expected instanceof List<?> e && partialLists) {
            if (!(actual instanceof List<?> a)) return false;
            for (Object element : e) if (a.stream().noneMatch(x -> m_129235_(element, x, true))) return false;
            return true;
        }
        return expected.equals(actual);
    }
}
