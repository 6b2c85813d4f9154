package app.gameplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import dk.lantevik.trace.OutOfMemoryActivity;

final class OutOfMemoryRunnable implements Runnable {
    final Activity activity;

    OutOfMemoryRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Opens the out-of-memory screen, then ends the process the same way ReinstallRunnable
        // does.
        Intent i = new Intent(activity.getBaseContext(), OutOfMemoryActivity.class);
        activity.startActivity(i);
        activity.finish();
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
