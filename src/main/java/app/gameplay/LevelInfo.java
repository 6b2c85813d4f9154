package app.gameplay;

import com.privemex.tdfull2.game.scenarios.ScenarioType;

/**
 * Where a campaign difficulty lies: its scenario type, the level inside that type, and the
 * campaign-wide difficulty itself.
 */
public final class LevelInfo {
    public final ScenarioType scenarioType;
    public final int level;
    public final int difficulty;

    public LevelInfo(ScenarioType scenarioType, int level, int difficulty) {
        this.scenarioType = scenarioType;
        this.level = level;
        this.difficulty = difficulty;
    }
}
