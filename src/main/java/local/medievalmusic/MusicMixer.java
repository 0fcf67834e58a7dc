package local.medievalmusic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Random;

/** Picks catalog tracks in shuffled rounds, each once a round, and a share of null, vanilla picks. */
public final class MusicMixer<T> {
    private final Random vanillaRandom;
    private final Random shuffleRandom;
    private final Deque<T> round = new ArrayDeque<>();
    private List<T> catalog = List.of();
    private T last;

    /** The first random decides the vanilla share, the second shuffles the rounds. */
    public MusicMixer(Random vanillaRandom, Random shuffleRandom) {
        this.vanillaRandom = vanillaRandom;
        this.shuffleRandom = shuffleRandom;
    }

    public void setCatalog(List<T> tracks) {
        // An equal list keeps the round, since it is set again on every pick.
        if (tracks.equals(catalog)) return;
        catalog = List.copyOf(tracks);
        round.clear();
    }

    /** Null for an empty catalog and for vanillaPercent of the picks, which use up no track. */
    public T next(int vanillaPercent) {
        if (catalog.isEmpty() || vanillaRandom.nextInt(100) < vanillaPercent) return null;
        if (round.isEmpty()) {
            List<T> shuffled = new ArrayList<>(catalog);
            Collections.shuffle(shuffled, shuffleRandom);
            // A round does not begin with the track that ended the last one.
            if (shuffled.size() > 1 && shuffled.get(0).equals(last)) {
                Collections.swap(shuffled, 0, shuffled.size() - 1);
            }
            round.addAll(shuffled);
        }
        last = round.poll();
        return last;
    }
}
