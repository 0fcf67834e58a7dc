/*
 * load reads each defined value from the TOML file, falls back to its default, and writes all
 * values back; set changes only the value in memory until save, which does nothing before load.
 */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for NeoForge's config spec: whole numbers with a range and a default, in a TOML file. */
public final class ModConfigSpec {
    private final List<IntValue> values;
    private FileConfig file;

    private ModConfigSpec(List<IntValue> values) {
        this.values = List.copyOf(values);
    }

    /** A value missing from the file or outside its range takes its default. */
    public void load(Path path) {
        path.getParent().toFile().mkdirs();
        file = FileConfig.builder(path, TomlFormat.instance()).sync().build();
        file.load();
        for (IntValue value : values) {
            value.value = file.get(value.name) instanceof Integer stored
                    && stored >= value.min && stored <= value.max ? stored : value.defaultValue;
        }
        save();
    }

    public void save() {
        if (file == null) return;
        values.forEach(value -> file.set(value.name, value.value));
        file.save();
    }

    public static final class Builder {
        private final List<IntValue> values = new ArrayList<>();

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(name, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static final class IntValue {
        private final String name;
        private final int defaultValue, min, max;
        private int value;

        private IntValue(String name, int defaultValue, int min, int max) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public Integer get() {
            return value;
        }

        public void set(Integer value) {
            this.value = value;
        }
    }
}
