/*
 * HookedGame runs a level and executes blocks on its GL thread. The first test builds, upgrades
 * and sells towers on level 2, writes the recorder's output to the level's store, restarts the
 * same level with a GameRecorderReplaySystem added to the active screen, and waits until the
 * board's towers equal the ones built. The second test stores a recording with one extra entry and
 * checks that loading it shows a toast and that no tower is placed even after more than ten
 * frames. Board state is read and changed only inside GL-thread blocks.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.resources.GameRecorderReplaySystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Test mode's replay: the recorder writes down the tower actions of a level, and the replay system
 * does them again on a fresh board of the same level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameReplayTest {
    /**
     * Kept in a field so that tearDown can stop whatever game a test started.
     */
    private HookedGame game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** Type, top-left tile and upgrade level of every tower on the board, sorted. */
    private static List<String> towers() {
        // Each tower becomes "type@tile:level" and the list is sorted, so two boards compare equal
        // whatever order their towers were placed in.
        LabyrinthBoard board = GameGlobals.playerData;
        List<String> towers = new ArrayList<String>();
        for (int i = 0; i < board.towers.getActiveCount(); i++) {
            Tower tower = (Tower) board.towers.getObject(i);
            towers.add(tower.getType() + "@" + tower.tile + ":" + tower.getUpgradeLevel());
        }
        Collections.sort(towers);
        return towers;
    }

    @Test
    public void recordedTowerActionsArePlayedBack() {
        final Scenario scenario = ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false);
        final List<String> built = new ArrayList<String>();
        game = new HookedGame();
        game.startLevel(scenario);
        game.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            Labyrinth grid = board.occupancy;
            // Enough cash that every placement and upgrade below can be paid for.
            GameGlobals.gameState.setCash(5000);
            Tower shooter = board.placeTower(TowerType.Shooter, grid.toIndex(5, 1));
            assertNotNull(shooter);
            shooter.upgrade();
            shooter.upgrade();
            assertNotNull(board.placeTower(TowerType.Frost, grid.toIndex(9, 1)));
            Tower mortar = board.placeTower(TowerType.Mortar, grid.toIndex(13, 1));
            assertNotNull(mortar);
            // Selling the mortar leaves two towers: the shooter with two upgrades and the frost
            // tower.
            board.sell(mortar.tile);
            // Stored as the level's end stores it in test mode.
            LabyrinthPlayStore.writeRecord(2, GameGlobals.gameRecorder.getRecording());
        });
        // Board contents are read on the GL thread like every other access to the board.
        game.onGlThread(() -> built.addAll(towers()));
        assertEquals(2, built.size());

        // The same level again, with the recording played back as test mode does.
        game.startLevel(ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false));
        game.onGlThread(() -> {
            // The restarted level starts with an empty board, so any tower found later came from
            // the replay.
            assertEquals(0, towers().size());
            GameGlobals.gameState.setCash(5000);
            // Adding it to the active screen also stores it in GameGlobals.replaySystem.
            GameGlobals.activeScreen.add(GameGlobals.replaySystem = new GameRecorderReplaySystem());
        });
        // Polls for up to 10 seconds until the replayed board matches the built one exactly.
        HookedGame.waitFor("the replayed towers", () -> built.equals(towers()), 10000);
    }

    @Test
    public void aRecordingWithOneBadEntryIsNotPlayedAtAll() {
        game = new HookedGame();
        game.startLevel(ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false));
        game.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            GameGlobals.gameState.setCash(5000);
            assertNotNull(board.placeTower(TowerType.Shooter, board.occupancy.toIndex(5, 1)));
            // An entry of an action the replay does not know, behind the good one.
            LabyrinthPlayStore.writeRecord(2, GameGlobals.gameRecorder.getRecording().replaceFirst("W", "0F0FzF5F0LW"));
        });

        game.startLevel(ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false));
        game.onGlThread(() -> {
            GameGlobals.gameState.setCash(5000);
            GameGlobals.activeScreen.add(GameGlobals.replaySystem = new GameRecorderReplaySystem());
        });
        // Runs pending main-thread work so the failure toast has been shown.
        HookedGame.idle();
        assertEquals("Load of recording failed, see log",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The coin wallet's frame counter serves as a clock; ten more frames give the replay time
        // to act if it were going to.
        final int frames = GameGlobals.coinWallet.frameCount;
        HookedGame.waitFor("some frames", () -> GameGlobals.coinWallet.frameCount > frames + 10, 10000);
        game.onGlThread(() -> assertEquals(0, towers().size()));
    }
}
