package net.minecraft.sounds;

/** Stand-in for the game's volume categories. */
public enum SoundSource {
    MASTER, MUSIC
}
