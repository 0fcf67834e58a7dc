package net.minecraft.client.sounds;

/** Stand-in for the game's sound event entry: the sum of the weights of its sounds. */
public record WeighedSoundEvents(int getWeight) {
}
