/*
 * Checks that always throw AssertionError on failure, unlike Assertions, which only logs failures
 * when debugBuild is set.
 */
package app.gameplay;

public final class SimpleAssertions {

    public static void requireTrue(final boolean b) {
        if (!b) {
            throw new AssertionError("Assertion failed");
        }
    }

    public static void requireObject(final boolean b, final String message, Object object) {
        if (!b) {
            // A null object is allowed, and its class is then printed as "none".
            throw new AssertionError(message + ": '" + object + "', " + "class: '" +
                (object != null ? object.getClass().getName() : "none") + "'");
        }
    }

    public static void requireFinite(final float v, final String string) {
        if (Float.isInfinite(v) || Float.isNaN(v)) {
            final String s = string + ": " + v;
            throw new AssertionError(s);
        }
    }
}
