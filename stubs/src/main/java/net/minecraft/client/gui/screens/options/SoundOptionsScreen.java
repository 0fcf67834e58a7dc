package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.components.OptionsList;

/**
 * Stand-in for the game's sound options screen.
 */
public final class SoundOptionsScreen {
    public OptionsList list;

    public void init() {
        list = new OptionsList();
        addOptions();
    }

    protected void addOptions() {
        // The game's own volume sliders are not part of this stand-in.
    }
}
