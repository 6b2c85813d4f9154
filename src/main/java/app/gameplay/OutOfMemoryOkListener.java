/*
 * Finishes the given OutOfMemoryActivity on any dialog button click. The button index is ignored,
 * so every button closes it.
 */
package app.gameplay;

import android.content.DialogInterface;

import dk.lantevik.trace.OutOfMemoryActivity;

public final class OutOfMemoryOkListener implements DialogInterface.OnClickListener {
    final OutOfMemoryActivity activity;

    public OutOfMemoryOkListener(OutOfMemoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
