package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's sound event: the id of an event in a sounds.json. */
public record SoundEvent(Identifier location) {

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }
}
