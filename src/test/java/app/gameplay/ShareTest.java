/*
 * Checks the main menu's share dialog when exactly one app answers a plain-text send. The dialog
 * shows that network's row with its 100-coin reward and hides the other row. A tap on the row
 * sends a text link straight to that app's package and pays the reward once. The reward and the
 * dialog are then reported as counters to the rule's local server.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Points the game's HTTP traffic at a local server for this test, so the reported events can
     * be read back from its counters.
     */
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    @Test
    public void firstShareOnANetworkAddsTheRewardAndIsReported() throws Exception {
        // Only a Facebook app is installed.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "ShareActivity";
        // Registered for ACTION_SEND with type text/plain, the app is found only by send intents
        // that match both.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);

        TowerDefenseActivity activity = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        // Starting from 5 coins makes the later total of 105 prove that exactly the 100-coin
        // reward was added.
        DiamondInventory.addDiamonds(5);
        activity.findViewById(R.id.btnMainShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = dialog.findViewById(R.id.tableRowFacebook);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tableRowTwitter).getVisibility());
        assertEquals("100 Coins", ((TextView) dialog.findViewById(R.id.rewardFacebook)).getText().toString());

        row.performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.facebook.katana", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://"));
        assertEquals(105, DiamondInventory.getDiamonds());

        // The reward comes once per network.
        row.performClick();
        // The second tap on the same network leaves the coins unchanged.
        assertEquals(105, DiamondInventory.getDiamonds());
        // Reports arrive asynchronously, so the test waits, idling the main looper, until both
        // counters exist. The reward counter must still read 1 after two taps.
        StandInServerRule.waitFor(() -> stub.server.getCounters().containsKey("event.TDShareRwdFaceBook")
            && stub.server.getCounters().containsKey("event.TDShareDialogtrue"));
        assertEquals(Long.valueOf(1), stub.server.getCounters().get("event.TDShareRwdFaceBook"));
    }
}
