/*
 * Loads a JSON song catalog during each resource reload and decides which music event plays when
 * the music manager starts a track. On the background prepare step it keeps only tracks whose
 * `.ogg` file exists. On apply it publishes that list to the mixer and records its events as
 * owned. At play time `select` narrows the catalog to events the sound manager can play and asks
 * the mixer for one, falling back to the vanilla event it was given. `preserveCurrent` and `isOwn`
 * let the music tick decide whether a running track survives a change of situational music.
 */
package local.medievalmusic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

public final class Soundtrack extends SimplePreparableReloadListener<List<Identifier>> {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Identifier CATALOG = Identifier.fromNamespaceAndPath(
            "medieval_music", "song_catalog.json");

    private final MusicMixer<Identifier> mixer = new MusicMixer<>(new Random(), new Random());
    /**
     * Replaced on every apply; while it is empty, `select` passes vanilla through and `hasTracks`
     * and `isAvailableFor` report false.
     */
    private List<Identifier> catalog = List.of();
    /**
     * Only ever added to, so events from an earlier catalog still count as own after a reload
     * drops them.
     */
    private final Set<Identifier> ownedEvents = new HashSet<>();

    @Override
    protected List<Identifier> prepare(ResourceManager resources, ProfilerFiller profiler) {
        Optional<Resource> resource = resources.getResource(CATALOG);
        // A missing catalog yields no tracks and leaves vanilla music untouched.
        if (resource.isEmpty()) return List.of();

        List<Identifier> events = new ArrayList<>();
        Set<Identifier> files = new HashSet<>();
        try (Reader reader = resource.get().openAsReader()) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement element : root.getAsJsonArray("tracks")) {
                JsonObject track = element.getAsJsonObject();
                Identifier event = Identifier.parse(track.get("event").getAsString());
                Identifier file = Identifier.parse(track.get("file").getAsString());
                // A single track outside the namespace throws, and the catch below then discards
                // the whole catalog, not just that entry.
                if (!event.getNamespace().equals("medieval_music")
                        || !file.getNamespace().equals("medieval_music")) {
                    throw new IllegalArgumentException(
                            "Catalog events and files must use medieval_music namespace");
                }

                // For example, file `medieval_music:lute/dawn` is looked up as
                // `medieval_music:sounds/lute/dawn.ogg`.
                Identifier audio = file.withPath("sounds/" + file.getPath() + ".ogg");
                if (resources.getResource(audio).isEmpty()) {
                    LOGGER.warn("Skipping medieval track with missing audio: {}", audio);
                    continue;
                }
                // Each audio file and each event is registered at most once
                if (files.add(file) && !events.contains(event)) {
                    events.add(event);
                }
            }
        } catch (Exception exception) {
            LOGGER.warn("Cannot load medieval song catalog; keeping vanilla music", exception);
            return List.of();
        }
        return List.copyOf(events);
    }

    @Override
    protected void apply(List<Identifier> prepared, ResourceManager resources, ProfilerFiller profiler) {
        catalog = prepared;
        ownedEvents.addAll(prepared);
        // Receives the full list here, and `select` narrows it again on every call.
        mixer.setCatalog(prepared);
        LOGGER.info("Ambient Music catalog: {} tracks; session shuffle without repeats",
                prepared.size());
    }

    public SoundEvent select(SoundEvent original) {
        Minecraft client = Minecraft.getInstance();
        // With music or master volume at zero, the mixer is not consulted, so no shuffle state is
        // spent.
        if (catalog.isEmpty() || client.options.getSoundSourceVolume(SoundSource.MUSIC) <= 0.0F
                || client.options.getSoundSourceVolume(SoundSource.MASTER) <= 0.0F) {
            return original;
        }

        // Keeps only ids the sound manager has registered with positive weight.
        List<Identifier> playable = catalog.stream().filter(id -> {
            WeighedSoundEvents event = client.getSoundManager().getSoundEvent(id);
            return event != null && event.getWeight() > 0;
        }).toList();
        mixer.setCatalog(playable);
        if (playable.isEmpty()) return original;
        int vanillaPercent = ClientSettings.vanillaPercent();
        Identifier selected = mixer.next(vanillaPercent);
        // A null from the mixer is treated as a vanilla turn at the configured mix percentage.
        if (selected == null) {
            LOGGER.info("Ambient Music selecting vanilla {} (vanilla mix {}%)", original.location(),
                    vanillaPercent);
            return original;
        }
        LOGGER.info("Ambient Music selecting {}", selected);
        return SoundEvent.createVariableRangeEvent(selected);
    }

    /**
     * With a catalog loaded, both delays become the configured gap (30 seconds gives 600 ticks)
     * and the running track is not replaced. Otherwise an own track still playing is forced out so
     * vanilla can take over, and vanilla's own choice passes unchanged.
     */
    public Music preserveCurrent(Music desired, SoundInstance current) {
        if (desired == null) return null;
        if (isAvailableFor(desired)) {
            int gap = ClientSettings.gapSeconds() * 20;
            return new Music(desired.sound(), gap, gap, false);
        }
        if (!isOwn(current)) return desired;
        return new Music(desired.sound(), desired.minDelay(), desired.maxDelay(), true);
    }

    public boolean isAvailableFor(Music desired) {
        return desired != null && !catalog.isEmpty();
    }

    public boolean hasTracks() {
        return !catalog.isEmpty();
    }

    public boolean isOwn(SoundInstance sound) {
        return sound != null && ownedEvents.contains(sound.getIdentifier());
    }
}
