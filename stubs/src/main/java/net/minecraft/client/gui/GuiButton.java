package net.minecraft.client.gui;

/**
 * Stand-in for the 1.12 game's button: id, x, y, width and label, in that order, under the 1.12 names.
 */
public class GuiButton {
    public int field_146127_k;
    public int field_146128_h;
    public int field_146129_i;
    public int field_146120_f;
    public String field_146126_j;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        field_146127_k = id;
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = width;
        field_146126_j = label;
    }
}
