package net.neoforged.neoforge.client.resources;

import net.minecraft.resources.Identifier;

/** Stand-in for NeoForge's ids of the game's own reload listeners. */
public final class VanillaClientListeners {
    public static final Identifier SOUNDS = Identifier.parse("sounds");
}
