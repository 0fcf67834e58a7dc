package net.minecraft.client;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's option: a value set as its slider is dragged, with label and tooltip. */
public final class OptionInstance<T> {
    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(captionKey);
        this.tooltip = tooltip;
        this.toString = toString;
        this.onValueUpdate = onValueUpdate;
        this.value = initialValue;
    }

    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component tooltip) {
        return value -> tooltip;
    }

    /** What a drag of the slider does. */
    public void set(T value) {
        // The game's option checks the value against its range and calls the update only on a
        // change; this stub keeps any value and always calls the update.
        this.value = value;
        onValueUpdate.accept(value);
    }

    public Component getMessage() {
        return toString.toString(caption, value);
    }

    public Component getTooltip() {
        return tooltip.apply(value);
    }

    public interface TooltipSupplier<T> {
        Component apply(T value);
    }

    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {}

    public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {}
}
