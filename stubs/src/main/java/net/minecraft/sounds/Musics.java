package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's music types. */
public final class Musics {
    public static final Music GAME = new Music(
            new SoundEvent(Identifier.parse("music.game")), 12000, 24000, false);
}
