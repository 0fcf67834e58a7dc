package net.minecraft.sounds;

/** Stand-in for the game's music type: a sound, its delay bounds in ticks, and whether it cuts in. */
public record Music(SoundEvent sound, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
}
