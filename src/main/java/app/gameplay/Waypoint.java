package app.gameplay;

/**
 * A tile given by column and row.
 */
public final class Waypoint {
    public final int column;
    public final int row;

    public Waypoint(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
