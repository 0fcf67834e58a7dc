package net.minecraftforge.fml.client.config;

import net.minecraft.client.gui.GuiButton;

/** Stand-in for 1.12 Forge's slider and its change handler; nothing here drags it. */
public final class GuiSlider extends GuiButton {
    private double value;

    /**
     * Ignores min, max, showDecimal, drawString and handler, which Forge's slider uses.
     */
    public GuiSlider(int id, int x, int y, int width, int height, String prefix, String suffix, double min,
                     double max, double value, boolean showDecimal, boolean drawString, ISlider handler) {
        super(id, x, y, width, height, prefix + value + suffix);
        this.value = value;
    }

    public int getValueInt() {
        return (int) Math.round(value);
    }

    public interface ISlider {
        void onChangeSliderValue(GuiSlider slider);
    }
}
