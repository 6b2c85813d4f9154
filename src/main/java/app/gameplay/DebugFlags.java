/*
 * Debug switches: debugEnabled is fixed from GameConstants.logging, and logEnabled can be changed
 * at runtime.
 */
package app.gameplay;

public final class DebugFlags {

    public static final boolean debugEnabled = GameConstants.logging;
    public static boolean logEnabled = true;

    public static void setLogEnabled(boolean logEnabled) {
        DebugFlags.logEnabled = logEnabled;
    }
}
