package net.minecraft.client.resources;

import net.minecraft.network.chat.Component;

/** Stand-in for the 1.12 game's translation helper, over the same lang files. */
public final class I18n {
    public static String func_135052_a(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }
}
