package local.medievalmusic;

/** The rule for the countdown between catalog tracks, in ticks. */
public final class PlaybackPolicy {
    private PlaybackPolicy() {
    }

    /** While waiting, a changed gap scales what is left, rounded down: 1000 of 1800 become 500 of 900. */
    public static int adjustGapCountdown(int remaining, int previousGap, int gap, boolean playing) {
        if (playing || gap == previousGap || previousGap == 0) return remaining;
        return (int) ((long) remaining * gap / previousGap);
    }
}
