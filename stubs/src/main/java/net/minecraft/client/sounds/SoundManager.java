package net.minecraft.client.sounds;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for the game's sound manager: it knows the events of each sounds.json, and plays silently. */
public final class SoundManager extends SimplePreparableReloadListener<Map<Identifier, WeighedSoundEvents>> {
    /** A placeholder file has no length to read, so every sound ends after this many ticks. */
    public static final int SOUND_TICKS = 1200;
    private Map<Identifier, WeighedSoundEvents> events = Map.of();
    private final Map<SoundInstance, Integer> playing = new HashMap<>();
    private Consumer<SoundInstance> listeners = sound -> { };

    @Override
    protected Map<Identifier, WeighedSoundEvents> prepare(ResourceManager resources, ProfilerFiller profiler) {
        Map<Identifier, WeighedSoundEvents> loaded = new HashMap<>();
        // The game merges the sounds of one event across packs unless replace is set; here, one
        // file's entry overwrites another's.
        resources.readJsonInEveryNamespace("sounds.json").forEach((namespace, files) -> files.forEach(file ->
                file.entrySet().forEach(event -> {
                    int weight = 0;
                    for (JsonElement sound : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                        // A sound given by its name alone weighs 1.
                        JsonElement given = sound.isJsonObject() ? sound.getAsJsonObject().get("weight") : null;
                        weight += given == null ? 1 : given.getAsInt();
                    }
                    loaded.put(Identifier.fromNamespaceAndPath(namespace, event.getKey()), new WeighedSoundEvents(weight));
                })));
        return loaded;
    }

    @Override
    protected void apply(Map<Identifier, WeighedSoundEvents> prepared, ResourceManager resources,
                         ProfilerFiller profiler) {
        events = prepared;
    }

    public WeighedSoundEvents getSoundEvent(Identifier id) {
        return events.get(id);
    }

    public void addListener(Consumer<SoundInstance> listener) {
        listeners = listeners.andThen(listener);
    }

    public void play(SoundInstance sound) {
        // The game skips a sound whose volume works out to zero; this stub records and announces
        // every sound.
        playing.put(sound, 0);
        listeners.accept(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    public void tick() {
        playing.replaceAll((sound, age) -> age + 1);
        playing.values().removeIf(age -> age >= SOUND_TICKS);
    }
}
