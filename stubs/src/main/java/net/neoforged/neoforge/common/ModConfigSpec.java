// Plain stand-in for NeoForge 21.1: typed config values with defaults and ranges (held in memory).
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

public class ModConfigSpec {
    public static class Builder {
        public Builder comment(String comment) { return this; }

        public Builder push(String name) { return this; }

        public Builder pop() { return this; }

        public BooleanValue define(String name, boolean defaultValue) { return new BooleanValue(defaultValue); }

        /**
         * Name, min and max are ignored here, so no range is enforced.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return new IntValue(defaultValue); }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue);
        }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private T value;

        ConfigValue(T defaultValue) {
            value = defaultValue;
        }

        /**
         * The value is returned at once here; NeoForge throws before the config is loaded.
         */
        @Override public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue); }
    }
}
