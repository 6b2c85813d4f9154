/*
 * When run, shows a toast whose view is a text label with the gold help background, the activity's
 * typeface and white text. The toast lasts long or short, as chosen at construction.
 */
package app.gameplay;

import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.privemex.tdfull2.R;

import dk.lantevik.views.GameActivity;

final class HelpToastRunnable implements Runnable {
    final GameActivity activity;
    final String text;
    final boolean longDuration;

    HelpToastRunnable(GameActivity activity, String text, boolean longDuration) {
        this.activity = activity;
        this.text = text;
        this.longDuration = longDuration;
    }

    @Override
    public final void run() {
        // The toast takes Engine.activity as its context, while the label is built with the stored
        // activity.
        Toast toast = new Toast(Engine.activity);
        TextView toastText = new TextView(activity);
        toastText.setBackgroundResource(R.drawable.helplabel_gold);
        toastText.setTypeface(activity.getTypeface());
        toastText.setTextColor(Color.WHITE);
        toastText.setText(text);
        toast.setView(toastText);
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
