package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privemex.tdfull2.game.systems.GameState.GamePhase;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher.UiEventCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A campaign level played without towers: Play releases the waves, the creeps walk from spawn to
 * goal, every leak costs a life, and the level ends lost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelPlayTest {
    private LevelRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.stop();
        }
    }

    @Test
    public void levelWithoutTowersIsLostWhenTheCreepsLeak() {
        run = new LevelRun();
        // The one-time "You Lost" dialog was seen before; it needs the game's own activity.
        PreferenceStores.getDefaultStore().putBoolean("pref_KEY_HAS_SHOWN_YOU_LOST_NO_WORRIES3", true);
        GameDefinition definition = GameDefinition.create(ScenarioLevels.createLevel(2));
        run.begin(definition);
        run.waitFor("the build phase", () -> GameGlobals.gameState.getPhase() == GamePhase.BUILDING, 10000);
        int lives = GameGlobals.gameState.getLives();
        int cash = GameGlobals.gameState.getCash();
        assertTrue(GameGlobals.waveTimer.isHoldingWaves());

        // Play, then Play again for fast forward.
        run.tap(100, 30);
        run.waitFor("the first wave", () -> GameGlobals.gameState.getWave() == 1, 10000);
        assertEquals(GamePhase.PLAYING, GameGlobals.gameState.getPhase());
        run.tap(100, 30);
        run.waitFor("fast forward", () -> GameGlobals.gameSpeed == 1.5F, 10000);

        run.waitFor("the game over", () -> !run.posted.isEmpty(), 120000);
        LevelRun.Posted result = run.posted.get(0);
        assertEquals(UiEventCode.GAME_OVER, result.code);
        assertTrue(GameGlobals.gameState.isGameOverStopped());
        LevelResult level = (LevelResult) result.state;
        assertEquals(definition, level.definition);
        // Lost: no life left, each one taken by a leaked creep of a wave that was sent.
        assertEquals(0, level.maxScore);
        assertEquals(lives, level.creeps.size());
        assertEquals(lives, level.units.size());
        assertTrue(level.score >= 1);
        for (Object wave : level.units) {
            assertTrue((Integer) wave >= 1 && (Integer) wave <= level.score);
        }
        // Nothing built, nothing killed.
        assertEquals(0, level.creepCount);
        assertEquals(cash, level.waves);
        assertEquals(0, level.money);
        assertEquals(0, level.accuracyPercent);
        assertEquals(WaveStrength.bonusStrength(definition.scenario.difficulty), level.lives);
        // On an empty map the creeps walk straight across.
        assertEquals(1.0F, level.averageDistance, 0.001F);
        assertTrue(level.viewWidth > 0 && level.viewHeight > 0);
        assertFalse(level.recordingName == null);
    }
}
