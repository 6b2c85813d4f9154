/*
 * Drives the sound switch as a user would. The main menu button starts GamePreferenceActivity for
 * a result, and the test builds that screen from the captured intent and clicks the checkbox row
 * in its list. It then tears the screen down and hands a cancelled result back to the game. After
 * each flip, both the stored preference and ButtonSounds.enabled must follow, so the game rereads
 * the setting when the settings screen returns.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privemex.tdfull2.R;

import dk.lantevik.gui.GamePreferenceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings screen, opened from the main menu: its sound switch is stored and read back by the
 * game's sounds when the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingsTest {
    /**
     * Created inside the test, so tearDown stops it only when a test got that far.
     */
    private HookedGame game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    private static void click(GamePreferenceActivity activity, CheckBoxPreference preference) {
        final ListView list = activity.getListView();
        final ListAdapter adapter = list.getAdapter();
        int position = 0;
        // Finds the row by identity with the preference object, since the list holds the
        // preferences as its adapter items.
        while (adapter.getItem(position) != preference) {
            position++;
        }
        // The click goes through the ListView item click with a freshly made row view, the way a
        // tap on that row does.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** Opens the settings from the main menu, flips the sound switch and comes back. */
    private void flipSound() {
        game.activity.findViewById(R.id.btnMainSettings).performClick();
        // The recorded start both confirms which screen the button opened and supplies the intent
        // that the settings screen is built from.
        final ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(GamePreferenceActivity.class.getName(), started.intent.getComponent().getClassName());
        final ActivityController<GamePreferenceActivity> settings = Robolectric.buildActivity(GamePreferenceActivity.class, started.intent).setup();
        final GamePreferenceActivity screen = settings.get();
        click(screen, (CheckBoxPreference) screen.findPreference(screen.getString(R.string.prefKeySoundOn)));
        screen.finish();
        // The screen runs out its lifecycle before the result is handed back, so its stored change
        // is complete when the game reacts.
        settings.pause().stop().destroy();
        // The result is cancelled and carries no data, so whatever the game reads back can only
        // come from the stored preference.
        shadowOf(game.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Idling runs the work the game posted in reaction to the result before the assertions
        // look at it.
        HookedGame.idle();
    }

    @Test
    public void soundSwitchIsReadBackByTheGame() {
        game = new HookedGame();
        // Sound starts on, so the first flip turns it off and the second turns it back on.
        assertTrue(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
        assertTrue(ButtonSounds.enabled);

        flipSound();
        assertFalse(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
        assertFalse(ButtonSounds.enabled);

        flipSound();
        assertTrue(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
        assertTrue(ButtonSounds.enabled);
    }
}
