/*
 * Finishes the given ReinstallActivity on any dialog button click. The button index is ignored, so
 * every button closes it.
 */
package app.gameplay;

import android.content.DialogInterface;

import dk.lantevik.trace.ReinstallActivity;

public final class ReinstallOkListener implements DialogInterface.OnClickListener {
    final ReinstallActivity activity;

    public ReinstallOkListener(ReinstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
