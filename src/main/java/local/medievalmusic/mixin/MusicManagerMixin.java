/*
 * Hooks the vanilla music manager so the soundtrack controls when music plays and which track it
 * is. It supplies background music where vanilla has none, holds gain at full, routes every track
 * start through `Soundtrack.select`, and rewrites the music decision and song countdown.
 * `wasEligible` records the last tick's eligibility. `entryDelayPending` guards the random delay
 * set on entering eligibility until a track starts. `previousGapTicks` lets a changed gap setting
 * adjust the countdown.
 */
package local.medievalmusic.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.concurrent.ThreadLocalRandom;

import local.medievalmusic.ClientSettings;
import local.medievalmusic.MedievalMusic;
import local.medievalmusic.PlaybackPolicy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(MusicManager.class)
public abstract class MusicManagerMixin {
    @Shadow private SoundInstance currentMusic;
    @Shadow private int nextSongDelay;
    @Unique private boolean medievalMusic$wasEligible;
    @Unique private boolean medievalMusic$entryDelayPending;
    @Unique private int medievalMusic$previousGapTicks;

    @ModifyExpressionValue(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/Minecraft;getSituationalMusic()Lnet/minecraft/sounds/Music;"))
    private Music medievalMusic$ensureBackground(Music vanilla) {
        // Without this, places where vanilla plays no music would never reach track selection.
        return vanilla == null && MedievalMusic.SOUNDTRACK.hasTracks() ? Musics.GAME : vanilla;
    }

    @ModifyExpressionValue(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/Minecraft;getMusicVolume()F"))
    private float medievalMusic$keepAmbientGain(float biomeGain) {
        return MedievalMusic.SOUNDTRACK.hasTracks() ? 1.0F : biomeGain;
    }

    @ModifyArg(method = "startPlaying", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/resources/sounds/SimpleSoundInstance;forMusic(Lnet/minecraft/sounds/SoundEvent;)Lnet/minecraft/client/resources/sounds/SimpleSoundInstance;"),
            index = 0)
    private SoundEvent medievalMusic$chooseTrack(SoundEvent original) {
        // A track is starting, so the entry delay has been used up and gap handling resumes.
        medievalMusic$entryDelayPending = false;
        return MedievalMusic.SOUNDTRACK.select(original);
    }

    @ModifyExpressionValue(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/neoforged/neoforge/client/ClientHooks;selectMusic(Lnet/minecraft/sounds/Music;Lnet/minecraft/client/resources/sounds/SoundInstance;)Lnet/minecraft/sounds/Music;"))
    private Music medievalMusic$keepTrackAcrossContexts(Music desired) {
        boolean eligible = MedievalMusic.SOUNDTRACK.isAvailableFor(desired);

        // On becoming eligible, stop vanilla music and schedule a random initial delay
        if (eligible && !medievalMusic$wasEligible) {
            if (currentMusic != null) {
                // Stopping vanilla music here lets the first own track begin after the entry delay
                // rather than after vanilla ends.
                Minecraft.getInstance().getSoundManager().stop(currentMusic);
                currentMusic = null;
            }
            int min = ClientSettings.INITIAL_MIN.get() * 20;
            // If the configured maximum is below the minimum it is raised to it, so minimum 10 and
            // maximum 5 give exactly 200 ticks; `max + 1` makes the maximum reachable.
            int max = Math.max(min, ClientSettings.INITIAL_MAX.get() * 20);
            nextSongDelay = ThreadLocalRandom.current().nextInt(min, max + 1);
            medievalMusic$entryDelayPending = true;
        }
        // Leaving eligibility cancels a pending entry delay.
        if (!eligible) medievalMusic$entryDelayPending = false;

        if (eligible) {
            int gapTicks = ClientSettings.gapSeconds() * 20;
            if (!medievalMusic$entryDelayPending) {
                // Skipped while the entry delay is pending, so the random delay is not overwritten
                // by gap handling.
                nextSongDelay = PlaybackPolicy.adjustGapCountdown(nextSongDelay,
                        medievalMusic$previousGapTicks, gapTicks, currentMusic != null);
            }
            medievalMusic$previousGapTicks = gapTicks;
        }
        medievalMusic$wasEligible = eligible;
        Music scheduled = MedievalMusic.SOUNDTRACK.preserveCurrent(desired, currentMusic);
        // Keep vanilla from clamping the pending initial delay below its max
        if (medievalMusic$entryDelayPending && currentMusic == null) {
            // The pending flag survives only on eligible ticks, so `desired` and `scheduled` are
            // non-null here. For example, a 0-second gap with 300 ticks left raises the max delay
            // to 300.
            return new Music(scheduled.sound(), scheduled.minDelay(),
                    Math.max(scheduled.maxDelay(), nextSongDelay),
                    scheduled.replaceCurrentMusic());
        }
        return scheduled;
    }

    @ModifyExpressionValue(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/sounds/MusicManager$MusicFrequency;getNextSongDelay(Lnet/minecraft/sounds/Music;Lnet/minecraft/util/RandomSource;)I"))
    private int medievalMusic$useConfiguredGap(int vanillaDelay) {
        // Uses the eligibility recorded most recently, replacing vanilla's random delay with the
        // configured gap.
        return medievalMusic$wasEligible
                ? ClientSettings.gapSeconds() * 20
                : vanillaDelay;
    }

    @ModifyExpressionValue(method = "setMinutesBetweenSongs", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/sounds/MusicManager$MusicFrequency;getNextSongDelay(Lnet/minecraft/sounds/Music;Lnet/minecraft/util/RandomSource;)I"))
    private int medievalMusic$keepCountdownForVanillaPreset(int vanillaDelay) {
        // Keeps the running countdown rather than rolling a new vanilla delay when the preset
        // changes.
        return medievalMusic$wasEligible ? nextSongDelay : vanillaDelay;
    }
}
