package net.minecraft.util.profiling;

/** Stand-in for the game's profiler. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
