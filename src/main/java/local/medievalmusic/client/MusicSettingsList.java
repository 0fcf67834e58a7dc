/*
 * Builds a scrolling list whose rows are the given vanilla controls grouped by their f_93621_
 * value, followed by one row per option from MusicOptions.create(). Each Row records its widgets'
 * horizontal offsets once, then repositions and draws them every time the list renders it. The
 * widgets made for ambient options are kept in creation order so tooltip can map a hovered widget
 * back to its option by index.
 */
package local.medievalmusic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Scrollable options list holding the vanilla music controls followed by the ambient music options.
 */
public final class MusicSettingsList extends ContainerObjectSelectionList<MusicSettingsList.Row> {
    public final List<OptionInstance<Integer>> ambientOptions = MusicOptions.create();
    private final List<AbstractWidget> ambientWidgets = new ArrayList<>();
    /**
     * Counts the controls passed in, not the rows they are grouped into.
     */
    private final int vanillaControlCount;

    public MusicSettingsList(Minecraft minecraft, int width, int height, List<AbstractWidget> vanillaControls) {
        super(minecraft, width, height, 32, height - 34, 25);
        this.vanillaControlCount = vanillaControls.size();
        this.m_93471_(false);
        // Group the vanilla controls into rows by their vertical position.
        Map<Integer, List<AbstractWidget>> vanillaRows = new TreeMap<>();
        // TreeMap keeps keys ascending, so rows are added in increasing key order, and controls
        // with an equal key share one row in input order.
        for (AbstractWidget control : vanillaControls) {
            vanillaRows.computeIfAbsent(control.f_93621_, ignored -> new ArrayList<>()).add(control);
        }
        for (List<AbstractWidget> row : vanillaRows.values()) {
            this.m_7085_(new Row(row, width));
        }
        for (OptionInstance<Integer> option : this.ambientOptions) {
            // A width of 310 starting at width / 2 - 155 centres the widget; the 0 is overwritten
            // when the row renders.
            AbstractWidget widget = option.m_231507_(minecraft.f_91066_, width / 2 - 155, 0, 310);
            this.ambientWidgets.add(widget);
            this.m_7085_(new Row(List.of(widget), width));
        }
    }

    public int vanillaControlCount() {
        return this.vanillaControlCount;
    }

    public List<AbstractWidget> ambientWidgets() {
        // Hands out an unmodifiable copy, so callers cannot change the list that tooltip indexes
        // into.
        return List.copyOf(this.ambientWidgets);
    }

    @Override
    public int m_5759_() {
        // Matches the 310-wide column the ambient widgets are built in.
        return 310;
    }

    @Override
    protected int m_5756_() {
        return this.f_93388_ / 2 + 166;
    }

    public List<FormattedCharSequence> tooltip(int mouseX, int mouseY) {
        // Returns no lines when the list's own m_5953_ check fails, before any widget is tested.
        if (!this.m_5953_(mouseX, mouseY)) {
            return List.of();
        }
        for (int i = 0; i < this.ambientWidgets.size(); i++) {
            AbstractWidget widget = this.ambientWidgets.get(i);
            if (widget.m_5953_(mouseX, mouseY)) {
                // Index 0 gets the track gap text and every later ambient widget gets the vanilla
                // mix text, wrapped to 240 pixels.
                String key = i == 0
                        ? "options.medieval_music.track_gap.tooltip"
                        : "options.medieval_music.vanilla_mix.tooltip";
                return this.f_93386_.f_91062_.m_92923_(Component.m_237115_(key), 240);
            }
        }
        return List.of();
    }

    public static final class Row extends ContainerObjectSelectionList.Entry<Row> {
        private final List<AbstractWidget> widgets;
        private final List<Integer> offsets;

        Row(List<AbstractWidget> widgets, int viewWidth) {
            this.widgets = List.copyOf(widgets);
            // Offsets are measured from the left edge of the centred 310-wide column: with
            // viewWidth 400 that edge is 45, so a widget at x 205 stores 160 and is later drawn at
            // left + 160.
            this.offsets = widgets.stream()
                    .map(widget -> widget.f_93620_ - (viewWidth / 2 - 155))
                    .toList();
        }

        @Override
        public List<? extends GuiEventListener> m_6702_() {
            return this.widgets;
        }

        @Override
        public List<? extends NarratableEntry> m_142437_() {
            return this.widgets;
        }

        @Override
        public void m_6311_(PoseStack pose, int index, int top, int left, int width, int height,
                            int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Move each widget to the row's current position, keeping its original horizontal offset.
            for (int i = 0; i < this.widgets.size(); i++) {
                AbstractWidget widget = this.widgets.get(i);
                widget.f_93620_ = left + this.offsets.get(i);
                // Every widget in a row gets the same top, so its original f_93621_ only mattered
                // for grouping.
                widget.f_93621_ = top;
                widget.m_6305_(pose, mouseX, mouseY, partialTick);
            }
        }
    }
}
