/*
 * Checks the flow that downloads another player's won game for a level and opens it in the replay
 * viewer. A won game is built and submitted through the detailed-statistics task to the rule's
 * server, then the view switcher's offer dialog is accepted and the test polls until the game host
 * runs a SHOW_PLAYER_MAZES definition at the reported wave. The second test submits a row whose
 * escaped-creep text names an unknown creep and expects the Unavailable dialog and no replay.
 * HeadlessGlHost is installed before each activity is built, and the qualifiers fix a landscape
 * screen size.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.gamedefinition.GameDefinition;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.gl.HeadlessGlHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerMazesTest {
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    @Test
    public void otherPlayersMazeIsDownloadedAndShownInTheReplayViewer() throws Exception {
        HeadlessGlHost.install();
        TowerDefenseActivity activity = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        Scenario level = ScenarioLevels.createLevel(2);

        // Another player's won game of this difficulty, as the game reports it.
        DetailedTdStats won = wonGame(level, SubmitEventForDetailedTDStatistics.CompletionStatus.Won, "c2w3");
        // These values are expected to come back in the downloaded row and on the board.
        won.moneyRemaining = 250;
        won.waveReached = 12;
        won.numberOfTowersBuilt = 7;
        won.purchasedUpgrades = ShopCodec.encode();
        // run() is called on this thread, so the row is stored before the count is checked.
        new DetailedTdStatsSubmitTask(new SubmitEventForDetailedTDStatistics(), won).run();
        assertEquals(1, stub.server.getDetailedStats().size());

        activity.viewSwitcher.showOtherPlayersMazes(level);
        Dialog offer = ShadowDialog.getLatestDialog();
        // Accepting the offer starts the download.
        offer.findViewById(R.id.btnSlideAndFlyDialog1).performClick();

        // The replay viewer sets the board to the row's wave, money and escaped creep kinds.
        StandInServerRule.waitFor(() -> activity.viewSwitcher.gameHost.gameDefinition != null
            && activity.viewSwitcher.gameHost.gameDefinition.gameType == GameDefinition.GameType.SHOW_PLAYER_MAZES
            && GameGlobals.gameState != null && GameGlobals.gameState.getWave() == 12);
        // The downloaded rows are kept in the definition's saveName, in the order player id, money
        // 250, a 0, wave 12 and 7 towers.
        String rows = activity.viewSwitcher.gameHost.gameDefinition.saveName;
        assertTrue(rows, rows.contains(",other-player,250,0,12,7,"));
        // The board's cash comes from the row's money.
        assertEquals(250, GameGlobals.gameState.getCash());
        // One kind of creep escaped in that game.
        assertEquals(-1, GameGlobals.gameState.getLives());
    }

    @Test
    public void rowWithAnUnknownCreepIsTreatedAsNoPlays() throws Exception {
        HeadlessGlHost.install();
        TowerDefenseActivity activity = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        Scenario level = ScenarioLevels.createLevel(2);
        // The escaped-creep text here names a creep the viewer cannot resolve.
        DetailedTdStats won = wonGame(level, SubmitEventForDetailedTDStatistics.CompletionStatus.WonFirstTime, "c25w1");
        new DetailedTdStatsSubmitTask(new SubmitEventForDetailedTDStatistics(), won).run();

        activity.viewSwitcher.showOtherPlayersMazes(level);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSlideAndFlyDialog1).performClick();
        // Polls for the Unavailable title, since the download finishes off the main thread.
        StandInServerRule.waitFor(() -> "Unavailable".equals(title(ShadowDialog.getLatestDialog())));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GameDefinition started = activity.viewSwitcher.gameHost.gameDefinition;
        // Either no game started or it is not a replay.
        assertTrue(started == null || started.gameType != GameDefinition.GameType.SHOW_PLAYER_MAZES);
    }

    /** Another player's won game of the level, as the game reports it. */
    private static DetailedTdStats wonGame(Scenario level, SubmitEventForDetailedTDStatistics.CompletionStatus status,
            String creepTypesEscaped) {
        DetailedTdStats won = new DetailedTdStats();
        won.playerId = "other-player";
        won.difficulty = level.difficulty;
        won.completionStatus = status;
        won.creepTypesEscaped = creepTypesEscaped;
        // The recording joins the shop code, the scenario type's ordinal and the difficulty, each
        // preceded by W.
        won.recording = "W" + ShopCodec.encode() + "W" + level.scenarioType.ordinal() + "W" + level.difficulty;
        return won;
    }

    private static String title(Dialog dialog) {
        TextView title = (TextView) dialog.findViewById(R.id.slideAndFlyTitle);
        // Null when the dialog has no title view.
        return title == null ? null : title.getText().toString();
    }
}
