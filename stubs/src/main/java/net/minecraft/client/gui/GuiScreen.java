package net.minecraft.client.gui;

/**
 * Stand-in for the 1.12 game's screen: its width and height, in that order, under the 1.12 names.
 */
public class GuiScreen {
    public int field_146294_l;
    public int field_146295_m;
}
