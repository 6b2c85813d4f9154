/*
 * Checks the lite version's difficulty locks, where a preference picks either a coin lock or a
 * time lock. Each test builds the activity, turns the full-version flag off and clears the cached
 * LockingMethod instance by reflection, so getInstance chooses again from the preferences;
 * afterwards the flag is restored and the cache cleared once more. With NEXT_LOCKED_DIFFICULTY at
 * 3, difficulty 2 is open and 3 and above are locked, and asking about a locked one shows the
 * restricted-access dialog with its pay, upgrade or wait choices.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The difficulty locks of the lite version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockingTest {
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    private TowerDefenseActivity main;
    private PreferenceStore prefs;
    /**
     * The flag is static, so its value from before the test is kept here and restored, or it would
     * leak into later tests.
     */
    private boolean fullVersion;

    private static void forgetChosenMethod() throws Exception {
        // The method is chosen once per process; each test here starts as a new install.
        Field instance = LockingMethod.class.getDeclaredField("instance");
        // Needed because the field is private; setting it to null makes the next getInstance
        // choose again.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startLiteGame() throws Exception {
        main = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fullVersion = GameConstants.fullVersion;
        GameConstants.fullVersion = false;
        forgetChosenMethod();
        prefs = PreferenceStores.getDefaultStore();
        // Difficulties from 3 upward start locked.
        prefs.putInt("NEXT_LOCKED_DIFFICULTY", 3);
    }

    @After
    public void forget() throws Exception {
        GameConstants.fullVersion = fullVersion;
        forgetChosenMethod();
    }

    private static Dialog shownDialog() {
        // Fails the test unless the latest dialog is on screen; callers then read its views by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the id names a TextView inside that dialog; a missing view throws
        // NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void coinLockedDifficultyOpensOnPayingItsPrice() {
        // true picks the coin lock, as the instanceof check confirms; false picks the time lock.
        prefs.putBoolean("PREF_KEY_CHOSEN_LOCKING_METHOD", true);
        // Enough coins to pay the price read below.
        DiamondInventory.addDiamonds(100000);
        LockingMethod locks = LockingMethod.getInstance();
        assertTrue(locks instanceof CoinLockingMethod);
        assertTrue(locks.isUnlocked(2));

        // The price is read first so the button text and the coins left can be checked against it.
        int cost = locks.getUnlockCost(4);
        // Asking about a locked difficulty shows the dialog as a side effect.
        assertFalse(locks.isUnlocked(4));
        Dialog dialog = shownDialog();
        assertEquals("Restricted access", text(dialog, R.id.slideAndFlyTitle));
        assertEquals("Pay " + cost + " coins", text(dialog, R.id.btnSlideAndFlyDialog2));
        dialog.findViewById(R.id.btnSlideAndFlyDialog2).performClick();

        // Paying for 4 also opens 3 below it, but not 5 above.
        assertEquals(100000 - cost, DiamondInventory.getDiamonds());
        assertTrue(locks.isUnlocked(3));
        assertTrue(locks.isUnlocked(4));
        assertFalse(locks.isUnlocked(5));
    }

    @Test
    public void coinLockOffersNoPaymentWithoutEnoughCoins() {
        // No coins are added here, so the pay button is hidden.
        prefs.putBoolean("PREF_KEY_CHOSEN_LOCKING_METHOD", true);
        LockingMethod locks = LockingMethod.getInstance();
        assertFalse(locks.isUnlocked(3));
        Dialog dialog = shownDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btnSlideAndFlyDialog2).getVisibility());

        // Upgrade opens the full version's market page instead.
        dialog.findViewById(R.id.btnSlideAndFlyDialog1).performClick();
        // The upgrade button starts a VIEW intent for the full version's market page.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.privemex.tdfull2", market.getDataString());
    }

    @Test
    public void timeLockHoldsTheNextDifficultyForTwentyMinutesAfterAClear() {
        prefs.putBoolean("PREF_KEY_CHOSEN_LOCKING_METHOD", false);
        LockingMethod locks = LockingMethod.getInstance();
        assertTrue(locks instanceof TimeLockedDifficulty);
        // Clearing difficulty 3 starts the wait for 4 at the current time.
        locks.onLevelCleared(3);
        assertTrue(locks.isUnlocked(3));
        assertFalse(locks.isUnlocked(4));
        assertEquals("Wait 20 minutes", text(shownDialog(), R.id.btnSlideAndFlyDialog3));

        // Moves the recorded lock time 21 minutes back, one past the 20-minute wait, so 4 opens
        // without waiting.
        prefs.putLong("PREF_KEY_LOCK_TIME_MILLIS", System.currentTimeMillis() - 21 * 60 * 1000L);
        assertTrue(locks.isUnlocked(4));
    }

    @Test
    public void fullVersionHasNoLocks() {
        // With the flag on, even difficulty 17 is open.
        GameConstants.fullVersion = true;
        prefs.putBoolean("PREF_KEY_CHOSEN_LOCKING_METHOD", true);
        assertTrue(LockingMethod.getInstance().isUnlocked(17));
    }
}
