package app.gameplay;

/**
 * A column and row on the tile map. Equal coordinates make equal points, so lists of points can be
 * searched and compared.
 */
public final class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point other) {
        this.x = other.x;
        this.y = other.y;
    }

    public final void set(Point other) {
        this.x = other.x;
        this.y = other.y;
    }

    public final void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void step(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Point)) {
            return false;
        }
        Point other = (Point) obj;
        return this.x == other.x && this.y == other.y;
    }

    @Override
    public final int hashCode() {
        return 31 * this.x + this.y;
    }

    @Override
    public final String toString() {
        return "(" + this.x + "," + this.y + ")";
    }
}
