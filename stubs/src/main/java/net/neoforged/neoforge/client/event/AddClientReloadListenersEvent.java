package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's event that collects the client's reload listeners and their order. */
public final class AddClientReloadListenersEvent extends Event {
    private final Map<Identifier, SimplePreparableReloadListener<?>> listeners = new LinkedHashMap<>();
    private final Map<Identifier, Set<Identifier>> runsAfter = new HashMap<>();

    /**
     * Takes only SimplePreparableReloadListener here, where NeoForge's accepts any
     * PreparableReloadListener; a repeated id replaces the earlier listener but keeps its first
     * place.
     */
    public void addListener(Identifier id, SimplePreparableReloadListener<?> listener) {
        listeners.put(id, listener);
    }

    public void addDependency(Identifier first, Identifier second) {
        runsAfter.computeIfAbsent(second, id -> new HashSet<>()).add(first);
    }

    /** In the order added, each moved behind what it depends on. */
    public List<SimplePreparableReloadListener<?>> sortedListeners() {
        List<Identifier> sorted = new ArrayList<>();
        while (sorted.size() < listeners.size()) {
            sorted.add(listeners.keySet().stream()
                    .filter(id -> !sorted.contains(id) && sorted.containsAll(runsAfter.getOrDefault(id, Set.of())))
                    .findFirst().orElseThrow(() -> new IllegalStateException("Unmet: " + runsAfter)));
        }
        return sorted.stream().map(listeners::get).toList();
    }
}
