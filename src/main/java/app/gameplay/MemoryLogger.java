/*
 * Reads native heap and Java runtime memory figures, converts them to megabytes, formats them with
 * exactly two decimals into two summary strings, and then requests garbage collection twice.
 */
package app.gameplay;

import android.os.Debug;

import java.text.DecimalFormat;

public final class MemoryLogger {

    /** Builds memory usage summaries and runs the garbage collector. */
    public static void logMemoryUsage() {
        // Dividing by 1048576, which is 2^20, converts bytes to megabytes.
        final Double numMegAlloced = new Double(Debug.getNativeHeapAllocatedSize()) / ((double) (1048576));
        final Double numMegTotal = new Double(Debug.getNativeHeapSize()) / ((double) (1048576));
        final Double numMegFree = new Double(Debug.getNativeHeapFreeSize()) / ((double) (1048576));
        final DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        final String message1 =
            "debug.heap native: allocated " + df.format(numMegAlloced) + "MB of " + df.format(numMegTotal) + "MB" + " (" +
                df.format(numMegFree) + "MB free)";
        final String message2 =
            "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / ((double) (1048576)))) + "MB of " +
                df.format(new Double(Runtime.getRuntime().maxMemory() / ((double) (1048576)))) + "MB (" +
                df.format(new Double(Runtime.getRuntime().freeMemory() / ((double) (1048576)))) + "MB free)";
        // System.gc is only a request, so the second call gives the collector another chance to
        // run.
        System.gc();
        System.gc();
    }
}
