/*
 * Tests the SDK's two crash-signal trackers under Robolectric, using the app's files directory,
 * its shared preferences and the exit records of the shadow activity manager. The crash test swaps
 * the JVM default uncaught-exception handler for a recorder and puts back the original in finally,
 * so the tests that follow see the usual handler. The scenario calls CrashTracker.reportAndInit
 * repeatedly with different configs. With tracking off the crashes directory is deleted. With it
 * on, saved crash files are reported and then deleted, and a handler is installed that writes each
 * new crash to a file and passes it on. The ANR test seeds exit records around the stored start
 * time and expects one report. Results are read from the SDK's log tag and polled with waitFor,
 * because the work finishes after the calls return.
 */
package io.bidmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import io.bidmachine.protobuf.SdkCrashSignalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CrashTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tracker writes crash files here and deletes the directory; the tests create it first so
     * that a deletion can be seen.
     */
    private final File crashes = new File(context.getFilesDir(), "bidmachine/crashes");

    @Test
    public void anUncaughtCrashIsSavedThenReportedOnTheNextStartAndDeletedWhenTrackingIsOff() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seenBySystem = new ArrayList<>();
        // The recorder takes the place of the previous default handler, and the installed handler
        // must pass crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seenBySystem.add(e));
        try {
            crashesAreSavedAndReported(seenBySystem);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    private void crashesAreSavedAndReported(List<Throwable> seenBySystem) throws Exception {
        // with crash tracking off a start installs no crash handler (and deletes the crashes directory)
        assertTrue(crashes.mkdirs());
        CrashTracker.reportAndInit(context, signals(false, false));
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof BidMachineExceptionHandler);
        // The deletion can finish after reportAndInit returns, so it is polled instead of checked
        // once.
        waitFor(() -> !crashes.exists());
        // a start reports, in the background, the crash an earlier run saved, and deletes its file
        assertTrue(crashes.mkdirs());
        // A saved crash is key=value lines; the expected report below is built from them: from 1
        // to 2, with the message "earlier".
        Files.write(new File(crashes, "crash_1.txt").toPath(),
                "startMs=1\nfinishMs=2\nmessage=earlier\n".getBytes(StandardCharsets.UTF_8));
        CrashTracker.reportAndInit(context, signals(true, false));
        // Both must hold: the file is gone and exactly one report line has been logged.
        waitFor(() -> crashes.listFiles().length == 0 && bidMachineLog().size() == 1);
        assertTrue(bidMachineLog().get(0).startsWith("track CrashReport from 1 to 2, error 104: earlier"));
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof BidMachineExceptionHandler);

        IllegalStateException crash = new IllegalStateException("boom", new ArithmeticException("/ by zero"));
        // The handler is called directly instead of through a real thread death, so the test
        // thread keeps running.
        installed.uncaughtException(Thread.currentThread(), crash);
        // The crash reaches the previous handler once, as the same object.
        assertEquals(List.of(crash), seenBySystem);
        // The handled crash has been saved as one new file for a later start.
        assertEquals(1, crashes.listFiles().length);

        // the next start keeps the handler it has and reports the saved crash
        CrashTracker.reportAndInit(context, signals(true, false));
        // A start that finds its handler already installed does not replace or wrap it again.
        assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
        waitFor(() -> crashes.listFiles().length == 0 && bidMachineLog().size() == 2);
        // The saved crash's start time is the session's start time; its end time is not fixed, so
        // only the prefix is checked.
        assertTrue(bidMachineLog().get(1).startsWith("track CrashReport from " + SessionManager.get().getSessionStartTime() + " to "));
        // The message is the exception's class and text, followed by its cause in brackets.
        assertTrue(bidMachineLog().get(1).endsWith(", error 104: java.lang.IllegalStateException: boom"
                + " (caused by -1: java.lang.ArithmeticException: / by zero)"));

        // with crash tracking off, a start deletes the saved crashes unreported
        installed.uncaughtException(Thread.currentThread(), crash);
        CrashTracker.reportAndInit(context, signals(false, false));
        waitFor(() -> !crashes.exists());
        assertEquals(2, bidMachineLog().size());
    }

    @Test
    public void anAnrSinceThePreviousStartIsReportedOnce() throws Exception {
        // The first start with ANR tracking on stores its start time in preferences; the seeded
        // records are placed around that time.
        AnrTracker.initAndReport(context, signals(false, true));
        long previousStart = context.getSharedPreferences("io.bidmachine.prefs", 0).getLong("anr_tracker_start_time", 0);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Records: an ANR 5 ms before the start, a crash at +1, an ANR at +2 and an ANR at +3; the
        // expected log reports only the one at +2.
        shadowOf(activityManager).addApplicationExitInfo(exit(ApplicationExitInfo.REASON_ANR, previousStart - 5, "old"));
        shadowOf(activityManager).addApplicationExitInfo(exit(ApplicationExitInfo.REASON_CRASH, previousStart + 1, "crash"));
        shadowOf(activityManager).addApplicationExitInfo(exit(ApplicationExitInfo.REASON_ANR, previousStart + 2, "Input dispatching timed out"));
        shadowOf(activityManager).addApplicationExitInfo(exit(ApplicationExitInfo.REASON_ANR, previousStart + 3, "later"));
        // Sleeping 5 ms makes the next start later than every seeded timestamp, the latest of
        // which is +3.
        Thread.sleep(5);

        AnrTracker.initAndReport(context, signals(false, true));

        waitFor(() -> !bidMachineLog().isEmpty());
        // The report runs from the previous start to the ANR's timestamp, previousStart + 2, and
        // carries its description.
        assertEquals(List.of("track AnrReport from " + previousStart + " to " + (previousStart + 2)
                + ", error 104: Input dispatching timed out"), bidMachineLog());

        // with ANR tracking off the start time is cleared: a later start with it on reports no ANR before it
        AnrTracker.initAndReport(context, signals(false, false));
        // Reading 0, the default, means the stored start time has been removed or zeroed.
        assertEquals(0, context.getSharedPreferences("io.bidmachine.prefs", 0).getLong("anr_tracker_start_time", 0));
    }

    private static SdkCrashSignalConfig signals(boolean crashTrackingEnabled, boolean anrTrackingEnabled) {
        return SdkCrashSignalConfig.newBuilder().setCrashTrackingEnabled(crashTrackingEnabled)
                .setAnrTrackingEnabled(anrTrackingEnabled).build();
    }

    /**
     * Each record is filed under the app's package name as its process name.
     */
    private ApplicationExitInfo exit(int reason, long timestamp, String description) {
        return ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(context.getPackageName())
                .setReason(reason)
                .setTimestamp(timestamp)
                .setDescription(description)
                .build();
    }

    /**
     * Message texts of all log lines with the SDK's tag, at any level, in the order they were
     * logged.
     */
    private static List<String> bidMachineLog() {
        return ShadowLog.getLogsForTag("BidMachine").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms for up to 5 s; the last assert checks the condition again, so a
        // timeout fails the test.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
