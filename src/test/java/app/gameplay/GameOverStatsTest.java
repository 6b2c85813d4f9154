/*
 * Drives the main activity's game-over handling against the server of StandInServerRule. The first
 * test seeds a play count and stored creep escapes, posts a first win of level 2 through the view
 * switcher, then waits for the server to hold one detailed statistics record and the matching
 * counters and checks each field against the game definition and local state. The second test
 * posts a result marked as a squashed queen and checks that the diamonds grow by exactly her
 * reward.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher.UiEventCode;

import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.views.GameActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOverStatsTest {
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    @Test
    public void gameOverSendsItsStatisticsAndTheServerHoldsThem() throws Exception {
        // A fresh install, which stores its own version as the first one seen, now played for the eleventh time.
        Application app = RuntimeEnvironment.getApplication();
        // Written before the activity is built, so its setup sees the count.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt(TowerDefenseActivity.PREF_KEY_PLAY_COUNT, 10).commit();
        TowerDefenseActivity activity = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        assertEquals(11, PreferenceStores.getDefaultStore().getIntOrZero(GameActivity.prefKeyFirstVersion));
        // Three escapes stored for the level's difficulty under index 4; the report is expected to
        // send them as counter "td.<difficulty>.1.4" and clear the stored value.
        PreferenceStores.getDefaultStore().putInt(CreepStatsReporter.creepEscapedKey(ScenarioLevels.createLevel(2)
            .difficulty, 4), 3);

        // The first win of the level, as the game posts it when it ends.
        GameDefinition definition = GameDefinition.create(ScenarioLevels.createLevel(2));
        int difficulty = definition.scenario.difficulty;
        activity.viewSwitcher.onResult(UiEventCode.GAME_OVER, new LevelResult(definition));

        // Statistics and counters can arrive at different times, so both are awaited together.
        StandInServerRule.waitFor(() -> stub.server.getDetailedStats().size() == 1
            && stub.server.getCounters().containsKey("td." + difficulty + ".6.0"));
        Map<String, String> stats = stub.server.getDetailedStats().get(0);
        assertEquals("1", stats.get("completionStatus"));
        assertEquals(Integer.toString(difficulty), stats.get("difficulty"));
        assertEquals(HighscorePreferenceManager.getCustomerId(), stats.get("playerId"));
        assertEquals("11", stats.get("firstSeenVersionCode"));
        // The result comes from a definition that was never played, so the money left is the
        // starting cash.
        assertEquals(Integer.toString(definition.startingCash), stats.get("moneyRemaining"));
        assertEquals(Integer.toString(definition.scenario.scenarioType.ordinal()), stats.get("scenarioType"));
        assertEquals(Integer.toString(definition.scenario.subType.ordinal()), stats.get("sst"));
        // The purchases are sent in the shop's own encoding of its current state.
        assertEquals(ShopCodec.encode(), stats.get("purchasedUpgrades"));

        Map<String, Long> counters = stub.server.getCounters();
        assertEquals(Long.valueOf(1), counters.get("td." + difficulty + ".6.0"));
        assertEquals(Long.valueOf(3), counters.get("td." + difficulty + ".1.4"));
        // After reporting, the stored escape count is reset to zero.
        assertTrue(PreferenceStores.getDefaultStore().getIntOrZero(CreepStatsReporter.creepEscapedKey(difficulty, 4)) == 0);
        // The server turned down none of the requests it received.
        assertEquals(0, stub.server.getRejected());
    }

    @Test
    public void squashedQueenPaysHerRewardOnce() throws Exception {
        TowerDefenseActivity activity = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        Queen queen = QueenManager.getActiveQueen();
        // The scenario is built at the level where the active queen appears, so the result belongs
        // to her.
        LevelInfo where = ScenarioCreepTable.getDifficulty(queen.difficultyToAppearAt);
        GameDefinition definition = GameDefinition.create(ScenarioLevels.createScenario(where.scenarioType, where.level, queen));
        LevelResult squashed = new LevelResult(definition);
        // queenLevel is set to 1 through reflection, which this test treats as the queen having
        // been squashed.
        Field queenLevel = LevelResult.class.getField("queenLevel");
        queenLevel.setAccessible(true);
        queenLevel.setInt(squashed, 1);
        int before = DiamondInventory.getDiamonds();

        activity.viewSwitcher.onResult(UiEventCode.GAME_OVER, squashed);
        StandInServerRule.waitFor(() -> DiamondInventory.getDiamonds() != before);

        // The balance must exceed the starting one by exactly the queen's reward.
        assertEquals(before + queen.rewardCoins, DiamondInventory.getDiamonds());
    }
}
