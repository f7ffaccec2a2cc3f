// Stand-in for Forge's ForgeConfigSpec: config values kept in a TOML file by night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Reads the file; values it lacks or holds out of range are set to their defaults, and it is written back. */
    public void load(Path file) {
        file.toAbsolutePath().getParent().toFile().mkdirs();
        config = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build();
        config.load();
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
            }
            config.setComment(value.path, value.comment);
        }
        save();
    }

    public void save() {
        config.save();
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Adds the name as one level, dots and all, unlike Forge, which splits a dotted path into
         * several levels.
         */
        public Builder push(String path) {
            section.add(path);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, comment, defaultValue.getClass()::isInstance));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, comment,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, new ForgeConfigSpec(values));
        }

        /**
         * The name is likewise one key here, where Forge would split "a.b" into two levels.
         */
        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
        }

        /** A value missing from the file, or out of range, reads as the default. */
        public T get() {
            Object raw = spec.config.get(path);
            return valid.test(raw) ? convert(raw) : defaultValue;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class::isInstance);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, Predicate<Object> valid) {
            super(path, defaultValue, comment, valid);
        }

        @Override
        Double convert(Object raw) {
            // TOML reads 15 as an integer and 15.0 as a double.
            return ((Number) raw).doubleValue();
        }
    }
}
