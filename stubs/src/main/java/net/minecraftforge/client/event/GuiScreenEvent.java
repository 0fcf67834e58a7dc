/*
 * Unlike Forge's, this Post extends nothing, so it is no event-bus Event.
 */
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/**
 * Stand-in for 1.12 Forge's screen events.
 */
public class GuiScreenEvent {

    public static class InitGuiEvent {

        public static class Post {
            private final GuiScreen gui;
            private final List<GuiButton> buttonList;

            public Post(GuiScreen gui, List<GuiButton> buttonList) {
                this.gui = gui;
                this.buttonList = buttonList;
            }

            public GuiScreen getGui() {
                return gui;
            }

            public List<GuiButton> getButtonList() {
                return buttonList;
            }
        }
    }
}
