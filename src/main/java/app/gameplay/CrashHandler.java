package app.gameplay;

import android.app.Activity;
import android.os.Process;
import android.util.Log;
import android.view.InflateException;

import com.google.common.base.Throwables;

import dk.lantevik.trace.BadInstallException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * Default uncaught exception handler. It writes a stacktrace report, shows an out-of-memory or
 * reinstall screen when an activity is known, and otherwise passes the crash to the wrapped
 * handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final boolean hasActivity;

    private static long threadId;

    /**
     * This buffer is allocated up front. Setting it to null during a crash lets the collection
     * calls reclaim its memory before the report is built.
     */
    private static StringBuffer logBuffer = new StringBuffer(10000);
    static {
        logBuffer.append("0");
    }

    /**
     * Handles uncaught exceptions without an activity.
     * Activity related handling will be disabled.
     *
     * @param defaultHandler the default exception handler
     * @param thread The thread this exception handler was created for.
     */
    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler, Thread thread) {
        this.defaultHandler = defaultHandler;
        this.activity = null;
        this.hasActivity = false;
        this.activityCleaner = null;
        // The thread id is static, so the most recently constructed handler overwrites it.
        threadId = thread.getId();
    }

    /**
     * Handles uncaught exceptions for the given activity.
     *
     * @param defaultHandler the default exception handler
     * @param activity the activity that was running
     * @param thread The thread this exception handler was created for.
     */
    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler, Activity activity, Thread thread) {
        this.defaultHandler = defaultHandler;
        this.activity = activity;
        // Kept statically so that buildReport, which is static, can record the activity's
        // finishing state.
        currentActivity = activity;
        hasActivity = true;
        activityCleaner = new ContentViewCleaner(this);
        threadId = thread.getId();
    }

    final ContentViewCleaner activityCleaner;

    final Thread.UncaughtExceptionHandler getDefaultHandler() {
        return defaultHandler;
    }

    final Activity activity;

    final Activity getActivity() {
        return activity;
    }

    /**
     * Handles any uncaught exceptions that occurs and handles them.
     * Makes a last ditch attempt to call default handler.
     *
     * @param thread the thread that crashed
     * @param throwable the exception that made it crash
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            try {
                logBuffer = null;

                if (activityCleaner != null) {
                    // The cleaner runs on the UI thread, and this thread waits for it up to 5
                    // seconds.
                    activity.runOnUiThread(activityCleaner);
                    activityCleaner.waitAndRunHandler();
                }

                // Frees as much memory as possible before allocating report strings, which matters
                // most for an out-of-memory crash.
                System.gc();
                System.gc();

                try {
                    Log.e("GameLog", "Crashed due to exception ", throwable);
                } catch (Throwable t) {
                    // Silently ignore
                }

                // Both checks walk the cause chain. They only apply with an activity, because the
                // dialogs need one to launch from.
                final boolean oom = hasActivity && isOutOfMemory(throwable);
                final boolean reinstall = hasActivity && (isBadInstall(throwable) || isInflateFailure(throwable));

                boolean recoverFailed = false;

                try {
                    buildReport(throwable, false, oom || reinstall);
                } catch (Exception x) {
                    if (DebugFlags.logEnabled) Log.e("GameLog", "Failed to handle exception: ", x);
                    recoverFailed = true;
                }

                // Show the dialog.
                if ((oom || reinstall) && !recoverFailed) {
                    if (oom) {
                        logBuffer = null;
                        activity.runOnUiThread(new OutOfMemoryRunnable(activity));
                    } else {
                        activity.runOnUiThread(new ReinstallRunnable(activity));
                    }
                } else if (defaultHandler != null) {
                    // This path is taken with no activity, for other errors, or when the report
                    // could not be built. Off Android (a plain JVM) there may be no handler to
                    // wrap; the report is written all the same.
                    defaultHandler.uncaughtException(thread, throwable);
                }

            } catch (Throwable t) {
                // An exception occurred while building report or trying to display error dialog.
                // Make one last attempt to get default handler to do what it can.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                    // Both the original crash and the failure in handling it are handed on.
                    defaultHandler.uncaughtException(thread, t);
                }
            }
        } catch (Throwable t) {
            // Even that failed.
            Process.killProcess(Process.myPid());
            // Only reached if even the wrapped handler throws.
            System.exit(10);
        }
    }


    private boolean isBadInstall(final Throwable throwable) {
        if (throwable instanceof BadInstallException) {
            return true;
        }
        return throwable.getCause() != null && isBadInstall(throwable.getCause());
    }

    private boolean isInflateFailure(final Throwable throwable) {
        if (throwable instanceof android.view.InflateException && !isOutOfMemory(throwable)) {
            return true;
        }
        return throwable.getCause() != null && isInflateFailure(throwable.getCause());
    }

    private boolean isOutOfMemory(final Throwable throwable) {
        if (throwable instanceof OutOfMemoryError) {
            return true;
        }

        return throwable.getCause() != null && isOutOfMemory(throwable.getCause());
    }

    /**
     * Mimics CrashHandler behavior with regards to building/uploading stack traces.<br/>
     * Intended for handling of exceptions from an explicit call to try/catch/throw<br/>
     * A UI dialog will not be shown as in the default crash handler.<br/>
     * The stack trace file will be sent for review.
     *
     * @param throwable the exception which we wish to report
     * @return the path of the stacktrace file, or an empty string if the crash reporter is not installed
     */
    public static String reportException(Throwable throwable) {

        String stackTrace = "";

        // When the reporter is not installed, the exception is rethrown only if AppInfo.state is
        // enabled. Otherwise an empty path is returned.
        if (CrashReporter.isInitialized()) {
            logBuffer = null;
            System.gc();

            stackTrace = buildReport(throwable, true, false);

            setHandledException(throwable, stackTrace);
        } else {
            if (AppInfo.state != null && AppInfo.state.enabled) {
                // Unchecked exceptions and errors propagate unchanged; anything else is wrapped.
                Throwables.throwIfInstanceOf(throwable, RuntimeException.class);
                Throwables.throwIfInstanceOf(throwable, Error.class);
                throw new RuntimeException(throwable);
            }
        }
        return stackTrace;
    }

    /*
     * Keep track of whether an exception has been caught.
     */

    private static String lastStacktracePath = null;
    private static Throwable handledException = null;

    /**
     * Synchronized so that the throwable and its report path are always replaced together.
     */
    private static synchronized void setHandledException(Throwable throwable, String lastStacktracePath) {
        CrashHandler.handledException = throwable;
        CrashHandler.lastStacktracePath = lastStacktracePath;
    }

    private static Activity currentActivity = null;

    /**
     * Create and write to stack trace file.
     *
     * @param throwable the reported exception
     * @param thx whether called from reportException
     * @param handlerAction whether an OutOfMemory or BadInstall dialog is shown
     * @return the path to the stacktrace file
     */

    private static String buildReport(Throwable throwable, boolean thx, boolean handlerAction) {
        StringWriter stringWriter = new StringWriter(1024);
        PrintWriter printWriter = new PrintWriter(stringWriter);

        // This holds the same class lock as setHandledException, so the handled-exception pair is
        // read and cleared atomically.
        synchronized (CrashHandler.class) {

            if (thx) {
                if (handlerAction) {
                    printWriter.append("************ Caught exception - shown OutOfMemory or BadInstall dialog: ************\n");
                } else {
                    printWriter.append("************ Caught exception: ************\n");
                }
            } else if (handledException != null) {
                // A handled exception was reported earlier and this is a later crash. The earlier
                // trace is merged into this report and its own file is deleted.
                printWriter.append("!!!!!!!!!!!! Failed with exception after an exception was caught and handled ");
                if (handlerAction) {
                    printWriter.append("(shown OutOfMemory or BadInstall dialog)");
                }
                printWriter.append("\n");
            }

            if (Engine.resumed) {
                printWriter.append("### Was playing a restored savegame\n");
            }

            if (currentActivity != null) {
                try {
                    printWriter.append("### Activity.isFinishing()=");
                    printWriter.append(Boolean.toString(currentActivity.isFinishing()));
                    printWriter.append("\n");
                } catch (Throwable throwable1) {
                    printWriter.append("### unable to do sActivity.isFinishing(): ");
                    throwable1.printStackTrace(printWriter);
                }
            }

            if (Engine.lowMemoryAtStart) {
                printWriter.append("### Low Memory Mode from the start of the activity\n");
            }

            if (Engine.isLowMemoryReported()) {
                printWriter.append("### Low on Memory reported to activity\n");
            }

            if (Engine.isLowMemorySeen()) {
                printWriter.append("### Low on Memory seen by OutOfMemoryError\n");
            }

            if (throwable instanceof OutOfMemoryError) {
                printWriter.append("### Current Memory level: ");
                printWriter.append(Engine.getMemoryTier() + "\n");
            }

            if (handledException != null) {
                printWriter.append("Caught and attempted to handle exception: \n");
                handledException.printStackTrace(printWriter);
                printWriter.append("\n The following exception was thrown after the above exception: ");
                if (thx) {
                    printWriter.append("(but the new below was also caught and handled) ");
                }
                printWriter.append("\n ");

                try {
                    new File(lastStacktracePath).delete();
                } catch (Exception e) { }

                // Cleared so that an earlier exception appears in only one later report.
                setHandledException(null, null);
            }
        }

        // build the stack trace from throwable
        throwable.printStackTrace(printWriter);

        // Gives 0 to 99998, for example "42-4821.stacktrace". A repeat of the same name overwrites
        // the older file.
        int nRand = new Random().nextInt(99999);
        String filename = ReportInfo.versionCode + "-" + Integer.toString(nRand) + ".stacktrace";
        String path = ReportInfo.filesPath + "/" + filename;

        BufferedWriter bos = null;
        try {
            // Seven header lines precede the trace. StacktraceUploadTask reads them back by
            // position, so adding or reordering a line shifts every field there.
            bos = new BufferedWriter(new FileWriter(path), 8 * 1024);

            // output any extra relevant information.
            bos.write(ReportInfo.osRelease + "\n");
            bos.write(ReportInfo.appVersion + "\n");
            bos.write(ReportInfo.manufacturer + "\n");
            bos.write(ReportInfo.deviceModel + "\n");
            bos.write(ReportInfo.product + "\n");
            bos.write(ReportInfo.buildType + "\n");
            bos.write((ReportInfo.useOpenGl ? "OpenGL" : "Canvas") + "\n");
            bos.write(stringWriter.toString());

            bos.flush();
            bos.close();
        } catch (Exception e) {
            // If the file cannot be written, the report goes to the log, but an upload is still
            // requested for the name.
            e.printStackTrace();

            // Log the report if it could not be written.
            Log.e("GameLog", stringWriter.toString());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) { }
            }
        }

        CrashReporter.sendPendingFiles(filename);

        return path;
   }

}
