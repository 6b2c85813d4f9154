package app.gameplay;


/** Angle utilities; angles are in radians. */
public final class AngleUtils {

    private static LineIntersectionInfo intersectionScratch = new LineIntersectionInfo();
    private static LineSegmentIntersectionInfo segmentScratch = new LineSegmentIntersectionInfo();

    /** Returns the angle in radians between the x-axis and the line from (p1x, p1y) to (p2x, p2y), or NaN if the points
     * coincide.
     * @return The angle with |theta| <= PI, with the sign of p2y - p1y.
     * @throws IllegalStateException If the computed angle is NaN or lies outside [0, PI] before its sign is applied. */
    public static float angleBetween(float p1x, float p1y, float p2x, float p2y) {
        final float dX = p2x - p1x;
        final float dY = p2y - p1y;
        final float vecLen = (float) Math.sqrt(dX * dX + dY * dY);
        float angle;
        if (vecLen > 0) {
            // The sign of dY sets the final sign, since acos only gives [0, PI]. For example,
            // (0,0) to (0,-1) gives acos(0) = PI/2, then -PI/2.
            angle = (float) Math.acos(dX / vecLen);

            // acos must yield a value in [0, PI].
            if (angle < 0 || angle > (float) Math.PI || Float.isNaN(angle)) {
                throw new IllegalStateException("Computed angle was: " + angle + ", arguments were: " + p1x + "," + p1y + ";" +
                    p2x + "," + p2y);
            }
            // Angles below the x-axis are negative.
            if (dY < 0) angle = -angle;
        } else {
            // The points coincide, so there is no direction.
            angle = Float.NaN;
        }
        return angle;
    }

    /** Normalizes the angle to lie in (-PI, PI]. */
    public static float normalizeAngle(final float inputAngle) {
        final float result;
        if (inputAngle > (float) Math.PI) {
            // For example, 3PI gives 3PI - 2PI * ceil(1) = PI.
            result = (float) (inputAngle - (2 * (float) Math.PI * Math.ceil((inputAngle - (float) Math.PI) / (2 * (float) Math.PI))));
        } else if (inputAngle <= -(float) Math.PI) {
            // For example, -3PI gives -3PI + 2 * 2PI = PI, and -PI gives PI, so the result is
            // never -PI.
            result = inputAngle + Math.round(-inputAngle / (2f * (float) Math.PI)) * 2f * (float) Math.PI;
        } else {
            result = inputAngle;
        }
        return result;
    }
}
