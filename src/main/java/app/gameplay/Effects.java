package app.gameplay;

/**
 * Hands out increasing ids during a level. A tower takes one as its creation time, and a saved
 * game stores the next one so a resumed level carries on counting.
 */
public final class Effects {
    private int next;

    public Effects() {
        this(0);
    }

    public Effects(int next) {
        this.next = next;
    }

    public final int getTimestamp() {
        return this.next++;
    }

    public final int nextId() {
        return this.next;
    }
}
