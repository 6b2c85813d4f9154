package app.gameplay;

/**
 * Remembers the session in which preferences were imported from another edition.
 */
public final class ImportTracker {

    public static void record(String sessionId) {
        PreferenceStores.getDefaultStore().putString("PREF_KEY_IMPORT_SESSION", sessionId);
    }
}
