package com.eldatec.libs.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.eldatec.libs.anr.models.InitParameter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AnrWrapperTest {

    /** The test runs on the main thread: sleeping here keeps the supervisor's probe unanswered until it reports. */
    private static String stallUntilDetected() throws InterruptedException {
        String detection = "";
        for (long end = System.currentTimeMillis() + 20_000; detection.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            detection = AnrWrapper.checkAnr();
        }
        return detection;
    }

    @Test
    public void aStalledMainThreadIsReportedToUnityAndQueuedOnce() throws Exception {
        UnityPlayer.currentActivity = null;
        try (UnityOutput unity = new UnityOutput()) {
            AnrWrapper.Init(new InitParameter(RuntimeEnvironment.getApplication(), 100));
            // Unity starts the supervisor twice in a row: one loop supervises
            AnrWrapper.start();
            AnrWrapper.start();
            String detection = stallUntilDetected();
            AnrWrapper.stop();

            assertTrue(unity.text().contains("[unity message] ANRSupervisor.CheckANR()"));
            assertTrue(detection, detection.contains("\"threads\"") && detection.contains("Main Thread"));
            assertEquals("", AnrWrapper.checkAnr());

            // Once stopped, the loop ends as the main thread answers its last probe; a later stall goes unreported
            Waiting.runMainUntil(1_000, () -> false);
            Thread.sleep(3_000);
            Waiting.runMainAfterWorkers();
            assertEquals(unity.text(), 1, unity.text().split("ANRSupervisor.CheckANR", -1).length - 1);
            assertEquals("", AnrWrapper.checkAnr());
        }
    }

    @Test
    public void aStartSoonAfterAStopReturnsAtOnceAndSupervisionGoesOn() throws Exception {
        UnityPlayer.currentActivity = null;
        try (UnityOutput unity = new UnityOutput()) {
            AnrWrapper.Init(new InitParameter(RuntimeEnvironment.getApplication(), 3000));
            AnrWrapper.start();
            Waiting.runMainUntil(1_500, () -> false);
            // The game pauses: the loop answers its next probe and waits out the stop
            AnrWrapper.stop();
            Waiting.runMainUntil(1_500, () -> false);

            // It resumes on the main thread within that wait
            long before = System.currentTimeMillis();
            AnrWrapper.start();
            long took = System.currentTimeMillis() - before;
            assertTrue("start took " + took + " ms", took < 500);
            String detection = stallUntilDetected();
            AnrWrapper.stop();
            Waiting.runMainUntil(1_000, () -> false);
            assertTrue(unity.text(), detection.contains("Main Thread"));
        }
    }

    @Test
    public void aSecondInitReplacesTheRunningSupervisorSoAStallIsReportedOnce() throws Exception {
        UnityPlayer.currentActivity = null;
        try (UnityOutput unity = new UnityOutput()) {
            AnrWrapper.Init(new InitParameter(RuntimeEnvironment.getApplication(), 2000));
            AnrWrapper.start();
            // The main thread answers the first supervisor's probes for a while
            Waiting.runMainUntil(1_000, () -> false);
            // Unity initializes the supervisor again (a new scene's ANRSupervisor) and starts it
            AnrWrapper.Init(new InitParameter(RuntimeEnvironment.getApplication(), 2000));
            AnrWrapper.start();
            // The main thread answers the probes: the first supervisor, if stopped, ends its loop
            Waiting.runMainUntil(6_000, () -> false);
            assertEquals("", unity.text());

            // One stall of the main thread (the test sleeps on it)
            Waiting.offMainUntil("the stall reported", 20_000, () -> unity.text().contains("CheckANR"));
            Thread.sleep(4_000);
            AnrWrapper.stop();
            Waiting.runMainAfterWorkers();

            assertEquals(unity.text(), 1, unity.text().split("ANRSupervisor.CheckANR", -1).length - 1);
            assertTrue(AnrWrapper.checkAnr().contains("Main Thread"));
            assertEquals("", AnrWrapper.checkAnr());
        }
    }

    @Test
    public void theStallsFramesKeepTheirLineNumbersInAsciiDigitsOnAnArabicDevice() throws Exception {
        UnityPlayer.currentActivity = null;
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try (UnityOutput unity = new UnityOutput()) {
            AnrWrapper.Init(new InitParameter(RuntimeEnvironment.getApplication(), 100));
            AnrWrapper.start();
            String detection = stallUntilDetected();
            AnrWrapper.stop();
            // The main thread answers the last probe, so the stopped loop ends with the test
            Waiting.runMainUntil(1_000, () -> false);

            // Each frame reads as Java prints it, Class.method(File:line), whatever the device's language
            assertTrue(detection, Pattern.compile("AnrWrapperTest\\.java:[0-9]+\\)").matcher(detection).find());
        } finally {
            Locale.setDefault(before);
        }
    }
}
