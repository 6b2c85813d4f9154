/*
 * Receives crash-report upload requests as started-service intents and passes them to
 * StacktraceUploadTask. The legacy onStart and onStartCommand entry points both go through
 * handleIntent. handleIntent reads the app package, the files directory and the list of
 * stack-trace file names from the intent extras. If any of them is missing, or the list is empty,
 * it logs (when DebugFlags.logEnabled) and stops itself for that startId. Otherwise the upload
 * task gets this service and the same startId.
 */
package dk.lantevik.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.gameplay.DebugFlags;
import app.gameplay.StacktraceUploadTask;

public class ExceptionHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported, so no binder is returned.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent, startId);
        return Service.START_NOT_STICKY; // ask the system to not restart this service after it is killed
    }

    private void handleIntent(final Intent intent, final int startId) {
        // A null intent is ignored without calling stopSelf.
        if (intent != null) {
            final String appP = intent.getStringExtra("appPackage");
            final String fp = intent.getStringExtra("filesPath");
            final String[] stackTraceFilenames = intent.getStringArrayExtra("filesList");
            if (stackTraceFilenames == null || stackTraceFilenames.length == 0 || fp == null || appP == null) {
                if (DebugFlags.logEnabled) {
                    final StringBuilder sb = new StringBuilder("Service invoked with null arguments: ");
                    sb.append("fp=").append(fp);
                    sb.append(", appP=").append(appP);
                    sb.append(", list size: ");
                    if (stackTraceFilenames == null) {
                        sb.append("null");
                    } else {
                        sb.append(stackTraceFilenames.length);
                    }
                    Log.e("DemoStudio", sb.toString());
                }
                // stop the service, as we have nothing to upload
                stopSelf(startId);
                return;
            }

            new StacktraceUploadTask(this, fp, stackTraceFilenames, appP, startId).execute();
        }
    }

}
