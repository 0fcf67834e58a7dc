package net.neoforged.fml.config;

/**
 * Stand-in for NeoForge's config kinds, which name the files.
 */
public final class ModConfig {
    public enum Type {
        CLIENT
    }
}
