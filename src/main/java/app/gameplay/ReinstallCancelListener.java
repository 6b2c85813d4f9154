/*
 * Finishes the given ReinstallActivity when its dialog is cancelled, so dismissing the notice
 * closes the screen.
 */
package app.gameplay;

import android.content.DialogInterface;

import dk.lantevik.trace.ReinstallActivity;

public final class ReinstallCancelListener implements DialogInterface.OnCancelListener {
    final ReinstallActivity activity;

    public ReinstallCancelListener(ReinstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
