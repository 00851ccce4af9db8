/*
 * Exercises the Unity-facing monitoring wrapper against a local stub backend under Robolectric.
 * Each test clears the Monitoring singleton and starts the server, then calls Init and onStart
 * before sending events. The enabled case waits for the config to switch monitoring on, then reads
 * the events the stub server keeps in a system-property list and checks their names, attributes
 * and app id. The disabled case stops the server so no config arrives, and checks that nothing
 * reaches the database.
 */
package com.eldatec.libs.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldatec.libs.monitoring.unity.MonitoringWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MonitoringWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshMonitoring() {
        // Clearing the static instance makes each test build Monitoring from scratch, so the
        // enabled state from an earlier test does not carry over.
        Monitoring.sInstance = null;
        BackendServer.start();
    }

    @After
    public void serverUp() {
        // The second test stops the server, so it is started again here for any test that runs
        // afterwards.
        BackendServer.start();
    }

    @Test
    public void eventsAreUploadedToTheCollectorOnceTheConfigEnablesMonitoring() throws Exception {
        MonitoringWrapper.Init(context);
        Monitoring.onStart();
        // Events sent before the config enables monitoring would be ignored, so the test waits for
        // IsEnable first.
        await(MonitoringWrapper::IsEnable);

        MonitoringWrapper.send("level_up", Collections.singletonMap("level", "3"));
        MonitoringWrapper.send("shop_opened");
        Monitoring.onStop();

        @SuppressWarnings("unchecked")
        List<String> received = (List<String>) System.getProperties().get("stubserver.monitoring.events");
        // Only shop_opened is awaited. If level_up is absent, orElse yields an empty string and
        // both contains checks fail with that empty message.
        await(() -> received.stream().anyMatch(e -> e.contains("\"n\":\"Unity.shop_opened\"")));
        String levelUp = received.stream().filter(e -> e.contains("\"n\":\"Unity.level_up\"")).findFirst().orElse("");
        assertTrue(levelUp, levelUp.contains("\"attrs\":{\"level\":\"3\"}"));
        assertTrue(levelUp, levelUp.contains("\"au\":\"" + context.getPackageName() + "\""));
        MonitoringWrapper.SetEnable(false);
        assertFalse(MonitoringWrapper.IsEnable());
    }

    @Test
    public void withoutItsConfigMonitoringStaysOffAndIgnoresEvents() throws Exception {
        BackendServer.stop();
        MonitoringWrapper.Init(context);
        Monitoring.onStart();
        // There is no condition to poll here, because the expected state is the unchanged one, so
        // a fixed pause lets the failed config fetch settle.
        Thread.sleep(500);

        assertFalse(MonitoringWrapper.IsEnable());
        MonitoringWrapper.send("ignored");
        Thread.sleep(200);
        // A new database handle on the same context reads what the wrapper stored, and zero
        // unstaged events shows that send was ignored.
        assertEquals(0, new MonitoringDatabase(context).getUnstagedEventCount());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 tries of 20 ms give the 20 s in the message. The final check asks the supplier once
        // more, so a condition met during the last sleep still passes.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("condition not met in 20 s", condition.getAsBoolean());
    }
}
