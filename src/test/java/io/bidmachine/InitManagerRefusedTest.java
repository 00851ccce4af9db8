/*
 * Tests initialize when every init endpoint refuses. Preferences hold an earlier init answer,
 * Base64 protobuf under "initData", that names one network and turns both trackers on. The stub
 * server answers HTTP 403 at both default endpoints, and the SDK then registers only the cached
 * answer's network, while the cached tracking flags are not applied. The server starts before the
 * test, and the default uncaught-exception handler is put back afterwards in case the run
 * installed the SDK's handler.
 */
package io.bidmachine;

import static com.beltatia.testing.Waiting.offMainUntil;
import static io.bidmachine.InitManagerTest.bidMachineLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.bidmachine.protobuf.AdNetwork;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.protobuf.SdkCrashSignalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.BackendServer;

/** The SDK's background thread and its trackers live once a process, so this case runs in its own class. */
@RunWith(RobolectricTestRunner.class)
public class InitManagerRefusedTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsProvider.getPreferences(context);
    /**
     * Captured when the test instance is created, before initialize runs, so that it can be
     * restored afterwards.
     */
    private final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void startServer() {
        BackendServer.start();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(systemHandler);
    }

    @Test
    public void anAppTheServerRefusesGetsOnlyTheNetworksOfTheCachedAnswer() throws Exception {
        InitResponse earlier = InitResponse.newBuilder()
                .addAdNetworks(AdNetwork.newBuilder().setName("applovin"))
                .setCrashSignalConfig(SdkCrashSignalConfig.newBuilder().setCrashTrackingEnabled(true).setAnrTrackingEnabled(true))
                .build();
        // commit() writes synchronously, so the cached answer is stored before initialize reads
        // it.
        prefs.edit().putString("initData", Base64.encodeToString(earlier.toByteArray(), Base64.DEFAULT)).commit();

        // With a null endpoint, only the default endpoints are tried, in the order the log below
        // expects.
        BidMachineSdk.initialize(context, null);

        // Waits off the main thread, for up to 10 s, until the network registration has been
        // logged.
        offMainUntil("applovin registered", 10_000, () -> bidMachineLog("D").contains("ad network applovin registered"));
        // Both refusals are logged before the cached network is registered.
        assertEquals(List.of("init request to https://api.bidmachine.example/init: HTTP 403",
                "init request to https://api-eu.bidmachine.example/init: HTTP 403",
                "ad network applovin registered"), bidMachineLog("D"));
        // The first info line records the failed init with its error code and the HTTP status.
        assertTrue(bidMachineLog("I").get(0).endsWith(", error 1: Init request failed: HTTP 403"));
        // The cached answer enables both trackers, yet neither starts: there is no ANR start time
        // and no crash handler.
        assertFalse(prefs.contains("anr_tracker_start_time"));
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof BidMachineExceptionHandler);
    }
}
