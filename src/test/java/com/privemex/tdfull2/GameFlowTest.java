/*
 * Drives the app from the campaign through the shop into a running level, then out again through
 * back, the in-game menu, its leave dialog and the game-over screen. Each test starts from the
 * main menu that the GameRun rule reaches. The helpers build on one another: openShop reaches the
 * shop, playLevel runs it and waits for the level, pressPlay sends the first wave and
 * leaveWithCoins seeds coins before leaving. Level state is read from the static GameGlobals that
 * the GL thread fills, so the helpers wait with run.until for that thread instead of asserting at
 * once.
 */
package com.privemex.tdfull2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.shop.ShopActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.gameplay.DiamondInventory;
import app.gameplay.GameGlobals;
import app.gameplay.ScenarioLevels;

/**
 * From the campaign into a level and out of it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFlowTest
{
    /**
     * Before each test the rule starts the activity and runs it until the main menu shows; after
     * each test it pauses, stops and destroys the activity.
     */
    @Rule
    public final GameRun run = new GameRun();

    @Before
    public void finishFirstLevel()
    {
        // Lawn's first level is done, so the campaign offers its second, which is no tutorial and
        // goes through the shop.
        ScenarioLevels.setStars(ScenarioType.Lawn, 0);
    }

    /**
     * Clicking the detail Play button starts the shop for a result; the shadow hands back that
     * pending start, or null if the click started nothing.
     */
    private ShadowActivity.IntentForResult openShop()
    {
        run.click(R.id.btnMainStart);
        run.until("the campaign shows", () -> run.shown(R.id.view_menu_campaign));
        run.click(R.id.view_menu_campaign_detail_play_button);
        return shadowOf(run.activity).getNextStartedActivityForResult();
    }

    /**
     * Waits twice: first until the outer switcher is gone, meaning the UI shows the level, then
     * until the GL thread's GameGlobals.gameDefinition is the very object the host holds, so later
     * reads of GameGlobals.gameState see this level.
     */
    private void playLevel()
    {
        run.playShop(openShop());
        run.until("the level shows", () -> run.view(R.id.mainOuterSwitcherAdless).getVisibility() == View.GONE);
        run.until("the GL thread runs the level", () -> GameGlobals.gameDefinition == run.activity.viewSwitcher.gameHost.gameDefinition);
    }

    /** Presses Play on the level's control panel, which sends the first wave. */
    private void pressPlay()
    {
        // The point is in game units from the bottom; tapGame scales it by the game scale and
        // flips y against the screen height.
        run.tapGame(100, 30);
        run.until("the first wave comes", () -> GameGlobals.gameState.hasStarted());
    }

    /** Leaves the running level through back and the in-game menu's Main menu, having earned coins. */
    private Dialog leaveWithCoins(int coins)
    {
        // The coins are set on the board before back, so leaving takes the path that asks what to
        // do with them.
        GameGlobals.gameState.getBoard().setAccumulated(coins);
        run.pressBack();
        run.until("the in-game menu shows", () -> run.shown(R.id.menu_ingame));
        run.click(R.id.btnInGameMainMenu);
        // The last showing dialog that holds the first dialog button, or null if the Main menu
        // click showed none.
        return GameRun.dialogWith(R.id.btnSlideAndFlyDialog1);
    }

    @Test
    public void campaignPlayOpensShopWhosePlayStartsLevelOnGlThread()
    {
        ShadowActivity.IntentForResult started = openShop();
        assertEquals(ShopActivity.class.getName(), started.intent.getComponent().getClassName());
        // The restart path below expects the shop to be started with this same request code.
        assertEquals(4, started.requestCode);

        run.playShop(started);
        run.until("the level shows", () -> run.view(R.id.mainOuterSwitcherAdless).getVisibility() == View.GONE);

        // The host flag is already set when the UI shows the level, while the GL thread may still
        // be taking it up, hence the wait that follows.
        assertTrue(run.activity.viewSwitcher.gameHost.gameRunning);
        // The GL thread's game session took up the level the campaign chose.
        run.until("the GL thread runs the level", () -> GameGlobals.gameDefinition == run.activity.viewSwitcher.gameHost.gameDefinition);
        assertSame(ScenarioType.Lawn, GameGlobals.gameDefinition.scenario.scenarioType);
        assertEquals(1, GameGlobals.gameDefinition.scenario.level);
    }

    @Test
    public void backOpensInGameMenuAndThenLeavesLevelForCampaign()
    {
        playLevel();

        // The first back opens the in-game menu instead of leaving the level.
        run.pressBack();

        run.until("the in-game menu shows", () -> run.shown(R.id.menu_ingame));
        assertEquals("Lawn", ((TextView) run.view(R.id.ingameMapTitle)).getText().toString());
        assertEquals("Level 2/Difficulty 2", ((TextView) run.view(R.id.ingameMapLevel)).getText().toString());

        // Nothing earned yet, so nothing to discard.
        run.pressBack();
        // Without coins the second back goes straight to the campaign with no dialog, and the host
        // stops running.
        run.until("the campaign shows", () -> run.shown(R.id.view_menu_campaign));
        assertFalse(run.activity.viewSwitcher.gameHost.gameRunning);
    }

    @Test
    public void mainMenuWithCoinsOffersDiscardSaveAndCancel()
    {
        playLevel();

        Dialog dialog = leaveWithCoins(12);

        assertEquals("Coins earned so far: 12", ((TextView) run.view(R.id.ingameScore)).getText().toString());
        assertNotNull(dialog);
        assertButton(dialog, R.id.btnSlideAndFlyDialog1, "Discard");
        assertButton(dialog, R.id.btnSlideAndFlyDialog2, "Save");
        assertButton(dialog, R.id.btnSlideAndFlyDialog3, "Cancel");
    }

    @Test
    public void discardCreditsCoinsAndReturnsToCampaign()
    {
        playLevel();
        // The credit is checked as a difference: with 30 diamonds before, Discard must leave 42.
        int diamonds = DiamondInventory.getDiamonds();

        // performClick on a dialog view does not idle the looper, so run.idle follows to let the
        // click's work run.
        leaveWithCoins(12).findViewById(R.id.btnSlideAndFlyDialog1).performClick();
        run.idle();

        run.until("the campaign shows", () -> run.shown(R.id.view_menu_campaign));
        assertEquals(diamonds + 12, DiamondInventory.getDiamonds());
        assertNull(run.activity.viewSwitcher.getSavedGame());
    }

    @Test
    public void savedGameIsOfferedAgainFromMainMenu()
    {
        playLevel();
        // The first wave is started before leaving, so the saved game is a level under way.
        pressPlay();

        leaveWithCoins(12).findViewById(R.id.btnSlideAndFlyDialog2).performClick();
        run.idle();
        run.until("the campaign shows", () -> run.shown(R.id.view_menu_campaign));
        run.pressBack();
        run.until("the main menu shows", () -> run.shown(R.id.view_menu_main));
        // With a saved game, Start shows a resume dialog in place of the campaign.
        run.click(R.id.btnMainStart);

        Dialog resume = GameRun.dialogWith(R.id.btnSlideAndFlyDialog1);
        assertNotNull(resume);
        assertEquals("Resume Game?", ((TextView) resume.findViewById(R.id.slideAndFlyTitle)).getText().toString());
        // Accepting resumes the saved level without the shop, after which no saved game is left.
        resume.findViewById(R.id.btnSlideAndFlyDialog1).performClick();
        run.until("the saved level shows", () -> run.view(R.id.mainOuterSwitcherAdless).getVisibility() == View.GONE);
        assertTrue(run.activity.viewSwitcher.gameHost.gameRunning);
        assertNull(run.activity.viewSwitcher.getSavedGame());
    }

    @Test
    public void pauseButtonOpensInGameMenu()
    {
        playLevel();
        pressPlay();

        // The pause button sits left of Play.
        run.tapGame(35, 30);

        run.until("the in-game menu shows", () -> run.shown(R.id.menu_ingame));
        assertEquals("Wave 1/24", ((TextView) run.view(R.id.ingameWaveCount)).getText().toString());
    }

    @Test
    public void inGameMenuResumesLevelOrRestartsItThroughShop()
    {
        playLevel();
        run.pressBack();
        run.until("the in-game menu shows", () -> run.shown(R.id.menu_ingame));

        run.click(R.id.btnIngameResume);
        run.until("the level shows", () -> run.view(R.id.mainOuterSwitcherAdless).getVisibility() == View.GONE);

        run.pressBack();
        run.until("the in-game menu shows", () -> run.shown(R.id.menu_ingame));
        // Restart goes back through the shop with the same request code as from the campaign.
        run.click(R.id.btnIngameRestart);
        ShadowActivity.IntentForResult started = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(ShopActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4, started.requestCode);
    }

    @Test
    public void gameOverPlayAgainOpensShopWhoseBackReturnsToCampaign()
    {
        playLevel();
        pressPlay();
        run.until("the game-over screen shows", () -> run.shown(R.id.view_gameover));

        run.click(R.id.btnGoPlayAgain);
        ShadowActivity.IntentForResult started = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(ShopActivity.class.getName(), started.intent.getComponent().getClassName());
        // The shop is closed with RESULT_CANCELED and no data, as when the player backs out of it.
        shadowOf(run.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        run.until("the campaign shows", () -> run.shown(R.id.view_menu_campaign));
        assertFalse(run.activity.viewSwitcher.gameHost.gameRunning);
    }

    @Test
    public void leavingAppDuringLevelOpensInGameMenu()
    {
        playLevel();

        // Pausing and resuming as when the user leaves the app; the idle between lets the pause
        // work run before the resume.
        run.controller.pause();
        run.idle();
        run.controller.resume();

        run.until("the in-game menu shows", () -> run.shown(R.id.menu_ingame));
    }

    @Test
    public void levelStartsAfterAppWasLeftAtMainMenu()
    {
        // The same pause and resume at the main menu must not keep the level from starting later.
        run.controller.pause();
        run.idle();
        run.controller.resume();
        run.idle();

        playLevel();

        assertTrue(run.activity.viewSwitcher.gameHost.gameRunning);
    }

    @Test
    public void lostLevelEndsOnGameOverScreenWithItsResults()
    {
        playLevel();
        // Without plants the insects get through.
        pressPlay();

        run.until("the game-over screen shows", () -> run.shown(R.id.view_gameover));
        assertEquals("Game Over", text(R.id.btnGoGameOverText));
        assertEquals("Lawn", text(R.id.gameoverMapTitle));
        assertEquals("Difficulty 2", text(R.id.gameoverMapLevel));
        assertEquals("0", text(R.id.gameoverScore));
        // Escaped insects may fill either row, so only their sum must be above zero.
        assertTrue(((ViewGroup) run.view(R.id.gameOverInsectsThatEscapedList)).getChildCount()
                + ((ViewGroup) run.view(R.id.gameOverInsectsThatEscapedListSecondRow)).getChildCount() > 0);
        assertTrue(run.shown(R.id.btnGoPlayAgain));
        assertFalse(run.activity.viewSwitcher.gameHost.gameRunning);
        // A hint tells what went wrong.
        assertTrue(dialogTitles().contains("Build a Maze"));
    }

    /**
     * Collects titles of dialogs still showing that hold a title view; dismissed dialogs and those
     * without the view are skipped.
     */
    private static List<String> dialogTitles()
    {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            TextView title = (TextView) dialog.findViewById(R.id.slideAndFlyTitle);
            if (dialog.isShowing() && title != null)
            {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private String text(int id)
    {
        return ((TextView) run.view(id)).getText().toString();
    }

    /**
     * Fails unless the dialog's view with that id is visible and has exactly this label; a missing
     * id fails with a NullPointerException.
     */
    private static void assertButton(Dialog dialog, int id, String text)
    {
        TextView button = (TextView) dialog.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(text, button.getText().toString());
    }
}
