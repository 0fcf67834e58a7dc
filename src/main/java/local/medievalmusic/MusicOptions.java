/*
 * On the sound options screen, moves the existing buttons into a two-column grid and adds two
 * sliders on rows 6 and 7. One slider sets the gap between tracks and the other sets the vanilla
 * mix. Each slider writes its value to ClientSettings and saves on every change, then rebuilds its
 * own label.
 */
package local.medievalmusic;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenOptionsSounds;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.client.config.GuiSlider;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class MusicOptions {
    /**
     * IDs of the added sliders, kept apart from IDs 0–9, 200 and 201 that are moved below.
     */
    public static final int GAP_ID = 194120;
    public static final int MIX_ID = 194121;

    @SubscribeEvent
    public void init(GuiScreenEvent.InitGuiEvent.Post event) {
        if (!(event.getGui() instanceof GuiScreenOptionsSounds)) return;
        GuiScreen screen = event.getGui();
        List<GuiButton> buttons = event.getButtonList();
        int left = screen.field_146294_l / 2 - 155;
        // Example: a height of 240 gives top = max(32, 28) = 32 and spacing = 180 / 8 = 22.
        int top = Math.max(32, screen.field_146295_m / 6 - 12);
        // Fit eight rows below the top, with row spacing clamped to 21..24 pixels.
        int spacing = Math.min(24, Math.max(21, (screen.field_146295_m - top - 28) / 8));
        for (GuiButton button : buttons) {
            if (button.field_146127_k == 0) {
                button.field_146128_h = left;
                button.field_146129_i = top;
            } else if (button.field_146127_k >= 1 && button.field_146127_k <= 9) {
                button.field_146128_h = left + ((button.field_146127_k - 1) % 2) * 160;
                button.field_146129_i = top + (1 + ((button.field_146127_k - 1) / 2)) * spacing;
            } else if (button.field_146127_k == 201 || button.field_146127_k == 200) {
                button.field_146128_h = left + ((button.field_146127_k == 200) ? 160 : 0);
                button.field_146129_i = top + 8 * spacing;
                button.field_146120_f = 150;
            }
        }
        // Spans both columns, with a range of 0 to 1200 seconds.
        GuiSlider pause = new GuiSlider(GAP_ID, left, top + 6 * spacing, 310, 20, "", "", 0,
                1200, ClientSettings.gapSeconds(), false, true, slider -> {
                    ClientSettings.setGapSeconds(slider.getValueInt());
                    ClientSettings.save();
                    slider.field_146126_j = gapLabel();
                });
        pause.field_146126_j = gapLabel();
        GuiSlider mix = new GuiSlider(MIX_ID, left, top + 7 * spacing, 310, 20, "", "", 0,
                100, ClientSettings.vanillaPercent(), false, true, slider -> {
                    ClientSettings.setVanillaPercent(slider.getValueInt());
                    ClientSettings.save();
                    slider.field_146126_j = mixLabel();
                });
        mix.field_146126_j = mixLabel();
        buttons.add(pause);
        buttons.add(mix);
    }

    private static String gapLabel() {
        int seconds = ClientSettings.gapSeconds();
        // For example, 0 shows the continuous text, 45 shows "45 s" and 75 shows "1 min 15 s".
        String value = seconds == 0 ? I18n.func_135052_a("options.medieval_music.track_gap.continuous")
                : seconds < 60 ? seconds + " s" : (seconds / 60) + " min " + (seconds % 60) + " s";
        return I18n.func_135052_a("options.medieval_music.track_gap") + ": " + value;
    }

    private static String mixLabel() {
        int percent = ClientSettings.vanillaPercent();
        // For example, 30 reads "30% Minecraft / 70% Ambient Music".
        return I18n.func_135052_a("options.medieval_music.vanilla_mix") + ": " + percent
                + "% Minecraft / " + (100 - percent) + "% Ambient Music";
    }
}
