/*
 * Checks that TdImporter copies the default preferences of another installed edition into this
 * one's store. installEdition fakes an edition by wrapping the application context with another
 * package name. It then attaches a PreferenceProvider under that package's ".prefs" authority,
 * registers it with the content resolver, and returns the wrapped context's default preferences
 * for the test to fill. The import must carry ints, strings, booleans and longs, name its source,
 * pass over an empty edition and happen only once.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.preference.PreferenceManager;

import com.privemex.tdfull2.PreferenceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class TdImporterTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Binding the store to this activity before each test makes the import write where
        // DiamondInventory and getDefaultStore read.
        PreferenceStores.initialize(activity);
    }

    /**
     * Installs another edition: its own default preferences, served by its PreferenceProvider under
     * content://<package>.prefs.
     */
    private static SharedPreferences installEdition(final String packageName) {
        // Only the package name changes, so the default preferences and the provider of that
        // edition are keyed by its name rather than this app's.
        final Context editionContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
        final ProviderInfo info = new ProviderInfo();
        info.authority = packageName + ".prefs";
        final PreferenceProvider provider = new PreferenceProvider();
        provider.attachInfo(editionContext, info);
        // Once registered under the authority, the provider answers content queries for that
        // edition as an installed app's would.
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        return PreferenceManager.getDefaultSharedPreferences(editionContext);
    }

    @Test
    public void preferencesOfAnotherEditionAreImportedOnce() {
        final SharedPreferences lite = installEdition("com.privemex.td");
        lite.edit()
                .putInt("PREF_KEY_DIAMOND_INVENTORY", 350)
                .putString("highscorename", "Ann")
                .putBoolean("prefKeyTowerUnlockedCactus", true)
                .putLong("dateOfCachedRanks1", 1234567890123L)
                .putFloat("someFloat", 2.5f)
                .commit();

        // True means something was imported.
        assertTrue(TdImporter.importFromOtherApps(activity));

        final PreferenceStore store = PreferenceStores.getDefaultStore();
        assertEquals(350, DiamondInventory.getDiamonds());
        assertEquals("Ann", store.getStringOrEmpty("highscorename"));
        assertTrue(store.getBoolean("prefKeyTowerUnlockedCactus"));
        assertEquals(1234567890123L, store.getLong("dateOfCachedRanks1"));
        assertEquals("Lite", TdImporter.getImportSource());
        // The other edition had no saved game, so none is offered here.
        assertEquals("", store.getStringOrEmpty("PREF_KEY_SAVED_GAME"));

        lite.edit().putInt("PREF_KEY_DIAMOND_INVENTORY", 9999).commit();
        // Once an import has happened, a later call returns false and keeps the 350 coins, even
        // though the other edition now holds 9999.
        assertFalse(TdImporter.importFromOtherApps(activity));
        assertEquals(350, DiamondInventory.getDiamonds());
    }

    @Test
    public void anEditionWithNothingStoredIsPassedOver() {
        installEdition("com.privemex.td");
        // The first edition is installed but stores nothing, so the import takes the one holding
        // 70 coins and names it as the source.
        installEdition("com.privemex.tdbeta").edit().putInt("PREF_KEY_DIAMOND_INVENTORY", 70).commit();

        assertTrue(TdImporter.importFromOtherApps(activity));
        assertEquals("Beta", TdImporter.getImportSource());
        assertEquals(70, DiamondInventory.getDiamonds());
    }
}
