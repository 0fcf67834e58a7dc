package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's playing sound: the event it plays and its volume. */
public class SoundInstance {
    private final Identifier identifier;
    public float volume = 1.0F;

    protected SoundInstance(Identifier identifier) {
        this.identifier = identifier;
    }

    public Identifier getIdentifier() {
        return identifier;
    }
}
