/*
 * Tests catalog parsing by calling prepare on packs written to a temporary folder. It tests select
 * through the running mod, using the catalog shipped on the class path. It tests the round rules
 * of MusicMixer with fixed seeds. MedievalMusicTest also uses the pack helper, to build its
 * empty-catalog pack.
 */
package local.medievalmusic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The catalog rules of a reload, and the picks of select and its mixer. */
final class SoundtrackTest {
    /**
     * The game's own music event, passed to select as the game's choice.
     */
    private static final SoundEvent GAME = SoundEvent.createVariableRangeEvent(Identifier.parse("music.game"));
    @TempDir
    Path pack;

    /** A pack with this catalog, in single-quoted JSON, and audio files. */
    static Path pack(Path pack, String catalog, String... audio) throws Exception {
        Path sounds = Files.createDirectories(pack.resolve("assets/medieval_music/sounds"));
        // Empty files are enough, because these tests only rely on whether a track's audio file is
        // present.
        for (String file : audio) Files.writeString(sounds.resolve(file + ".ogg"), "");
        // The catalog sits next to the sounds folder; single quotes become double quotes, so the
        // Java strings need no escaping.
        Files.writeString(sounds.resolveSibling("song_catalog.json"), catalog.replace('\'', '"'));
        return pack;
    }

    private List<Identifier> prepare(String catalog) throws Exception {
        // Every catalog checked through this helper sees audio for a and c only.
        return new Soundtrack().prepare(new ResourceManager(List.of(pack(pack, catalog, "a", "c"))), ProfilerFiller.EMPTY);
    }

    @Test
    void catalogKeepsEachPlayableTrackOnceAndIsDroppedWhenForeignOrBroken() throws Exception {
        // b has no audio, c repeats the file of a, and the second a repeats an event.
        assertEquals(List.of(Identifier.parse("medieval_music:a")), prepare("{'tracks': ["
                + "{'event': 'medieval_music:a', 'file': 'medieval_music:a'},"
                + "{'event': 'medieval_music:b', 'file': 'medieval_music:b'},"
                + "{'event': 'medieval_music:c', 'file': 'medieval_music:a'},"
                + "{'event': 'medieval_music:a', 'file': 'medieval_music:c'}]}"));
        // One event outside the mod's namespace drops the whole catalog, including its valid
        // track.
        assertEquals(List.of(), prepare("{'tracks': [{'event': 'medieval_music:a', 'file': 'medieval_music:a'},"
                + "{'event': 'minecraft:e', 'file': 'medieval_music:a'}]}"));
        // Broken JSON gives an empty catalog rather than an exception.
        assertEquals(List.of(), prepare("{'tracks': ["));
        // A resource manager with no packs also gives an empty catalog.
        assertEquals(List.of(), new Soundtrack().prepare(new ResourceManager(List.of()), ProfilerFiller.EMPTY));
    }

    @Test
    void selectFallsBackToTheGameTrackOnlyWhereItMust() throws Exception {
        // The first select below runs on this pack's catalog, which points event x at file a, and
        // still returns the game's track.
        MedievalMusicTest.start(pack, pack(pack, "{'tracks': [{'event': 'medieval_music:x', "
                + "'file': 'medieval_music:a'}]}", "a"));
        ClientSettings.setVanillaPercent(0);
        Soundtrack soundtrack = MedievalMusic.SOUNDTRACK;
        assertEquals(GAME, soundtrack.select(GAME));
        // Reloading from the class path alone loads the shipped catalog.
        soundtrack.reload(ResourceManager.withClassPath());
        for (SoundSource source : SoundSource.values()) {
            // Muting any single sound category makes select return the game's track; each volume
            // is restored before the next category is tried.
            Minecraft.getInstance().options.setSoundSourceVolume(source, 0.0F);
            assertEquals(GAME, soundtrack.select(GAME));
            Minecraft.getInstance().options.setSoundSourceVolume(source, 1.0F);
        }
        // The set starts with GAME, so a size of four needs three distinct picks other than GAME.
        Set<SoundEvent> round = new HashSet<>(List.of(GAME));
        for (int i = 0; i < 3; i++) round.add(soundtrack.select(GAME));
        // A full round of the three shipped tracks, none of them the game's own.
        assertEquals(4, round.size());
        ClientSettings.setVanillaPercent(100);
        // With a full vanilla share, select returns the game's track.
        assertEquals(GAME, soundtrack.select(GAME));
    }

    @Test
    void mixerRoundsPlayEachTrackOnceWithNoneTwiceInARowAndVanillaPicksUseNone() {
        // Fixed seeds make the picks repeat the same way on every run.
        MusicMixer<String> mixer = new MusicMixer<>(new Random(1), new Random(2));
        // No catalog has been set yet, so next returns null even at a zero share.
        assertNull(mixer.next(0));
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            // An equal list, as select passes on every pick, keeps the round.
            mixer.setCatalog(new ArrayList<>(List.of("a", "b", "c")));
            // A vanilla pick takes no track, so the rounds line up with the catalog picks alone.
            assertNull(mixer.next(100));
            picks.add(mixer.next(0));
        }
        // Each aligned block of three picks is one round and holds all three tracks.
        for (int i = 0; i < 300; i += 3) assertEquals(3, new HashSet<>(picks.subList(i, i + 3)).size());
        // Neighbouring picks differ even across round boundaries, where the swap in next keeps the
        // last track from opening the new round.
        for (int i = 1; i < 300; i++) assertNotEquals(picks.get(i - 1), picks.get(i));
        // A list that differs replaces the catalog and clears the round, so the next pick comes
        // from the new list.
        mixer.setCatalog(List.of("d"));
        assertEquals("d", mixer.next(0));
    }
}
