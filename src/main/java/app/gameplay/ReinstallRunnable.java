/*
 * Posted to the UI thread after a bad-install or inflate crash. It opens ReinstallActivity with
 * the FC extra set, finishes the crashed activity, then kills the process.
 */
package app.gameplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import dk.lantevik.trace.ReinstallActivity;

final class ReinstallRunnable implements Runnable {
    final Activity activity;

    ReinstallRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent i = new Intent(activity.getBaseContext(), ReinstallActivity.class);
        i.putExtra("FC", true);
        activity.startActivity(i);
        activity.finish();
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
