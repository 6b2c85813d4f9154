/*
 * Dialog button handler that calls MarketLauncher.openMarket with the stored activity and then
 * finishes that activity, for any button pressed.
 */
package app.gameplay;

import android.app.Activity;
import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public ExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int v) {
        MarketLauncher.openMarket(activity);
        activity.finish();
    }
}
