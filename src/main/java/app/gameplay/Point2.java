package app.gameplay;

public final class Point2 extends BaseObject {
    public float x;
    public float y;

    public Point2() {
    }

    /** Constructs a point with the given components.
     * @param x The x-component
     * @param y The y-component */
    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Constructs a point from the given point.
     * @param v The point */
    public Point2(Point2 v) {
        x = v.x;
        y = v.y;
    }

    /**
     * Shared instance with public, writable fields, so callers must not modify it.
     */
    public static final Point2 ZERO = new Point2(0, 0);

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same bit comparison as equals, so equal points have equal hashes.
        result = prime * result + Float.floatToIntBits(x);
        result = prime * result + Float.floatToIntBits(y);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Point2 other = (Point2) obj;
        // Bit comparison: NaN equals NaN, but 0.0 and -0.0 differ.
        if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "Point2 [x=" + x + ", y=" + y + "]";
    }
}
