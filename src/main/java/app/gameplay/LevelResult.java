/*
 * Captures a level's outcome in final fields. The full constructor reads the game state, the
 * timer, the board's towers, the paths and the recorder. The one-argument constructor fills
 * defaults from the definition alone, for use when no session state can be read.
 */
package app.gameplay;

import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.resources.GameRecorder;

import java.util.Collections;
import java.util.List;

public final class LevelResult
        implements SaveState {
    public final int score;
    public final int maxScore;
    public final List creeps;
    public final List units;
    public final GameDefinition definition;
    public final int money;
    public final int lives;
    public final String recordingName;
    public final int viewWidth;
    public final int viewHeight;
    public final float averageDistance;
    public final int accuracyPercent;
    public final int waves;
    public final int creepCount;
    public final int difficulty;
    public final int queenLevel;

    public LevelResult(GameDefinition level, GameState state, ScaledTimer time, LabyrinthBoard systems, GameRecorder recorder) {
        int totalPrice;
        int refund;
        int i;
        int difficultyLevel;
        int playedLevel;
        Queen queen;
        // Only level and state are checked here; a null time or systems fails later, when it is
        // first read.
        if (level == null) {
            throw new IllegalArgumentException("null gamed1");
        }
        if (state == null) {
            throw new IllegalArgumentException("null games");
        }
        this.definition = level;
        this.score = state.getWave();
        this.maxScore = state.getLives();
        // These are unmodifiable views over the state's own lists, so later changes to those lists
        // still show through them.
        this.creeps = Collections.unmodifiableList(state.entities);
        this.units = Collections.unmodifiableList(state.removedEntities);
        this.money = (int) state.getBoard().getAccumulated();
        this.lives = state.getBoard().getLevelStrength();
        this.viewWidth = (int) time.getScaledTime();
        this.viewHeight = (int) time.getTotalTime();
        PlainGameObject towers = systems.towers;
        totalPrice = 0;
        refund = 0;
        i = 0;
        // Sums the base price and the current price over the board's active towers.
        while (i < towers.getActiveCount()) {
            Tower tower = (Tower) towers.getObject(i);
            refund += tower.getBasePrice();
            totalPrice += tower.getPrice();
            ++i;
        }
        // The share of current price above base price, using integer division. For example, a base
        // of 100 and a price of 150 give (150 − 100) × 100 / 150 = 33. With no towers, or prices
        // that sum to 0, the value is 0.
        if (totalPrice == 0) {
            this.accuracyPercent = 0;
        } else {
            this.accuracyPercent = (totalPrice - refund) * 100 / totalPrice;
        }
        this.waves = state.getCash();
        this.creepCount = towers.getActiveCount();
        // The recording name is empty when there is no recorder.
        this.recordingName = recorder != null ? recorder.getRecording() : "";
        TileMap tiles = systems.grid;
        i = tiles.getPathCount();
        Vector2 current = new Vector2();
        Vector2 nextRef = new Vector2();
        int integerDist = 0;
        float pathLength = 0.0f;
        // For each path, adds the distance cost from the path's first tile, plus the straight-line
        // distance between the first tiles of the path and of its alternate path.
        for (int pathNo = 0; pathNo < i; ++pathNo) {
            int nextIdx = tiles.getPath(pathNo)[0];
            int currIdx = tiles.getAlternatePath(pathNo)[0];
            integerDist += systems.getDistanceCost(pathNo, nextIdx);
            systems.tileCenter(nextIdx, current);
            systems.tileCenter(currIdx, nextRef);
            pathLength += nextRef.distance(current);
        }
        // Float division: with no paths the result is 0/0 = NaN, and a zero total length with a
        // positive cost gives infinity.
        this.averageDistance = (float) integerDist / pathLength;
        // The queen check reads GameGlobals.gameDefinition, not the level argument. With a
        // scenario queen, queenLevel is 2 if a reset was requested, 1 if paused and 3 otherwise.
        // Without one it is 4, and difficulty comes from the active queen or is −1.
        if (GameGlobals.gameDefinition.scenario.queen != null) {
            playedLevel = state.resetRequested ? 2 : (state.paused ? 1 : 3);
            difficultyLevel = GameGlobals.gameDefinition.scenario.queen.difficultyToBaseLifeOn;
        } else {
            playedLevel = 4;
            queen = QueenManager.getActiveQueen();
            if (queen != null) {
                difficultyLevel = queen.difficultyToBaseLifeOn;
            } else {
                difficultyLevel = -1;
            }
        }
        this.difficulty = difficultyLevel;
        this.queenLevel = playedLevel;
    }

    public LevelResult(GameDefinition gameDefinition) {
        if (gameDefinition == null) {
            throw new IllegalArgumentException("null gamed2");
        }
        this.definition = gameDefinition;
        this.score = 0;
        // maxScore takes the definition's lives and waves its starting cash; difficulty and
        // queenLevel use −1 for "none".
        this.maxScore = gameDefinition.lives;
        this.creeps = Collections.emptyList();
        this.units = Collections.emptyList();
        this.money = 0;
        this.lives = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.accuracyPercent = 0;
        this.waves = gameDefinition.startingCash;
        this.creepCount = 0;
        this.recordingName = "";
        this.averageDistance = 0.0f;
        this.difficulty = -1;
        this.queenLevel = -1;
    }
}
