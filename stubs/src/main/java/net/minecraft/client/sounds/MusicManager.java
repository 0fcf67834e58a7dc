package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.ClientHooks;

/** Stand-in for the game's music manager: it counts the ticks down to the next track and starts it. */
public final class MusicManager {
    private final RandomSource random = RandomSource.create();
    private final Minecraft minecraft;
    private SoundInstance currentMusic;
    private int nextSongDelay = 100;
    private MusicFrequency frequency = MusicFrequency.DEFAULT;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
        Music music = ClientHooks.selectMusic(minecraft.getSituationalMusic(), currentMusic);
        float gain = minecraft.getMusicVolume();
        SoundManager sounds = minecraft.getSoundManager();
        if (currentMusic != null) {
            currentMusic.volume = gain;
            if (music != null && music.replaceCurrentMusic()
                    && !music.sound().location().equals(currentMusic.getIdentifier())) {
                sounds.stop(currentMusic);
                currentMusic = null;
                nextSongDelay = 0;
            } else if (!sounds.isActive(currentMusic)) {
                currentMusic = null;
                nextSongDelay = frequency.getNextSongDelay(music, random);
            }
        }
        if (music == null || currentMusic != null) return;
        nextSongDelay = Math.min(nextSongDelay, music.maxDelay());
        if (nextSongDelay-- <= 0) startPlaying(music);
    }

    public void startPlaying(Music music) {
        currentMusic = SimpleSoundInstance.forMusic(music.sound());
        // The game skips playing a music instance whose sound resolves to the empty sound; this
        // stub plays every event it is given.
        minecraft.getSoundManager().play(currentMusic);
    }

    public void setMinutesBetweenSongs(MusicFrequency frequency) {
        this.frequency = frequency;
        nextSongDelay = frequency.getNextSongDelay(minecraft.getSituationalMusic(), random);
    }

    public enum MusicFrequency {
        DEFAULT, FREQUENT;

        public int getNextSongDelay(Music music, RandomSource random) {
            if (music == null) return Integer.MAX_VALUE;
            int delay = music.minDelay() + random.nextInt(music.maxDelay() - music.minDelay() + 1);
            return this == FREQUENT ? delay / 2 : delay;
        }
    }
}
