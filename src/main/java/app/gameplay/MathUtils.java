package app.gameplay;


import java.util.Arrays;

public final class MathUtils {

    /**
     * Zero gives 1, and NaN gives -1.
     */
    public static final int sign(final float v) {
        return v >= 0 ? 1 : -1;
    }
    
    public static final int signum(final float v) {
        // Zero and NaN give 0.
        return v > 0 ? 1 : (v < 0 ? -1 : 0);
    }

    public static final int abs(final int v) {
        // Integer.MIN_VALUE has no positive int, so it maps to Integer.MAX_VALUE instead of
        // staying negative.
        return v >= 0 ? v : (v == Integer.MIN_VALUE ? Integer.MAX_VALUE : -v);
    }

    public static final int clamp(final int v, final int min, final int max) {
        // Swapped bounds are accepted: the call is repeated with min and max exchanged.
        return min <= max ? (v < min ? min : (v > max ? max : v)) : clamp(v, max, min);
    }

    /**
     * Rounds to about one significant digit, for error messages only. For example, 1234 gives 1000
     * and 56 gives 60. Zero, NaN and infinities are returned unchanged.
     */
    private static float roundToSignificant(float value) {
        float result;
        if (value == 0 || Float.isNaN(value) || Float.isInfinite(value)) {
            result = value;
        } else {
            final float absValue = value < 0 ? -value : value;
            final float f = (float) Math.pow(10, 1 - (int) (float) Math.ceil((float) Math.log10(absValue)));
            result = ((long) Math.round(value * f)) / f;
        }
        return result;
    }

    public static final float clamp(final float v, final float min, final float max) {
        final float result;
        if (min <= max) {
            result = v < min ? min : (v > max ? max : v);
        } else if (!(min > max)) {
            throw new IllegalArgumentException("Rounded value=" + roundToSignificant(v) + ", min=" +
                roundToSignificant(min) + ", max=" + roundToSignificant(max));
        } else {
            result = clamp(v, max, min);
        }
        return result;
    }

    /** Returns value closest to compareValue, but might be equal distance to either side. */
    public static final float nearest(float compareValue, float[] values) {
        // Sorts the caller's array in place. An empty array throws ArrayIndexOutOfBoundsException.
        Arrays.sort(values);
        float closestDiff = Math.abs(values[0] - compareValue);
        int closestIndex = 0;
        for (int i = 1; i < values.length; i++) {
            final float value = values[i];
            final float diff = Math.abs(value - compareValue);
            // Strict less-than, so a tie keeps the earlier, smaller value.
            if (diff < closestDiff) {
                closestDiff = diff;
                closestIndex = i;
            }
        }
        return values[closestIndex];
    }

    /** Tests whether value is in [0, max].
     * 
     * @return Whether i is in [0, max]. */
    public static boolean inRange(final int v, final int max) {
        return v >= 0 && v <= max;
    }

    /** Tests whether value is power of two.
     * 
     * @return Whether value is power of two. */
    public static boolean isPowerOfTwo(int value) {
        // For example, 8 gives 7 & 8 = 0. Zero and negatives are false.
        return value > 0 && ((value - 1) & value) == 0;
    }

    /** @param value An int.
     * @return The next power of two larger than this int, or the input value if it is already a power of two. Non-positive
     *         integers return one. */
    public static int nextPowerOfTwo(int value) {
        if (value <= 0) {
            value = 1;
        }
        // Subtracting one first keeps exact powers unchanged. For example, 5 becomes 4, then 7
        // after the shifts, and the result is 8. Inputs above 2^30 overflow to Integer.MIN_VALUE.
        value--;
        value |= value >> 1;
        value |= value >> 2;
        value |= value >> 4;
        value |= value >> 8;
        value |= value >> 16;
        return value + 1;
    }

    /** Interpolates the value of a piecewise linear function that passes through the given points at x.
     * 
     * @param x
     * @param curve
     * @param numClampedEnds If true, function is a flat horizontal line outside of the given x-range, otherwise the segments at
     *            the beginning and end of the curve are linearly extrapolated. */
    public static float interpolateCurve(float x, Vector2[] curve, boolean numClampedEnds) {
        // Points must be in ascending x order. An x before the first point uses the first segment,
        // and an x past the last point uses the last segment.
        for (int i = 1; i < curve.length; i++) {
            Vector2 p1 = curve[i - 1], p2 = curve[i];
            if (p2.x > x || i == curve.length - 1) {
                // Only the chosen segment is checked for equal x values.
                if (p1.x == p2.x) {
                    throw new IllegalStateException(p1 + "," + p2 + ", equal at x");
                }
                if (numClampedEnds) {
                    return interpolateClampedX(x, p1, p2);
                } else {
                    return interpolateAtX(x, p1, p2);
                }
            }
        }
        throw new IllegalArgumentException("Points list must contain at least two elements");
    }

    /** Linear interpolation between p1 and p2. x will be clamped to lie within [p1.x, p2.x]. */
    public static float interpolateClampedX(float x, Vector2 p1, Vector2 p2) {
        // clamp swaps the bounds if p1.x > p2.x.
        final float clampedX = MathUtils.clamp(x, p1.x, p2.x);
        return interpolateAtX(clampedX, p1, p2);
    }

    /** Linear interpolation between p1 and p2. Does not apply limited extrapolation for x values outside [p1.x, p2.x]. */
    public static float interpolateAtX(float x, Vector2 p1, Vector2 p2) {
        // For example, p1=(0,10), p2=(4,30), x=1 gives 0.25 * 20 + 10 = 15. Equal x values divide
        // by zero.
        return (x - p1.x) / (p2.x - p1.x) * (p2.y - p1.y) + p1.y;
    }

    /** Interpolation using powers of the normalized input.
     * 
     * @param x
     * @param p1 Lower value anchor. The output of this function will exactly be p1.y at x = p1.x. Also, Input values less than
     *            p1.x will be clamped to p1.x.
     * @param p2
     * @param exponent The exponent applied to the normalized input. If exponent is exactly 1, this function is identical to
     *            {@link #interpolateClampedX}.
     * @return The interpolated value y. */
    public static float interpolatePow(float x, Vector2 p1, Vector2 p2, float exponent) {
        // Normalize x to [0..1].
        if (p1.x == p2.x) throw new IllegalArgumentException("Same x's: " + p1 + "," + p2);
        // x above p2.x is clamped as well, so the result stays between p1.y and p2.y.
        final float clampedX = MathUtils.clamp(x, p1.x, p2.x);
        final float normalizedX = (clampedX - p1.x) / (p2.x - p1.x);

        // Interpolate.
        final float yDif = p2.y - p1.y;
        // For example, exponent 2 at the midpoint gives p1.y + 0.25 * yDif.
        return p1.y + yDif * (float) Math.pow(normalizedX, exponent);
    }

    /** Returns the value of linear interpolation between values a and b with alpha.
     * 
     * @param a
     * @param b
     * @param alpha
     * @param out */
    public static Vector2 lerpInto(float alpha, Vector2 a, Vector2 b, Vector2 out) {
        final float x = b.x - a.x;
        final float y = b.y - a.y;
        // Differences are read before out is written, so out may be a or b. Alpha is not clamped:
        // 0 gives a and 1 gives b.
        out.set(x * alpha + a.x, y * alpha + a.y);
        return out;
    }
}
