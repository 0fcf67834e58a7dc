package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for the game's reload listener: prepare runs off the calling thread, then apply on it. */
public abstract class SimplePreparableReloadListener<T> {

    protected abstract T prepare(ResourceManager resources, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager resources, ProfilerFiller profiler);

    public final void reload(ResourceManager resources) {
        T prepared = CompletableFuture.supplyAsync(() -> prepare(resources, ProfilerFiller.EMPTY)).join();
        apply(prepared, resources, ProfilerFiller.EMPTY);
    }
}
