/*
 * Checks the whole crash path: CrashReporter installs a CrashHandler as the default handler, an
 * uncaught exception on a worker thread writes one stacktrace file to the files directory, and the
 * started ExceptionHandlerService uploads that file to the rule's server and deletes it. The
 * default handler in place before the test is put back afterwards.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import dk.lantevik.trace.ExceptionHandlerService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void crashWritesStacktraceFileThatIsUploadedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As at the start of the app: no crash handler of an earlier activity is in place.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // After this the default handler must be a CrashHandler.
        CrashReporter.installWithContext(app);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // A crash on a worker thread; with no handler to hand it on to, the JVM goes on.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        // The uncaught handler runs on the dying worker thread, so once join returns the file has
        // been written.
        worker.join();

        String[] files = app.getFilesDir().list(new StacktraceFileFilter());
        assertEquals(1, files.length);
        assertTrue(files[0].startsWith(ReportInfo.versionCode + "-"));
        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), files[0]).toPath(), StandardCharsets.UTF_8);
        assertEquals(ReportInfo.osRelease, lines.get(0));
        assertEquals(ReportInfo.appVersion, lines.get(1));
        assertTrue(String.join("\n", lines.subList(7, lines.size())).contains("boom in worker"));

        // The report asks for the upload service.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        // The service is built from the intent the handler started and is sent one command.
        Robolectric.buildService(ExceptionHandlerService.class, start).create().startCommand(0, 1);
        // Waits until the report has arrived and the file is gone, since upload and deletion
        // finish asynchronously.
        StandInServerRule.waitFor(() -> stub.server.getCrashReports().size() == 1
            && !new File(app.getFilesDir(), files[0]).exists());

        Map<String, String> report = stub.server.getCrashReports().get(0);
        assertEquals(app.getPackageName(), report.get("package_name"));
        assertEquals(ReportInfo.appVersion, report.get("package_version"));
        assertEquals("Canvas", report.get("game_render"));
        assertTrue(report.get("stacktrace").contains("IllegalStateException: boom in worker"));
        // The uploaded stacktrace field leaves out the header lines, so the app version does not
        // appear in it.
        assertFalse(report.get("stacktrace").contains(ReportInfo.appVersion));
    }
}
