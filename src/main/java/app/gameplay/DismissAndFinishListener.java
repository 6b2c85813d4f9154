/*
 * Dialog button handler that dismisses the dialog and then finishes the activity it was built
 * with, whichever button was pressed.
 */
package app.gameplay;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public DismissAndFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int v) {
        dialog.dismiss();
        activity.finish();
    }
}
