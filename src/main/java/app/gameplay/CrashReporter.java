package app.gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import dk.lantevik.androidapi4.BuildSdk4;
import dk.lantevik.trace.ExceptionHandlerService;

import java.io.File;

/**
 * Installs CrashHandler as the default handler, fills ReportInfo, and starts uploads of stacktrace
 * files.
 */
public final class CrashReporter {
    private static Context context = null;
    private static boolean isInitialized = false;

    public static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Install crash reporter and initialise it.
     *
     * @param activity the main activity being launched
     * @return true if exceptions await transmission to the server.
     */

    public static boolean install(Activity activity) {
        // Only the application context is kept, so the reporter does not hold on to the activity.
        return initialize(activity.getApplicationContext(), activity);
    }

    /**
     * Install crash reporter and initialise it.
     *
     * @param context the context to setup the service with
     * @return true if exceptions await transmission to the server.
     */

    public static boolean installWithContext(Context context) {
        return initialize(context.getApplicationContext(), (Activity)null);
    }

    /**
     * isInitialized is set first and stays true even when the setup below throws.
     */
    private static boolean initialize(Context appContext, Activity activity) {
        if (appContext == null) {
            throw new IllegalArgumentException("context was null");
        }

        // Initialize the crash reporter
        isInitialized = true;
        context = appContext;

        boolean exceptions = false;
        final Thread t = Thread.currentThread();

        try {
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // A handler is already installed. It is replaced only when its activity is gone or
            // finishing, and the replacement wraps that handler's inner handler so CrashHandlers
            // never nest.
            if (defaultHandler instanceof CrashHandler) {
                CrashHandler crashHandler = (CrashHandler) defaultHandler;
                Thread.UncaughtExceptionHandler innerDefaultHandler = crashHandler.getDefaultHandler();
                final Activity activity0 = crashHandler.getActivity();
                if (activity0 == null || activity0.isFinishing()) {
                    setHandler(activity, t, innerDefaultHandler);
                }
            } else {
                PackageManager packageManager = context.getPackageManager();
                try {
                    PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
                    // For example, versionName "1.2" with code 12 gives "1.2(12)".
                    ReportInfo.appVersion = info.versionName + "(" + info.versionCode + ")";
                    ReportInfo.versionCode = "" + info.versionCode;
                    ReportInfo.packageName = info.packageName;

                    File filesDirectory = context.getFilesDir();
                    if (filesDirectory != null) {
                        ReportInfo.filesPath = filesDirectory.getAbsolutePath();
                    }

                    ReportInfo.osRelease = android.os.Build.VERSION.RELEASE;
                    ReportInfo.manufacturer = BuildSdk4.getBuildManufacturer();
                    ReportInfo.deviceModel = android.os.Build.MODEL;
                    ReportInfo.product = android.os.Build.PRODUCT;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // see if we have any stacktraces to handle on the server
                File dir = context.getFilesDir();
                String path = dir != null ? dir.getAbsolutePath() : null;
                dir = new File(path + "/");
                dir.mkdir();
                String[] list = dir.list(new StacktraceFileFilter());

                // Files left over from earlier runs are uploaded, and the method reports true.
                if (list != null && list.length > 0) {
                    exceptions = true;
                    // we have at least one file in the list to upload
                    // start the upload service to upload all the stacktrace files in the "files" folder
                    startExceptionService(context, list);
                }

                // install our handler
                setHandler(activity, t, defaultHandler);
            }
        } catch (Exception e) {
            if (DebugFlags.logEnabled) Log.e("GameLog", "Failure initializing exception handler", e);
            // Setup failure returns false even if pending files were found.
            return false;
        }

        return exceptions;
    }

    /**
     * Installs a CrashHandler wrapping the given handler as the default uncaught exception handler.
     * @param defaultHandler the handler to fall back on
     */

	private static void setHandler(Activity activity, Thread thread, Thread.UncaughtExceptionHandler defaultHandler) {
        // Without an activity, the handler never shows the out-of-memory or reinstall screens.
        Thread.setDefaultUncaughtExceptionHandler(activity != null ? new CrashHandler(defaultHandler, activity, thread) : new CrashHandler(defaultHandler, thread));
	}

    private static void startExceptionService(Context appContext, String ... files) {
        // This is a no-op until one of the install methods has run.
        if (isInitialized) {
            Intent intent = new Intent(appContext, ExceptionHandlerService.class);
            intent.putExtra("appPackage", ReportInfo.packageName);
            intent.putExtra("filesPath", ReportInfo.filesPath);
            intent.putExtra("filesList", files);
            appContext.startService(intent);
        }
    }

    /**
     * Starts the ExceptionHandlerService with the given filename(s).<br/>
     * One of the install methods must have been called in order to use this.
     *
     * @param files The names of the files.
     */

    static void sendPendingFiles(String ... files) {
        if (isInitialized) {
            startExceptionService(CrashReporter.context, files);
        }
    }

}
