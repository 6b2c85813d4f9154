package app.gameplay;

/** Information about two line segments and their intersection, if any. */
public final class LineSegmentIntersectionInfo {
    /** The point where the two lines, or extensions of the lines, intersect. */
    public Vector2 intersectionPoint = new Vector2();

    /** Parameter along the first line segment. */
    public float paramS;

    /** Parameter along the second line segment. */
    public float paramT;

    /** Whether the segments are parallel. */
    public boolean parallel;

    /** Distance between the segments. */
    public float distance;

    /** The dot product of the perpendicular of line 1's direction and line 2's direction. */
    public float perpDot;

    public LineSegmentIntersectionInfo() {
        super();
    }

    /**
     * Mutable result holder. Unlike LineIntersectionInfo, toString leaves out intersectionPoint.
     */
    @Override
    public final String toString() {
        return "LineSegmentIntersectionInfo [s=" + paramS + ", t=" + paramT + ", isParallel=" + parallel + ", distance=" +
            distance + ", perpL1_dot_L2=" + perpDot + "]";
    }
}
