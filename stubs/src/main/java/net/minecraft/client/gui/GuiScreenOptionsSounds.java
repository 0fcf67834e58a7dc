package net.minecraft.client.gui;

/** Stand-in for the 1.12 game's sound options screen. */
public final class GuiScreenOptionsSounds extends GuiScreen {
}
