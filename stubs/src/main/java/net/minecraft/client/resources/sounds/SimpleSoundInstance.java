package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** Stand-in for the game's plain sound, made here for music. */
public final class SimpleSoundInstance extends SoundInstance {

    private SimpleSoundInstance(Identifier identifier) {
        super(identifier);
    }

    public static SimpleSoundInstance forMusic(SoundEvent sound) {
        return new SimpleSoundInstance(sound.location());
    }
}
