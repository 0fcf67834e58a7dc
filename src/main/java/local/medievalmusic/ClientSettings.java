/*
 * Declares the mod's client config values with defaults and allowed ranges, then builds the spec
 * from them. Static getters and setters read and write the gap and mix values in the live config,
 * and save writes the config back to its file.
 */
package local.medievalmusic;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The client config in config/medieval_music-client.toml, in seconds and percent. */
public final class ClientSettings {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /** Bounds of the first delay. */
    public static final ModConfigSpec.IntValue INITIAL_MIN = BUILDER.defineInRange("initialMinSeconds", 10, 0, 1200);
    public static final ModConfigSpec.IntValue INITIAL_MAX = BUILDER.defineInRange("initialMaxSeconds", 30, 0, 1200);
    private static final ModConfigSpec.IntValue GAP_SECONDS = BUILDER.defineInRange("gapSeconds", 90, 0, 1200);
    private static final ModConfigSpec.IntValue VANILLA_PERCENT = BUILDER.defineInRange("vanillaPercent", 30, 0, 100);
    /**
     * The spec must be built after every define call, because the builder only includes values
     * declared before build.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private ClientSettings() {
    }

    public static int gapSeconds() {
        return GAP_SECONDS.get();
    }

    public static void setGapSeconds(int seconds) {
        GAP_SECONDS.set(seconds);
    }

    public static int vanillaPercent() {
        return VANILLA_PERCENT.get();
    }

    public static void setVanillaPercent(int percent) {
        VANILLA_PERCENT.set(percent);
    }

    public static void save() {
        SPEC.save();
    }
}
