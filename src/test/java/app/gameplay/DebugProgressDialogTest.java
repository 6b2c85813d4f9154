/*
 * Checks the debug progress dialog with Robolectric: it opens with the middle wave selected,
 * clamps the chosen value to the range from 1 to ScenarioCatalog.totalWaves, and hands the
 * callback a zero-based wave when the positive button is pressed.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.privemex.tdfull2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DebugProgressDialogTest {

    @Test
    public void chosenProgressStaysInRangeAndIsHandedOn() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at -1 so that a callback that never runs leaves a value no valid choice could
        // produce.
        final int[] selected = { -1 };
        new DebugProgressDialog().show(activity, new ProgressCallback() {
            @Override
            public void onSelected(int progress) {
                selected[0] = progress;
            }
        });
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        final TextView choice = (TextView) dialog.findViewById(R.id.choice);
        // The shown value is one-based: totalWaves / 2 + 1, so with 50 waves the dialog opens on
        // 26.
        assertEquals(String.valueOf(ScenarioCatalog.totalWaves / 2 + 1), choice.getText().toString());

        // Eleven steps down are more than enough to reach the lower end from the middle, so the
        // value must have been clamped at 1.
        for (int i = 0; i < 11; i++) {
            dialog.findViewById(R.id.minus10).performClick();
        }
        assertEquals("1", choice.getText().toString());
        dialog.findViewById(R.id.plus10).performClick();
        dialog.findViewById(R.id.plus1).performClick();
        dialog.findViewById(R.id.minus1).performClick();
        final int step = ScenarioCatalog.totalWaves / 10;
        // From 1, plus10 moves by totalWaves / 10 and the +1 and -1 cancel; with 50 waves that
        // gives 1 + 5 = 6.
        assertEquals(String.valueOf(step + 1), choice.getText().toString());
        // totalWaves single steps overshoot the top from any start above zero, so the value must
        // be clamped at totalWaves.
        for (int i = 0; i < ScenarioCatalog.totalWaves; i++) {
            dialog.findViewById(R.id.plus1).performClick();
        }
        assertEquals(String.valueOf(ScenarioCatalog.totalWaves), choice.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the callback's result is read.
        ShadowLooper.idleMainLooper();
        // The shown value totalWaves reaches the callback as totalWaves - 1, one below the
        // displayed number.
        assertEquals(ScenarioCatalog.totalWaves - 1, selected[0]);
    }
}
