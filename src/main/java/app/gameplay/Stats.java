package app.gameplay;

/** Debug counters. */
public final class Stats {
    /** Read before and after releasing the queued quads. */
    public static int counter;
}
