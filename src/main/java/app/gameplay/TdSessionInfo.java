package app.gameplay;

/**
 * Describes the running session of the game: an id made once per process and a short text naming
 * the edition, version and progress.
 */
public final class TdSessionInfo {

    private static TdSessionInfo instance;

    private final String sessionId = Long.toString(System.nanoTime(), Character.MAX_RADIX);

    public static synchronized TdSessionInfo getInstance() {
        if (instance == null) {
            instance = new TdSessionInfo();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDescription() {
        return GameConstants.appName + ":" + GameConstants.versionCode + ":" + (ScenarioLevels.getBestLevel() + 1);
    }
}
