/*
 * A mutable two-component float vector: every method that changes x or y does so in place and
 * returns this, so calls chain, as in v.set(a).subtract(b).normalize(), and none of them builds a
 * new vector. Queries such as length, distance and angle only read the fields.
 */
package app.gameplay;

public final class Vector2 extends AllocGuard {
    public float x;
    public float y;

    public Vector2() {
    }

    /** Constructs a point with the given components.
     * @param x The x-component
     * @param y The y-component */
    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Constructs a point from the given point.
     * @param v The point */
    public Vector2(Vector2 v) {
        x = v.x;
        y = v.y;
    }

    /**
     * These are ordinary mutable instances shared by every reader, so UNIT.scale(2) would leave
     * UNIT at (2, 2) everywhere it is used.
     */
    public static final Vector2 ZERO = new Vector2(0, 0);
    public static final Vector2 UNIT = new Vector2(1, 1);
    public static final Vector2 POSITIVE = new Vector2(0, 1);
    public static final Vector2 NEGATIVE = new Vector2(1, 0);

    public final Vector2 set(Vector2 v) {
        x = v.x;
        y = v.y;
        return this;
    }

    public final Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vector2 setX(float x) {
        this.x = x;
        return this;
    }

    public final Vector2 setY(float y) {
        this.y = y;
        return this;
    }

    public final Vector2 setZero() {
        x = 0;
        y = 0;
        return this;
    }

    public final Vector2 add(Vector2 v) {
        x += v.x;
        y += v.y;
        return this;
    }

    public final Vector2 add(float dx, float dy) {
        x += dx;
        y += dy;
        return this;
    }

    public final Vector2 subtract(Vector2 v) {
        x -= v.x;
        y -= v.y;
        return this;
    }

    /** this += s * v */
    public final Vector2 addScaled(float s, Vector2 v) {
        x += s * v.x;
        y += s * v.y;
        return this;
    }

    /** this = s * v */
    public final Vector2 setScaled(float s, Vector2 v) {
        x = s * v.x;
        y = s * v.y;
        return this;
    }

    /** this = b - a, the vector from a to b. */
    public final Vector2 setDifference(Vector2 a, Vector2 b) {
        x = b.x - a.x;
        y = b.y - a.y;
        return this;
    }

    public final Vector2 scale(float f) {
        x *= f;
        y *= f;
        return this;
    }

    public final Vector2 scale(float fx, float fy) {
        x *= fx;
        y *= fy;
        return this;
    }

    public final Vector2 negate() {
        x = -x;
        y = -y;
        return this;
    }

    /** A zero vector stays zero. */
    public final Vector2 normalize() {
        final float length = length();
        // Skipping the division keeps a zero vector at (0, 0) instead of NaN; otherwise (3, 4)
        // becomes (0.6, 0.8).
        if (length != 0) {
            x /= length;
            y /= length;
        }
        return this;
    }

    public final Vector2 rotate(float radians) {
        final float cos = (float) Math.cos(radians);
        final float sin = (float) Math.sin(radians);
        // The new x is held aside because the new y still needs the old x; rotating (1, 0) by pi/2
        // gives about (0, 1).
        final float newX = x * cos - y * sin;
        y = x * sin + y * cos;
        x = newX;
        return this;
    }

    /** Sets the unit vector at the given angle. */
    public final Vector2 setAngle(float radians) {
        x = (float) Math.cos(radians);
        y = (float) Math.sin(radians);
        return this;
    }

    public final Vector2 setLength(float length) {
        // Normalizes first, so (3, 4) with length 10 becomes (6, 8), while a zero vector stays
        // zero at any length.
        normalize();
        return scale(length);
    }

    public final float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public final float lengthSquared() {
        return x * x + y * y;
    }

    public final float distance(Vector2 v) {
        return (float) Math.sqrt(distanceSquared(v));
    }

    /**
     * Skips the square root, so comparing two squared distances, or one against a squared radius,
     * orders them as distance would.
     */
    public final float distanceSquared(Vector2 v) {
        final float dx = v.x - x;
        final float dy = v.y - y;
        return dx * dx + dy * dy;
    }

    /** Angle to the x axis in radians, in -pi..pi. */
    public final float angle() {
        // For example, (0, 1) gives pi/2 and (-1, 0) gives pi.
        return (float) Math.atan2(y, x);
    }

    public final boolean isInside(float minX, float minY, float maxX, float maxY) {
        // The bounds are inclusive, so a point on an edge counts as inside.
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }

    /** Throws when a component is not finite; the name tells which vector in the message. */
    public final Vector2 check(String name) {
        // With the name "v" and x NaN, the message reads "v is not finite: Vector2 [x=NaN,
        // y=0.0]".
        if (Float.isNaN(x) || Float.isInfinite(x) || Float.isNaN(y) || Float.isInfinite(y)) {
            throw new IllegalStateException(name + " is not finite: " + this);
        }
        return this;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same bit patterns as equals, so equal vectors hash alike.
        result = prime * result + Float.floatToIntBits(x);
        result = prime * result + Float.floatToIntBits(y);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Vector2 other = (Vector2) obj;
        // Comparing bits means 0.0 and -0.0 differ while NaN equals NaN, unlike the == operator.
        if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "Vector2 [x=" + x + ", y=" + y + "]";
    }
}
