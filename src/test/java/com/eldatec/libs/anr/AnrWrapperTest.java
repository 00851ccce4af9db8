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

@RunWith(RobolectricTestRunner.class)
public class AnrWrapperTest {

    @Test
    public void aStalledMainThreadIsReportedToUnityAndQueuedOnce() throws Exception {
        UnityPlayer.currentActivity = null;
        try (UnityOutput unity = new UnityOutput()) {
            AnrWrapper.Init(new InitParameter(RuntimeEnvironment.getApplication(), 100));
            // Unity starts the supervisor twice in a row: one loop supervises
            AnrWrapper.start();
            AnrWrapper.start();
            // The test runs on the main thread: sleeping here keeps the supervisor's probe unanswered.
            String detection = "";
            for (long end = System.currentTimeMillis() + 20_000; detection.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                detection = AnrWrapper.checkAnr();
            }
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
}
