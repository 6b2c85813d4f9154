/*
 * Applies FontApplier to the activity's content view on the UI thread, while the crashing thread
 * waits up to five seconds for it to finish. The two threads meet on this object's monitor through
 * the finished flag and notify. If the flag is still unset after the wait, waitAndRunHandler runs
 * the handler's cleaner on the waiting thread instead.
 */
package app.gameplay;

import android.view.View;
import android.view.ViewGroup;

final class ContentViewCleaner implements Runnable {
    final CrashHandler handler;
    boolean finished;

    ContentViewCleaner(CrashHandler handler) {
        this.handler = handler;
        finished = false;
    }

    @Override
    public final void run() {
        if (!finished) {
            try {
                View contentView = handler.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if (contentView instanceof ViewGroup) {
                    FontApplier.apply((ViewGroup) contentView);
                }
            } catch (Throwable ex) {
                try {
                    if (DebugFlags.logEnabled) {
                        ex.printStackTrace();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // Set even when the font step threw, so any waiter is released.
        synchronized (this) {
            this.finished = true;
            notify();
        }
    }

    public final void waitAndRunHandler() {
        final boolean b;
        synchronized (this) {
            if (!finished) {
                try {
                    wait(5000);
                } catch (InterruptedException ignored) {
                }
            }
            b = finished;
        }
        if (!b) {
            try {
                handler.activityCleaner.run();
            } catch (Throwable ignored) {
            }
        }
    }
}
