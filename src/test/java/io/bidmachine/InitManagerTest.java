/*
 * Tests a successful init through a fallback endpoint. The stub server is given this app's package
 * and a comma-separated list of three networks. The endpoint passed to initialize answers 404, and
 * the default one answers 200. The test checks that the answer is cached together with the session
 * id, that both trackers start, that the networks register in the listed order, and that configs
 * are built only for the networks the app can load. bidMachineLog is shared with the refused-init
 * test.
 */
package io.bidmachine;

import static com.beltatia.testing.Waiting.offMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.bidmachine.ads.networks.AdMobConfig;
import io.bidmachine.ads.networks.MetaConfig;
import io.bidmachine.protobuf.InitResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.BackendServer;
import stubserver.BidMachineRoutes;

@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefsProvider.getPreferences(context);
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
    public void theInitAnswerOfTheNextEndpointIsCachedAndSwitchesCrashAndAnrTrackingOn() throws Exception {
        BidMachineRoutes.setApp(context.getPackageName(), true, true, "admob,meta,pangle");

        // This path answers 404, so the SDK moves on to the default init endpoint, which the stub
        // serves with 200.
        BidMachineSdk.initialize(context, "https://api.bidmachine.example/v2/init");

        // The session id key acts as the signal that the init answer has been cached.
        offMainUntil("init answer cached", 10_000, () -> prefs.contains("init_data_session_id"));
        String sessionId = SessionManager.get().getSessionId();
        InitResponse cached = InitResponse.parseFrom(Base64.decode(prefs.getString("initData", null), Base64.DEFAULT));
        assertTrue(cached.getCrashSignalConfig().getAnrTrackingEnabled());
        // The session id is stored in two places, in the cached answer's internal extras and under
        // its own preference key, and both must equal the current session's id.
        assertEquals(sessionId, cached.getExtras().getInternal().getFieldsOrThrow("session_id").getStringValue());
        assertEquals(sessionId, prefs.getString("init_data_session_id", null));
        // Only a successful answer that enables ANR tracking starts the tracker; this is the
        // stored start time the ANR test reads.
        offMainUntil("ANR tracker started", 10_000, () -> prefs.contains("anr_tracker_start_time"));
        offMainUntil("pangle registered", 10_000, () -> bidMachineLog("D").contains("ad network pangle registered"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof BidMachineExceptionHandler);
        // The failed endpoint is logged first, then the successful one, then one registration per
        // listed network in list order.
        assertEquals(List.of("init request to https://api.bidmachine.example/v2/init: HTTP 404",
                "init request to https://api.bidmachine.example/init: HTTP 200",
                "ad network admob registered", "ad network meta registered", "ad network pangle registered"),
                bidMachineLog("D"));
        // each network's config is made by the class its bm_networks asset names; the app has no pangle adapter
        assertTrue(NetworkRegistry.networkConfigs.get("admob") instanceof AdMobConfig);
        assertTrue(NetworkRegistry.networkConfigs.get("meta") instanceof MetaConfig);
        // All three networks are logged as registered, but configs exist for only two of them.
        assertEquals(Set.of("admob", "meta"), NetworkRegistry.networkConfigs.keySet());
        assertEquals("23.0.0", NetworkConfigLoader.loadedNetworks.get("admob").sdkVersion);
        // The init is tracked as loading, and with no error part, even though the first endpoint
        // failed.
        assertTrue(bidMachineLog("I").get(0).startsWith("track InitLoading from "));
        assertFalse(bidMachineLog("I").get(0).contains("error"));
    }

    static List<String> bidMachineLog(String level) {
        // Any level other than "D" maps to INFO, and the exact priority match leaves out warnings
        // and errors.
        int priority = "D".equals(level) ? android.util.Log.DEBUG : android.util.Log.INFO;
        return ShadowLog.getLogsForTag("BidMachine").stream().filter(item -> item.type == priority)
                .map(item -> item.msg).collect(Collectors.toList());
    }
}
