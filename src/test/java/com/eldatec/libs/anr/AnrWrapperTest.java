package com.eldatec.libs.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltatia.testing.UnityOutput;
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
        }
    }
}
