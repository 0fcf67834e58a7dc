/*
 * Builds two integer sliders for the music options screen: the gap between tracks in seconds
 * (0–1200) and the vanilla share of the mix in percent (0–100). Each slider takes its starting
 * value from ClientSettings when it is built and writes back and saves on every change.
 */
package local.medievalmusic.client;

import java.util.List;

import local.medievalmusic.ClientSettings;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.network.chat.Component;

public final class MusicOptions {
    private static final String GAP = "options.medieval_music.track_gap";
    private static final String MIX = "options.medieval_music.vanilla_mix";

    private MusicOptions() {
    }

    public static void addTo(OptionsList list) {
        create().forEach(list::addBig);
    }

    /**
     * Each call builds new option instances, so their starting values reflect the settings at that
     * moment.
     */
    public static List<OptionInstance<Integer>> create() {
        return List.of(new OptionInstance<>(GAP,
                OptionInstance.cachedConstantTooltip(
                        Component.translatable(GAP + ".tooltip")),
                (caption, value) -> Component.translatable(
                        "options.generic_value", caption, gapLabel(value)),
                new OptionInstance.IntRange(0, 1200),
                ClientSettings.gapSeconds(),
                value -> {
                    ClientSettings.setGapSeconds(value);
                    // Saved on each slider change, so the value persists without a separate
                    // confirm step.
                    ClientSettings.save();
                }),
                new OptionInstance<>(MIX,
                OptionInstance.cachedConstantTooltip(
                        Component.translatable(MIX + ".tooltip")),
                (caption, value) -> Component.translatable(
                        "options.generic_value", caption, mixLabel(value)),
                new OptionInstance.IntRange(0, 100),
                ClientSettings.vanillaPercent(),
                value -> {
                    ClientSettings.setVanillaPercent(value);
                    ClientSettings.save();
                }));
    }

    /**
     * For example, 0 shows as continuous, 45 as seconds, and 125 as 2 minutes and 5 seconds.
     */
    private static Component gapLabel(int seconds) {
        if (seconds == 0) return Component.translatable(GAP + ".continuous");
        if (seconds < 60) return Component.translatable(GAP + ".seconds", seconds);
        return Component.translatable(GAP + ".minutes_seconds", seconds / 60, seconds % 60);
    }

    /**
     * Between the two ends both shares are shown, vanilla first, so 30 gives 30 and 70.
     */
    private static Component mixLabel(int percent) {
        if (percent == 0) return Component.translatable(MIX + ".medieval_only");
        if (percent == 100) return Component.translatable(MIX + ".vanilla_only");
        return Component.translatable(MIX + ".percentages", percent, 100 - percent);
    }
}
