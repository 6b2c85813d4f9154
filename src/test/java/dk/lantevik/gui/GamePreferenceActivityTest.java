package dk.lantevik.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privemex.tdfull2.R;

import app.gameplay.ButtonSounds;
import app.gameplay.GameConstants;
import app.gameplay.PreferenceStores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GamePreferenceActivityTest {

    @Before
    public void setUp() {
        PreferenceStores.initialize(RuntimeEnvironment.getApplication());
        GameConstants.resources = RuntimeEnvironment.getApplication().getResources();
        PreferenceStores.getDefaultStore().enableSoundByDefault();
    }

    @Test
    public void soundSwitchIsReadBackByTheGame() {
        final ActivityController<GamePreferenceActivity> controller = Robolectric.buildActivity(GamePreferenceActivity.class).setup();
        final GamePreferenceActivity activity = controller.get();
        final CheckBoxPreference sound = (CheckBoxPreference) activity.findPreference(activity.getString(R.string.prefKeySoundOn));
        assertTrue(sound.isChecked());

        click(activity, sound);
        controller.pause();
        assertFalse(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
        assertFalse(ButtonSounds.enabled);

        controller.resume();
        click(activity, sound);
        controller.pause();
        assertTrue(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
        assertTrue(ButtonSounds.enabled);
    }

    private static void click(GamePreferenceActivity activity, CheckBoxPreference preference) {
        final ListView list = activity.getListView();
        final ListAdapter adapter = list.getAdapter();
        int position = 0;
        while (adapter.getItem(position) != preference) {
            position++;
        }
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }
}
