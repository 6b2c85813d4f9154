/*
 * Checks the main menu and the campaign screen of the activity, each test starting from the main
 * menu that the GameRun rule reaches. Helpers click through to the campaign and read view texts,
 * and changes that need the main looper or drawing to run first are awaited with run.until before
 * they are asserted.
 */
package com.privemex.tdfull2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.sounds.MusicPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.gameplay.ButtonSounds;
import app.gameplay.PreferenceStores;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowerDefenseActivityTest
{
    @Rule
    public final GameRun run = new GameRun();

    @Test
    public void startShowsMainMenuInPlaceOfLoadingImage()
    {
        Button play = (Button) run.view(R.id.btnMainStart);
        assertTrue(play.isShown());
        assertEquals("Play", play.getText().toString());
        // The loading image is dropped once the menu shows.
        assertEquals(1, ((ViewAnimator) run.view(R.id.mainOuterSwitcherAdless)).getChildCount());
    }

    /**
     * Play on the main menu opens the campaign, which appears only once the looper and drawing
     * have run, hence the wait.
     */
    private void openCampaign()
    {
        run.click(R.id.btnMainStart);
        run.until("the campaign shows", () -> run.shown(R.id.view_menu_campaign));
    }

    private String text(int id)
    {
        return ((TextView) run.view(id)).getText().toString();
    }

    @Test
    public void playOpensCampaignWithEveryScenario()
    {
        openCampaign();

        // The campaign table holds rows of entries, so entries are counted across all rows rather
        // than as the table's direct children.
        ViewGroup table = (ViewGroup) run.view(R.id.view_menu_campaign_master);
        int entries = 0;
        for (int row = 0; row < table.getChildCount(); row++)
        {
            entries += ((ViewGroup) table.getChildAt(row)).getChildCount();
        }
        assertEquals(8, entries);
        // Lawn is the scenario selected when the campaign opens.
        assertEquals("Lawn", ((TextView) run.view(R.id.view_menu_campaign_detail_title)).getText().toString());
    }

    @Test
    public void campaignEntrySelectsItsScenarioAndTellsWhenItIsLocked()
    {
        openCampaign();

        // The entries carry their scenario's ordinal as id.
        run.view(ScenarioType.Sandbox.ordinal()).performClick();
        run.idle();

        assertEquals("Sandbox", text(R.id.view_menu_campaign_detail_title));
        // A locked scenario hides its Play button and explains the lock in the text in its place.
        assertFalse(run.shown(R.id.view_menu_campaign_detail_play_button));
        assertTrue(text(R.id.view_menu_campaign_detail_play_text).startsWith("Locked."));
    }

    @Test
    public void campaignMinusAndPlusStepThroughUnlockedLevels()
    {
        openCampaign();
        assertEquals("Difficulty 1", text(R.id.view_menu_campaign_detail_selected_level));
        // At the lowest difficulty minus is disabled; plus moves to 2 and enables it, and minus
        // brings the level back to 1.
        assertFalse(run.view(R.id.view_menu_campaign_detail_minus).isEnabled());

        run.click(R.id.view_menu_campaign_detail_plus);
        assertEquals("Difficulty 2", text(R.id.view_menu_campaign_detail_selected_level));
        assertTrue(run.view(R.id.view_menu_campaign_detail_minus).isEnabled());

        run.click(R.id.view_menu_campaign_detail_minus);
        assertEquals("Difficulty 1", text(R.id.view_menu_campaign_detail_selected_level));
    }

    @Test
    public void queenButtonShowsActiveQueenWithHerHighlights()
    {
        openCampaign();

        run.click(R.id.view_menu_campaign_queen);

        // The queen dialog is found by its image frame, the one view that sets it apart from other
        // dialogs.
        Dialog dialog = GameRun.dialogWith(R.id.slideAndFlyImageFrame);
        assertTrue(((TextView) dialog.findViewById(R.id.slideAndFlyTitle)).getText().toString().startsWith("Queen "));
        // Two turning highlights behind her picture.
        assertEquals(3, ((ViewGroup) dialog.findViewById(R.id.slideAndFlyImageFrame)).getChildCount());
    }

    @Test
    public void backLeavesCampaignForMainMenuAndMainMenuForHome()
    {
        openCampaign();

        run.pressBack();
        run.until("the main menu shows", () -> run.shown(R.id.view_menu_main));
        // Back from the campaign returns to the main menu without finishing; only a second back,
        // from the main menu, finishes the activity.
        assertFalse(run.activity.isFinishing());

        run.pressBack();
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void soundSwitchTurnsEffectsAndMusicOff()
    {
        openCampaign();
        // The music must be loaded first, so that switching sound off has something to release,
        // which is awaited at the end.
        run.until("the music is loaded", () -> MusicPlayer.getInstance().ready);
        assertTrue(ButtonSounds.enabled);

        run.click(R.id.view_menu_campaign_sound_allsounds);

        // One click writes the sound preference, turns button sounds off and swaps the switch's
        // background to the off drawable.
        assertFalse(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
        assertFalse(ButtonSounds.enabled);
        assertEquals(R.drawable.button_sound_off,
                shadowOf(run.view(R.id.view_menu_campaign_sound_allsounds).getBackground()).getCreatedFromResId());
        run.until("the music is released", () -> !MusicPlayer.getInstance().ready);
    }
}
