package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.OptionInstance;

/** Stand-in for the game's options list: the options of a screen, in the order they were added. */
public final class OptionsList {
    private final List<OptionInstance<?>> options = new ArrayList<>();

    public void addBig(OptionInstance<?> option) {
        options.add(option);
    }

    public List<OptionInstance<?>> options() {
        return options;
    }
}
