package app.gameplay;

/** Information about two lines and their intersection, if any. */
public final class LineIntersectionInfo {
    /** The point where the two lines, or extensions of the lines, intersect. */
    public Vector2 intersectionPoint = new Vector2();

    /** Parameter along the first line. */
    public float paramS;

    /** Parameter along the second line. */
    public float paramT;

    /** Whether the lines are parallel. */
    public boolean parallel;
    
    /** The distance between the lines when they are parallel. */
    public float parallelDistance;
    
    /** The dot product of the perpendicular of line 1's direction and line 2's direction. */
    public float perpDot;

    /**
     * Mutable result holder that callers can fill and reuse. A perpDot of zero means the
     * directions are parallel.
     */
    @Override
    public final String toString() {
        return "LineIntersection [s=" + paramS + ", t=" + paramT + ", isParallel=" + parallel + ", parallelDistance=" +
            parallelDistance + ", perpL1_dot_L2=" + perpDot + ", intersectionPoint=" + intersectionPoint + "]";
    }
}
