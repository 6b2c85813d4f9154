/*
 * Finishes the given OutOfMemoryActivity when its dialog is cancelled, so dismissing the notice
 * closes the screen.
 */
package app.gameplay;

import android.content.DialogInterface;

import dk.lantevik.trace.OutOfMemoryActivity;

public final class OutOfMemoryCancelListener implements DialogInterface.OnCancelListener {
    final OutOfMemoryActivity activity;

    public OutOfMemoryCancelListener(OutOfMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
