/*
 * Registers the install-info content provider, seeds the Lawn stars and the active queen in the
 * default preference store, then queries the provider and checks four of the rows it serves. Each
 * row's value and type ordinal are gathered into two maps keyed by row name.
 */
package com.privemex.tdfull2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.privemex.tdfull2.game.scenarios.ScenarioType;

import app.gameplay.PreferenceStores;
import app.gameplay.ScenarioLevels;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallInfoProviderTest {

    @Test
    public void servesVersionLastStartDifficultyAndQueen() {
        // The content resolver query below reaches the provider only through this authority.
        Robolectric.setupContentProvider(InstallInfoProvider.class, "com.privemex.tdfull2.installinfo");
        PreferenceStores.initialize(RuntimeEnvironment.getApplication());
        ScenarioLevels.setStars(ScenarioType.Lawn, 2);
        PreferenceStores.getDefaultStore().putInt("PREF_KEY_ACTIVE_QUEEN", 3);

        final Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.privemex.tdfull2.installinfo"), null, null, null, null);
        final Map<String, String> values = new HashMap<String, String>();
        final Map<String, Integer> types = new HashMap<String, Integer>();
        // Column 0 is the row name, 1 its value as text and 2 the ordinal of
        // InstallInfoProvider.ColumnTypes.
        while (cursor.moveToNext()) {
            values.put(cursor.getString(0), cursor.getString(1));
            types.put(cursor.getString(0), cursor.getInt(2));
        }
        cursor.close();

        assertEquals("11", values.get("VersionCode"));
        // The value must be exactly 32 lowercase hex digits; it also serves as the failure
        // message.
        assertTrue(values.get("LastStartTime"), values.get("LastStartTime").matches("[0-9a-f]{32}"));
        // Difficulty is the best level plus one, so a best level of 1 is served as "2".
        assertEquals(String.valueOf(ScenarioLevels.getBestLevel() + 1), values.get("Difficulty"));
        assertTrue(ScenarioLevels.getBestLevel() >= 0);
        assertEquals("3", values.get("Queen"));
        assertEquals(Integer.valueOf(InstallInfoProvider.ColumnTypes.String.ordinal()), types.get("LastStartTime"));
        assertEquals(Integer.valueOf(InstallInfoProvider.ColumnTypes.Int.ordinal()), types.get("Queen"));
    }
}
