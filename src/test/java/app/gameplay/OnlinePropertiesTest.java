/*
 * Checks that properties served online are fetched at start, cached in the non-backup store and
 * acted on by the activity. The rule's server is given key=value lines before the activity is
 * built; the tests poll until the background fetch shows in OnlineProperties.instance, then draw
 * the window once, since the start dialogs follow the first drawing. One test expects the message
 * of the day to appear once over two starts; the other expects an expired version code to bring a
 * non-cancelable update dialog whose button opens the market page and finishes the activity.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlinePropertiesTest {
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    @Test
    public void propertiesAreFetchedAndCachedAndTheMessageOfTheDayShowsOnce() throws Exception {
        // The message carries HTML tags, which the dialog is expected to drop; its number 2 is
        // what the later start compares against.
        stub.server.setProperties("message.full=Hello <b>players</b>\nmessageNumber.full=2\n"
            + "prop.detailedreportingfrequency=3\n");

        TowerDefenseActivity first = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        // The fetch runs off the main thread, so the test polls for the message number.
        StandInServerRule.waitFor(() -> OnlineProperties.instance.getMessageNumber() == 2);
        assertEquals("Hello <b>players</b>", OnlineProperties.instance.getMessage());
        // The default of 1 is not used because the property was served as 3.
        assertEquals(3, OnlineProperties.instance.getIntPropertyWithDefault("prop.detailedreportingfrequency", 1));
        // The raw property text is kept so later starts have it.
        assertTrue(PreferenceStores.getNonBackupStore().getLastCachedOnlineProperties().contains("messageNumber.full=2"));

        draw(first);
        assertEquals(1, news().size());
        TextView text = (TextView) news().get(0).findViewById(R.id.messageOfTheDay);
        assertEquals("Hello players", text.getText().toString());

        // The next start knows the message already.
        TowerDefenseActivity second = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        draw(second);
        // news() sees every dialog shown so far by both activities, so still 1 means the second
        // start did not show the message again.
        assertEquals(1, news().size());
    }

    @Test
    public void expiredVersionIsToldToUpdateFromTheMarket() throws Exception {
        stub.server.setProperties("expiredVersionCode=11\n");
        TowerDefenseActivity activity = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        // Polls until the fetched code arrives before drawing, since the dialog follows the first
        // drawing.
        StandInServerRule.waitFor(() -> OnlineProperties.instance.getExpiredVersionCode() == 11);
        draw(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.slideAndFlyTitle)).getText().toString());
        dialog.findViewById(R.id.btnSlideAndFlyDialog1).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link ends in the running package name.
        assertTrue(market.getDataString().endsWith(activity.getPackageName()));
        assertTrue(activity.isFinishing());
        // Not cancelable, so back cannot skip the update.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** The start dialogs come after the first drawing of the screen. */
    private static void draw(TowerDefenseActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1 because a view not yet laid out has zero size and
        // createBitmap rejects zero; the idle then shows dialogs posted from the draw.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
            Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Dialog> news() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Message-of-the-day dialogs are the AlertDialogs holding the messageOfTheDay view.
            if (dialog instanceof AlertDialog && dialog.findViewById(R.id.messageOfTheDay) != null) {
                found.add(dialog);
            }
        }
        return found;
    }
}
