/*
 * Base class for work done off the UI thread. Subclasses implement runInBackground. execute stores
 * the activity and hands the paired BackgroundTaskRunner to a thread pool, and the runner then
 * calls onPreStart, runInBackground and onResult in turn.
 */
package app.gameplay;

import android.app.Activity;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

public abstract class BackgroundTask {
    Activity activity;
    public BackgroundTaskRunner task = new BackgroundTaskRunner(this);

    protected abstract Object runInBackground(final Object... params);

    public void onResult(final Object result) {
    }

    protected void onPreStart() {
    }

    public final void execute(final Activity activity, final Object... params) {
        this.activity = activity;
        AsyncTaskSdk11.executeOnThreadPoolExecutor(task, params);
    }

    public final void cancel() {
        task.cancel(true);
    }
}
