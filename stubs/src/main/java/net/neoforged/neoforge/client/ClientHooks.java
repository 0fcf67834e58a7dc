package net.neoforged.neoforge.client;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;

/** Stand-in for NeoForge's client hooks; no mod here changes the music, so it comes back as it is. */
public final class ClientHooks {
    public static Music selectMusic(Music situational, SoundInstance playing) {
        return situational;
    }
}
