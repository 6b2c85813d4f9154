/*
 * Finishes the held ad activity on any click of the view it is registered with, ignoring which
 * view was clicked.
 */
package app.gameplay;

import android.view.View;

import dk.lantevik.ads.LargeAdActivity;

public final class ActivityFinishListener implements View.OnClickListener {
    final LargeAdActivity activity;

    public ActivityFinishListener(LargeAdActivity largeAdActivity) {
        this.activity = largeAdActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
