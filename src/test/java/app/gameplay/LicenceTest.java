/*
 * Drives the game activity through its licence check under Robolectric, with the rule in the stub
 * field supplying the server the game asks. Each test builds and sets up a fresh activity, then
 * idles the main looper after every click so that posted dialogs and activity starts happen before
 * the assertions. The helpers start Lawn level 1 through the shop, either finishing it by
 * reporting GAME_OVER or expecting the non-cancelable blocking dialog. The tests count three
 * finished games before the block appears, and check where its buttons lead, what retry does and
 * how a forged licensed answer is treated.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenceTest {
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    private TowerDefenseActivity main;

    /**
     * Runs every task queued on the paused main looper; dialogs and activity starts caused by a
     * click only take effect after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recently built dialog, which may already be dismissed, so callers check isShowing
     * where it matters.
     */
    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String string(int id) {
        return main.getString(id);
    }

    private void startLevel() {
        // Asks the view switcher for the shop of Lawn level 1; either the shop is started for a
        // result or, past the play limit, the blocking dialog shows instead.
        main.viewSwitcher.showShopForLevel(ScenarioLevels.createScenario(ScenarioType.Lawn, 1, false));
    }

    /** Starts a level through the shop, presses Play there, and plays the level to its end. */
    private void playLevelToGameOver() {
        startLevel();
        AlertDialog latest = latestAlert();
        // Fails early if the blocking dialog is up, since then no shop was started and the next
        // step would read nothing.
        assertFalse("blocked", latest.isShowing() && string(R.string.unlicensed_server_error_dialog_body).equals(shadowOf(latest).getMessage()));
        // The shop was started for a result; answering it with RESULT_OK and no data is what Play
        // in the shop does.
        ShadowActivity.IntentForResult shop = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(shop.intent, Activity.RESULT_OK, null);
        idle();
        // The game must run before its end is reported.
        assertTrue(main.viewSwitcher.gameHost.gameRunning);
        // Reports the end straight to the switcher with a result built from the running
        // definition; the tests count this report as one played game.
        main.viewSwitcher.onResult(MasterViewSwitcher.UiEventCode.GAME_OVER, new LevelResult(main.viewSwitcher.gameHost.gameDefinition));
        idle();
    }

    /** A level start that the blocking dialog stops: both of its buttons end the game. */
    private AlertDialog startBlockedLevel() {
        startLevel();
        AlertDialog block = latestAlert();
        assertTrue(block.isShowing());
        assertEquals(string(R.string.unlicensed_server_error_dialog_body), shadowOf(block).getMessage());
        // Not cancelable, so back cannot skip it and only its two buttons leave it.
        assertFalse(shadowOf(block).isCancelable());
        return block;
    }

    private Intent nextViewIntent() {
        Intent intent;
        // Drains the started-activity queue in order, skipping intents that are not VIEW, such as
        // the shop; fails if no VIEW intent is found.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no market page opened");
    }

    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume; the idle lets the first
        // licence answer post its dialog.
        main = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        idle();
    }

    @Test
    public void unlicensedCopyIsBlockedAtTheLevelStartAfterThreeGames() {
        // The block applies to the full version, so this test depends on the flag being true.
        assertTrue(GameConstants.fullVersion);
        // The licence server refuses at start: the player is told and may play on.
        assertFalse(Engine.isLicensed());
        AlertDialog told = latestAlert();
        assertEquals(string(R.string.unlicensed_dialog_title), shadowOf(told).getTitle());
        // The negative button dismisses the notice without closing the activity.
        told.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        // Three finished games, each followed by a new notice that is dismissed with its negative
        // button.
        for (int game = 0; game < 3; game++) {
            // No block while fewer than three games were played; each game over asks again.
            playLevelToGameOver();
            assertFalse(Engine.isLicensed());
            latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }

        // The fourth start meets the block; its positive button opens the market page and finishes
        // the activity.
        AlertDialog block = startBlockedLevel();
        block.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.privemex.tdfull2", nextViewIntent().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void closingTheBlockingDialogEndsTheGame() {
        // Unlike the test above, the notices are not clicked away; the count of games alone brings
        // the block.
        for (int game = 0; game < 3; game++) {
            playLevelToGameOver();
        }
        // The block's negative button also finishes the activity rather than letting play go on.
        startBlockedLevel().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void retryAsksTheServerAgainAndPurchaseOpensTheMarket() {
        AlertDialog told = latestAlert();
        // The neutral button retries; a different dialog object must appear, since the server
        // still refuses.
        told.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog again = latestAlert();
        assertNotSame(told, again);
        assertTrue(again.isShowing());
        assertFalse(Engine.isLicensed());

        // Positive on the repeated notice takes the purchase route: market page, then finishing.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.privemex.tdfull2", nextViewIntent().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void licensedAnswerWithoutTheServersTokenCountsAsUnlicensed() {
        // The idle lets this manager's own check run first, so the fields set below are not
        // overwritten by it.
        LicenseManager manager = new LicenseManager(main, main.viewSwitcher);
        idle();
        manager.result.licensed = true;
        manager.result.token = "forged";
        // Marks the answer licensed with a token the server never issued, then calls the valid
        // callback directly; the engine must still report unlicensed while the check counts as
        // done.
        manager.callback.onLicenseValid();
        idle();
        assertFalse(Engine.isLicensed());
        assertTrue(manager.licenseChecked);
    }
}
