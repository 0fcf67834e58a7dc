/*
 * Brings up the mod the way the loader does, with a new event bus, the mod constructor and a
 * resource reload on a new game, and then drives it tick by tick. play adds a listener that
 * records each started sound together with the current tick. run and waitInGap step the game until
 * a given sound starts or ends, so each test measures delays as differences between recorded
 * ticks. The tests cover reload listener order, the config shown and saved through the sliders,
 * the handover between catalog and game music, and gap timing.
 */
package local.medievalmusic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.options.SoundOptionsScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.Musics;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.resources.VanillaClientListeners;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the loader starts it, with the agent's mixins, ticked as the game ticks it. */
final class MedievalMusicTest {
    /**
     * The default 90 second gap in ticks at 20 ticks a second, which is 1800.
     */
    private static final int GAP = 90 * 20;
    @TempDir
    Path gameDir;
    /**
     * started and startTicks grow together, so index i in each list belongs to the same sound.
     */
    private final List<SoundInstance> started = new ArrayList<>();
    private final List<Integer> startTicks = new ArrayList<>();
    private Minecraft game;
    /**
     * Only step advances this counter, so it matches the game's ticks only while every tick goes
     * through step.
     */
    private int tick;

    /** Starts the mod on a real bus, as the loader does, and reloads. */
    static Minecraft start(Path gameDir, Path... packs) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        new MedievalMusic(modBus, new ModContainer(MedievalMusic.ID, gameDir));
        Minecraft game = new Minecraft();
        game.reloadResourcePacks(modBus, ResourceManager.withClassPath(packs));
        return game;
    }

    private void play(Path... packs) throws Exception {
        game = start(gameDir, packs);
        // A zero vanilla share means a pick never goes to the game's music by chance.
        ClientSettings.setVanillaPercent(0);
        game.getSoundManager().addListener(sound -> {
            started.add(sound);
            // The listener fires inside game.tick, before step increments the counter, so the
            // recorded value is the number of the tick that started the sound.
            startTicks.add(tick);
        });
    }

    private void step() {
        game.tick();
        tick++;
    }

    private SoundInstance run(int count) {
        while (started.size() < count) {
            // Stops an endless loop if no track ever starts; 100000 ticks is far beyond any delay
            // used here.
            assertTrue(tick < 100_000, "no track started");
            step();
        }
        // count is 1-based, so run(2) waits for the second sound that starts.
        return started.get(count - 1);
    }

    private void waitInGap(int count, int ticks) {
        while (game.getSoundManager().isActive(run(count))) step();
        for (int i = 0; i < ticks; i++) step();
    }

    @Test
    void startAddsTheSoundtrackToRunAfterTheSounds() {
        IEventBus modBus = BusBuilder.builder().build();
        new MedievalMusic(modBus, new ModContainer(MedievalMusic.ID, gameDir));
        // post returns the event after its handlers have run, so the mod's listener is already on
        // the event before the sounds listener is added.
        AddClientReloadListenersEvent event = modBus.post(new AddClientReloadListenersEvent());
        SoundManager sounds = new SoundManager();
        event.addListener(VanillaClientListeners.SOUNDS, sounds);
        // The soundtrack was added before the game's sounds listener, yet it must sort after it.
        assertEquals(List.of(sounds, MedievalMusic.SOUNDTRACK), event.sortedListeners());
    }

    @Test
    @SuppressWarnings("unchecked")
    void savedSettingsShowInTheSoundOptionsAndEachChangeIsSaved() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config")).resolve("medieval_music-client.toml");
        // initialMaxSeconds is missing from the file, so the check below expects its default of 30
        // next to the loaded 5.
        Files.writeString(config, "gapSeconds = 125\nvanillaPercent = 101\ninitialMinSeconds = 5\n");
        // The file's values show only after start, which loads the config from under gameDir.
        start(gameDir);
        assertEquals(List.of(5, 30), List.of(ClientSettings.INITIAL_MIN.get(), ClientSettings.INITIAL_MAX.get()));
        SoundOptionsScreen screen = new SoundOptionsScreen();
        screen.init();
        OptionInstance<Integer> gap = (OptionInstance<Integer>) screen.list.options().get(0);
        OptionInstance<Integer> mix = (OptionInstance<Integer>) screen.list.options().get(1);
        // 101 is out of range, so the mix keeps its default.
        assertEquals("Track Gap: 2 min 5 s, Silence between two tracks., Music Mix: 30% Minecraft / 70% Ambient Music",
                gap.getMessage().getString() + ", " + gap.getTooltip().getString() + ", " + mix.getMessage().getString());
        // Each set acts as a slider drag and must write the file right away; the file is read back
        // below with no save call.
        gap.set(45);
        mix.set(100);
        assertEquals("Track Gap: 45 s, Music Mix: Minecraft only",
                gap.getMessage().getString() + ", " + mix.getMessage().getString());
        String saved = Files.readString(config);
        assertTrue(saved.contains("gapSeconds = 45") && saved.contains("vanillaPercent = 100"), saved);
    }

    @Test
    void catalogTakesOverAfterTheFirstDelayEvenWhereTheGameWantsNoMusicAndGivesWayWhenGone() throws Exception {
        // A pack whose catalog lists no tracks leaves the catalog empty, so the game's own music
        // plays first.
        Path noCatalog = SoundtrackTest.pack(gameDir.resolve("pack"), "{'tracks': []}");
        play(noCatalog);
        SoundInstance vanilla = run(1);
        // The game now wants no music, at half gain; reloading from the class path alone brings in
        // the mod's shipped catalog.
        game.situationalMusic = null;
        game.situationalGain = 0.5F;
        MedievalMusic.SOUNDTRACK.reload(ResourceManager.withClassPath());
        // The first delay is measured from the tick of this reload.
        int eligible = tick;
        step();
        // Once the catalog is loaded, the next tick stops the game's track.
        assertFalse(game.getSoundManager().isActive(vanilla));
        // A changed gap leaves the first delay alone.
        ClientSettings.setGapSeconds(0);
        SoundInstance first = run(2);
        step();
        int delay = startTicks.get(1) - eligible;
        // The bounds are the default first delay of 10 to 30 seconds: 10 × 20 = 200 and 30 × 20 =
        // 600 ticks.
        assertTrue(delay >= 200 && delay <= 600 && MedievalMusic.SOUNDTRACK.isOwn(first), "first delay " + delay);
        // The catalog track keeps full volume, even though the game asks for a gain of 0.5.
        assertEquals(1.0F, first.volume);
        // This reload empties the catalog while its track is playing; once the game wants its own
        // music again, the next tick stops the catalog track and the game's track follows.
        MedievalMusic.SOUNDTRACK.reload(new ResourceManager(List.of(noCatalog)));
        game.situationalMusic = Musics.GAME;
        step();
        assertFalse(game.getSoundManager().isActive(first));
        assertEquals("minecraft:music.game", run(3).getIdentifier().toString());
    }

    @Test
    void tracksAreExactlyTheGapApartWhateverThePresetAndAChangedGapRescalesTheWait() throws Exception {
        play();
        run(2);
        // Start to start is the fixed sound length plus the gap: 1200 + 1800 = 3000 ticks.
        assertEquals(SoundManager.SOUND_TICKS + GAP, startTicks.get(1) - startTicks.get(0));
        waitInGap(2, GAP / 2);
        // Switching the game's frequency preset halfway through the gap must not move the
        // catalog's next start.
        game.getMusicManager().setMinutesBetweenSongs(MusicManager.MusicFrequency.FREQUENT);
        run(3);
        assertEquals(SoundManager.SOUND_TICKS + GAP, startTicks.get(2) - startTicks.get(1));
        waitInGap(3, GAP / 2);
        // Halfway through the third gap, the gap drops from 90 to 45 seconds.
        ClientSettings.setGapSeconds(45);
        run(4);
        // Half of the gap had passed, so the half left shrinks to a quarter.
        assertEquals(SoundManager.SOUND_TICKS + GAP / 2 + GAP / 4, startTicks.get(3) - startTicks.get(2));
    }
}
