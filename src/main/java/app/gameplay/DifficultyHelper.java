/*
 * Works out which global difficulty ids are playable, and which scenario is current, from the best
 * completed level and the difficulty-to-scenario table.
 */
package app.gameplay;

import com.privemex.tdfull2.game.scenarios.ScenarioType;

public final class DifficultyHelper {
    public static boolean isDifficultyUnlocked(int levelId) {
        int odk = getFirstNonLawnIndex();
        // Once the last Lawn index is reached, the cap is best + 3. Before that, for example, a
        // last Lawn index of 4 and best 2 give min(5, 4) = 4, so ids 0 to 4 are open.
        int best = ScenarioLevels.getBestLevel();
        // before leaving the Lawn, unlocking is capped at the last Lawn difficulty
        int allowTo = best >= odk ? best+3 :
                Math.min(best+3, odk);
        return allowTo >= levelId;
    }

    static int getFirstNonLawnIndex() {
        int odk = 0;
        for (int i = 0; i < ScenarioCatalog.totalWaves; i++) {
            ScenarioType type = ScenarioCreepTable.getScenarioForDifficulty(i);
            if (type != ScenarioType.Lawn) {
                // Index of the last Lawn difficulty, found one before the first non-Lawn entry. It
                // stays 0 when every entry is Lawn.
                odk = i - 1;
                break;
            }
        }
        return odk;
    }

    static int getSandboxIndex() {
        for (int i = 0; i < ScenarioCatalog.totalWaves; i++) {
            ScenarioType type = ScenarioCreepTable.getScenarioForDifficulty(i);
            if (type == ScenarioType.Sandbox) {
                return i;
            }
        }
        // Returns 0 when no Sandbox difficulty exists.
        return 0;
    }

    public static ScenarioType getCurrentScenarioType() {
        // scenario of the first difficulty not yet completed
        int level = ScenarioLevels.getBestLevel()+1;
        // Past the last wave it falls back to Lawn.
        return level >= ScenarioCatalog.totalWaves ?
                ScenarioType.Lawn :
                ScenarioCreepTable.getScenarioForDifficulty(level);
    }

    /**
     * Remaining play time in milliseconds before the scenario's other mazes can be viewed.
     */
    public static int getUnlockRemainingMillis(Scenario scenario) {
        int difficulty = scenario.difficulty;
        // The curve gives the required minutes for this difficulty, and the stored play time is
        // subtracted as milliseconds. For example, 2.5 minutes with 100000 played leaves 50000,
        // and the result turns negative once the time is exceeded.
        final float level = MathUtils.interpolateCurve(
                difficulty, ScenarioCatalog.mapLimits, false);
        PreferenceStore prefs = PreferenceStores.getDefaultStore();
        final int playTime = prefs.getIntOrZero(GameOverScreen.gameTimePrefKey(difficulty));
        final int unlockRemaining = (int) (level * 60000.0F - playTime);
        return unlockRemaining;
    }
}
