/*
 * Checks the Singular bridge as Unity uses it. With a "singular" section in the platform build,
 * events, revenue and global properties reach the SDK, and singularLog reads the SDK's calls back
 * from Robolectric's log. Attribution reaches Unity once its callback is enabled, both when forced
 * and when the SDK delivers it after the platform is built again. Without that section, attach
 * reports UNAVAILABLE and events log nothing. A third test covers the Firebase and Facebook helper
 * bridges' identifiers. Both bridges are disposed after each test.
 */
package com.beltatia.platform_unity.services.singular;

import static com.beltatia.testing.BuiltPlatform.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.google.firebase.FirebaseApp;
import com.singular.SingularFacebookUnityBridge;
import com.singular.SingularFirebaseUnityBridge;
import com.singular.sdk.Singular;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SingularUnityBridgeTest {

    @After
    public void dispose() {
        // Both bridges hold static state, so both are disposed for the next test's build to start
        // clean.
        SingularUnityBridge.dispose();
        WildlifePlatformUnityBridge.dispose();
    }

    /**
     * Only the message texts under that tag, in logged order, so assertions can match whole lines.
     */
    private static List<String> singularLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SingularStandIn")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void eventsAndRevenueReachSingularAndAttributionChangesGoUpToUnity() throws Exception {
        build("{\"projectId\":\"demo\",\"analytics\":{},\"singular\":{}}");
        try (UnityOutput unity = new UnityOutput()) {
            // attach succeeds because the build config has a "singular" section; the test without
            // it gets UNAVAILABLE.
            assertEquals("{\"success\":true}", SingularUnityBridge.attach());
            SingularUnityBridge.sendEvent("{\"name\":\"level_up\",\"attributes\":{\"level\":\"2\"}}");
            SingularUnityBridge.sendCustomRevenueEvent("{\"eventName\":\"gems\",\"currency\":\"USD\",\"amount\":1.99}");
            // With overrideExisting true the property is set even if "tier" already has a value,
            // and the call answers true.
            assertTrue(SingularUnityBridge.setGlobalProperty("{\"key\":\"tier\",\"value\":\"gold\",\"overrideExisting\":true}"));
            // The properties JSON doubles as the failure message, so a failing run shows what was
            // read.
            assertTrue(SingularUnityBridge.readGlobalProperties(), SingularUnityBridge.readGlobalProperties().contains("\"tier\":\"gold\""));
            // The callback is enabled before the values are forced, so the forced attribution goes
            // up to Unity as nativeOnAttributionChanged.
            SingularUnityBridge.enableAttributionChangedCallback();
            SingularUnityBridge.forceAttributionValues("{\"campaign\":\"spring\",\"source\":\"adnetwork\",\"creative\":\"video\"}");

            List<String> log = singularLog();
            assertTrue(log.toString(), log.contains("event level_up {\"level\":\"2\"}"));
            // Revenue is matched by prefix, since the logged line may carry more after the
            // currency.
            assertTrue(log.toString(), log.stream().anyMatch(line -> line.startsWith("revenue gems 1.99 USD")));
            assertTrue(unity.text(), unity.text().contains("SingularUnityBridge.nativeOnAttributionChanged("));
            assertTrue(unity.text().contains("spring"));
            assertTrue(unity.text(), unity.text().contains("\"source\":\"adnetwork\",\"creative\":\"video\""));
        }
        // Built again: the SDK runs on from its first start, and the attribution it gives reaches the new build
        WildlifePlatformUnityBridge.dispose();
        build("{\"projectId\":\"demo\",\"analytics\":{},\"singular\":{}}");
        try (UnityOutput unity = new UnityOutput()) {
            SingularUnityBridge.enableAttributionChangedCallback();
            // This attribution comes from the SDK side, not from forceAttributionValues, and still
            // reaches the second build's Unity output.
            Singular.deliverDeviceAttribution(Map.of("network", "adnetwork", "campaign_name", "autumn"));
            assertTrue(unity.text(), unity.text().contains("autumn"));
        }
    }

    @Test
    public void withoutSingularInTheBuildNothingIsSent() throws Exception {
        // The config has no "singular" section.
        build("{\"projectId\":\"demo\"}");

        assertTrue(SingularUnityBridge.attach().contains("\"code\":\"UNAVAILABLE\""));
        // The event sent after the refused attach is dropped, so nothing reaches the SDK's log.
        SingularUnityBridge.sendEvent("{\"name\":\"level_up\"}");
        assertTrue(singularLog().isEmpty());
    }

    @Test
    public void theFacebookAndFirebaseBridgesAnswer() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ids = new ArrayList<>();

        // Before Firebase starts, the callback still runs once, with an empty string.
        SingularFirebaseUnityBridge.getFirebaseAppInstanceID(ids::add);

        assertEquals(List.of(""), ids);
        // Once the game has started Firebase, the bridge answers Firebase Analytics' app instance id.
        FirebaseApp.initializeApp(UnityPlayer.currentActivity);
        SingularFirebaseUnityBridge.getFirebaseAppInstanceID(ids::add);
        // The second call adds a second entry, now non-empty.
        assertEquals(2, ids.size());
        assertFalse(ids.get(1).isEmpty());
        String anonymous = SingularFacebookUnityBridge.getAnonymousID();
        assertFalse(anonymous.isEmpty());
        // Two calls give the same anonymous id, so it is kept rather than made anew on each call.
        assertEquals(anonymous, SingularFacebookUnityBridge.getAnonymousID());
    }
}
