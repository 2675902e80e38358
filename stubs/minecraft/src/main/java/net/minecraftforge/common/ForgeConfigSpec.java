// Stand-in for Forge's ForgeConfigSpec: values with defaults and comments, read live from the loaded file.
// Ranges and list validators are taken but not enforced.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.*;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<String, String> comments = new LinkedHashMap<>();
    private CommentedConfig config;

    /** Adds each missing value with its default, and every comment; says whether a value was missing. */
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        // Only missing paths are filled here, while Forge's correct also replaces values that fail
        // their range or validator and drops unknown keys.
        for (ConfigValue<?> v : values) if (!config.contains(v.path)) { config.set(v.path, v.defaultValue); changed = true; }
        comments.forEach(config::setComment);
        return changed;
    }

    public void setConfig(CommentedConfig config) { this.config = config; }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public Builder push(String name) { path.add(name); note(); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public ConfigValue<Boolean> define(String name, boolean defaultValue) { return add(name, new ConfigValue<>(defaultValue)); }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue)); }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(name, new DoubleValue(defaultValue)); }
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> validator) { return add(name, new ConfigValue<>(defaultValue)); }
        public ForgeConfigSpec build() { return spec; }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            path.add(name);
            value.spec = spec;
            value.path = note();
            path.remove(path.size() - 1);
            spec.values.add(value);
            return value;
        }

        private String note() {
            String key = String.join(".", path);
            if (comment != null) spec.comments.put(key, comment);
            comment = null;
            return key;
        }
    }

    public static class ConfigValue<T> {
        private final Object defaultValue;
        ForgeConfigSpec spec;
        String path;

        ConfigValue(Object defaultValue) { this.defaultValue = defaultValue; }
        @SuppressWarnings("unchecked") public T get() { return (T) raw(); }
        /**
         * Falls back to the default before any file is loaded here, where Forge throws an
         * IllegalStateException.
         */
        Object raw() { return spec.config == null || !spec.config.contains(path) ? defaultValue : spec.config.get(path); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
        public Integer get() { return ((Number) raw()).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue); }
        public Double get() { return ((Number) raw()).doubleValue(); }
    }
}
