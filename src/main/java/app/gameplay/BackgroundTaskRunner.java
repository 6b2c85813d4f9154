/*
 * Adapts a BackgroundTask to AsyncTask by forwarding each AsyncTask callback to the owner it was
 * created for.
 */
package app.gameplay;

import android.os.AsyncTask;

public final class BackgroundTaskRunner extends AsyncTask<Object, Object, Object> {
    final BackgroundTask owner;

    BackgroundTaskRunner(final BackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        // Runs on the worker thread, so runInBackground must not touch views.
        return owner.runInBackground(params);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The result is delivered only when an activity has been set and is not finishing, so a
        // result that arrives after the screen closes is dropped.
        final boolean proceed = owner.activity != null && !owner.activity.isFinishing();
        if (proceed) {
            owner.onResult(result);
        }
    }

    @Override
    protected final void onPreExecute() {
        owner.onPreStart();
    }

    @Override
    protected final void onCancelled() {
        final boolean proceed = owner.activity != null && !owner.activity.isFinishing();
        if (proceed) {
            // Nothing to do on cancellation.
        }
    }
}
