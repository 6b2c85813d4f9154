/*
 * Assertion helpers that test a condition and, when it fails, build an AssertionError with a
 * message and hand it to report. report either throws the error or, when debugBuild is set, logs
 * it and passes it to CrashHandler, and then execution continues after the failed check. The set
 * of already reported stack-trace hashes is static state shared by every call, so each hash is
 * sent to CrashHandler at most once per process.
 */
package app.gameplay;

import android.util.Log;

import com.google.common.collect.Sets;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;

public final class Assertions {
    public static boolean verbose = false;
    /** When false, failed assertions are thrown; when true, they are logged and reported once per stack trace. */
    public static final boolean debugBuild = !GameConstants.logging;
    public static boolean enabled = false;
    
    /**
     * Holds the hashCode of each printed stack trace already sent to CrashHandler.
     */
    private static final HashSet<Integer> reportedHashes = Sets.newHashSet();

    public static void assertEqualObjects(final Object obj1, final Object obj2) {
        // obj1 must be non-null, or equals throws NullPointerException before anything is
        // reported.
        if (!obj1.equals(obj2)) {
            report(new AssertionError("Assertion failed, not equal: 1: " + obj1 + ", 2: " + obj2));
        }
    }

    public static void assertEquals(final int val1, final int val2, final String message) {
        if (val1 != val2) {
            report(new AssertionError("Assertion failed, not equal: 1: " + val1 + ", 2: " + val2 + ", " + message));
        }
    }

    public static void assertFinite(final float v, final String string) {
        if (Float.isInfinite(v) || Float.isNaN(v)) {
            fail(string + ": " + v);
        }
    }

    public static void fail(final String message) {
        report(new AssertionError(message));
    }

    public static void failWithObject(final String message, Object object) {
        // object must be non-null, because toString and getClass are called on it without a check.
        report(
            new AssertionError(message + ": '" + object.toString() + "', " + "class: '" + object.getClass().getName() + "'"));
    }

    public static void assertObject(final boolean b, final String message, Object object) {
        if (!b) {
            // Unlike failWithObject, a null object is accepted here and its class is shown as
            // "none".
            report(
                new AssertionError(message + ": '" + object + "', " + "class: '" + (object != null ? object.getClass().getName()
                    : "none") + "'"));
        }
    }

    public static void assertInt(boolean b, String message, int i) {
        if (!b) {
            report(new AssertionError(message + ": '" + i));
        }
    }

    public static void assertFloat(boolean b, float f) {
        if (!b) {
            report(new AssertionError("" + f));
        }
    }

    public static void assertMessage(final boolean b, String message) {
        if (!b) {
            report(new AssertionError(message));
        }
    }

    public static void assertTrue(final boolean b) {
        if (!b) {
            report(new AssertionError("Assertion failed"));
        }
    }

    /** Does nothing; a place to set breakpoints. */
    public static void noop() {
    }

    public static void assertNotNull(final Object o) {
        if (o == null) {
            report(new AssertionError("null object"));
        }
    }

    private static void report(final AssertionError assertionError) {
        if (!debugBuild) {
            throw assertionError;
        }
        Log.e("GameLog", "AssertionError", assertionError);
        StringWriter w = new StringWriter(1024);
        PrintWriter pw = new PrintWriter(w);
        assertionError.printStackTrace(pw);
        // The hash covers the whole printed trace, message included, so the same failure from the
        // same call path maps to the same key, while a different message or caller gives a new
        // key.
        Integer hash = w.toString().hashCode();
        Log.w("GameLog", "Hash=" + hash);
        // Only the first occurrence of a hash is reported; repeats are still logged above with
        // their hash.
        if (!reportedHashes.contains(hash)) {
            reportedHashes.add(hash);
            CrashHandler.reportException(assertionError);
        }
    }
}
