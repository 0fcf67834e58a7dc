/*
 * Replaces the vanilla music ticker with one that plays tracks chosen from ClientMusic.SOUNDTRACK,
 * handing every call to the wrapped fallback ticker while that soundtrack is unavailable. Each
 * tick drives a countdown in ticks, 20 per second: a random initial delay when the ticker first
 * becomes eligible, then the configured gap after each track ends. When the countdown runs out,
 * the tick calls func_181558_a, which starts a track and re-arms the countdown. The two methods
 * share the playing, remaining, previousGap, eligible and initial fields.
 */
package local.medievalmusic;

import java.lang.reflect.Field;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.MusicTicker;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.SoundCategory;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public final class AmbientMusicTicker extends MusicTicker {
    /**
     * Reflective handle on the fallback ticker's current sound, looked up under either field name,
     * so that stopFallback can stop and clear it.
     */
    private static final Field FALLBACK_SOUND = ReflectionHelper.findField(
            MusicTicker.class, "currentMusic", "field_147678_c");
    private final Minecraft client;
    private final MusicTicker fallback;
    private final Random random = new Random();
    /**
     * Non-null while a track started here is held; it blocks starting a second one.
     */
    private ISound playing;
    private int remaining;
    private int previousGap;
    /**
     * False forces a fresh initial delay on the next usable tick; initial stays true until the
     * first track starts, which skips the gap adjustment.
     */
    private boolean eligible;
    private boolean initial;

    public AmbientMusicTicker(Minecraft client, MusicTicker fallback) {
        super(client);
        this.client = client;
        this.fallback = fallback;
    }

    @Override
    public void func_73660_a() {
        // Returning here freezes the countdown, so no time passes while this check holds.
        if (client.func_147113_T()) return;
        if (!ClientMusic.SOUNDTRACK.available()) {
            stopAmbient();
            eligible = false;
            fallback.func_73660_a();
            return;
        }
        MusicTicker.MusicType desired = client.func_147109_W();
        if (desired == null) {
            stopAmbient();
            eligible = false;
            return;
        }
        if (!eligible) {
            // Silences any vanilla track before this ticker's first delay begins, so the two never
            // overlap.
            stopFallback();
            // Example: a 10 s minimum and 30 s maximum give 200 + nextInt(401), so 200 to 600
            // ticks.
            remaining = ClientSettings.initialMinimumSeconds() * 20 + random.nextInt(
                    (ClientSettings.initialMaximumSeconds() - ClientSettings.initialMinimumSeconds()) * 20 + 1);
            initial = true;
            eligible = true;
            previousGap = ClientSettings.gapSeconds() * 20;
        }
        // A zero master or music volume freezes the countdown and starts nothing.
        if (client.field_71474_y.func_186711_a(SoundCategory.MASTER) <= 0F
                || client.field_71474_y.func_186711_a(SoundCategory.MUSIC) <= 0F) return;
        int gap = ClientSettings.gapSeconds() * 20;
        if (!initial) {
            // Passes the old and new gap so that PlaybackPolicy can rework the pending countdown
            // after the setting changes.
            remaining = PlaybackPolicy.adjustGapCountdown(
                    remaining, previousGap, gap, playing != null);
        }
        previousGap = gap;
        if (playing != null) {
            // Once the sound handler no longer reports the track, the full gap restarts.
            if (client.func_147118_V().func_147692_c(playing)) return;
            playing = null;
            remaining = gap;
        }
        // The post-decrement fires once the count reaches zero: from 3, the fourth tick starts a
        // track.
        if (remaining-- <= 0) func_181558_a(desired);
    }

    @Override
    public void func_181558_a(MusicTicker.MusicType type) {
        // Ignores the request while a track is held, so tracks never stack.
        if (type == null || playing != null) return;
        if (!ClientMusic.SOUNDTRACK.available()) {
            fallback.func_181558_a(type);
            return;
        }
        playing = PositionedSoundRecord.func_184370_a(ClientMusic.SOUNDTRACK.select(type.func_188768_a()));
        client.func_147118_V().func_147682_a(playing);
        initial = false;
        previousGap = ClientSettings.gapSeconds() * 20;
        remaining = previousGap;
    }

    public void stopAmbient() {
        if (playing != null) client.func_147118_V().func_147683_b(playing);
        playing = null;
    }

    private void stopFallback() {
        try {
            // An IllegalAccessException here becomes an unchecked IllegalStateException.
            ISound previous = (ISound) FALLBACK_SOUND.get(fallback);
            if (previous != null) client.func_147118_V().func_147683_b(previous);
            FALLBACK_SOUND.set(fallback, null);
        } catch (IllegalAccessException error) {
            throw new IllegalStateException("Cannot retire Minecraft fallback music", error);
        }
    }
}
