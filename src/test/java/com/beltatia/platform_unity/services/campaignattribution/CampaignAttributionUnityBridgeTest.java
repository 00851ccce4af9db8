/*
 * Tests the poll loop of the campaign-attribution bridge against the stub server, with and without
 * the Singular bridge feeding it. Values forced into SingularUnityBridge travel to the service.
 * The service's answers to polls reach Unity as state-change and attribution native calls, and
 * they also show in readState. PlayerServicesRoutes.polls counts polls per device id, so tests can
 * check that disposing the platform, or a build that fails, leaves nothing polling later. The
 * server is started before each test and started again after the bridges are disposed.
 */
package com.beltatia.platform_unity.services.campaignattribution;

import static com.beltatia.testing.BuiltPlatform.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge;
import com.beltatia.platform_unity.services.singular.SingularUnityBridge;
import com.beltatia.testing.BuiltPlatform;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubserver.BackendServer;
import stubserver.PlayerServicesRoutes;

@RunWith(RobolectricTestRunner.class)
public class CampaignAttributionUnityBridgeTest {

    @Before
    public void startServer() {
        BackendServer.start();
    }

    @After
    public void dispose() {
        // The attribution and Singular bridges are disposed before the platform, and then the
        // server is started again.
        CampaignAttributionUnityBridge.dispose();
        SingularUnityBridge.dispose();
        WildlifePlatformUnityBridge.dispose();
        BackendServer.start();
    }

    @Test
    public void singularsAttributionIsConfirmedByTheServiceAndReachesUnity() throws Exception {
        build("{\"projectId\":\"demo\",\"analytics\":{},\"singular\":{},\"campaignAttribution\":{}}");
        try (UnityOutput unity = new UnityOutput()) {
            CampaignAttributionUnityBridge.enableCallbacks();
            // Before any attribution has arrived, attach answers NOT_RESOLVED.
            assertTrue(CampaignAttributionUnityBridge.attach().contains("\"code\":\"NOT_RESOLVED\""));

            SingularUnityBridge.forceAttributionValues("{\"campaign\":\"spring\",\"source\":\"adnetwork\",\"creative\":\"video\"}");
            // The poll is answered with the postback once the service has Singular's forwarded callback.
            Waiting.runMainUntil(60_000, () -> !CampaignAttributionUnityBridge.readState().contains("\"callbackForwardedSignature\":null"));
            // Polls at once instead of waiting for the loop's next turn, which lies 30 seconds
            // ahead.
            CampaignAttributionUnityBridge.pollNow();
            Waiting.runMainUntil(60_000, () -> unity.text().contains("CampaignAttributionUnityBridge.nativeOnStateChanged(\"{\"isResolved\":true"));

            String text = unity.text();
            assertTrue(text, text.contains("CampaignAttributionUnityBridge.nativeOnAttributionAvailable(\"{\"attribution\":{\"source\":\"singular_callback\""));
            // The postback carries the value of Singular's source field as its network.
            assertTrue(text, text.contains("\"source\":\"singular_postback\",\"network\":\"adnetwork\""));
            assertTrue(text, text.contains("CampaignAttributionUnityBridge.nativeOnStateChanged("));
            // The service's final answer ends the poll loop: Unity hears the state resolved.
            assertTrue(text, text.contains("CampaignAttributionUnityBridge.nativeOnStateChanged(\"{\"isResolved\":true"));
            assertTrue(CampaignAttributionUnityBridge.readState().contains("\"servedAttribution\":{\"source\":\"singular_postback\""));
            assertTrue(CampaignAttributionUnityBridge.readState().contains("\"attributionError\":null"));
            // Reset, the served attribution is gone from the state the reset answers.
            String reset = CampaignAttributionUnityBridge.resetAttributionData();
            // Reset answers with the state that follows it, in which the served attribution is
            // null.
            assertTrue(reset, reset.contains("\"servedAttribution\":null"));
        }
    }

    @Test
    public void aDisposedPlatformPollsTheServiceNoMore() throws Exception {
        build("{\"projectId\":\"demo\",\"analytics\":{},\"campaignAttribution\":{}}");
        // The device id is the key of the server's poll count.
        String fiu = IdentificationUnityBridge.getDeviceId();
        // The built platform polls at once; the service has nothing yet and asks to be polled again in 30 s.
        Waiting.runMainUntil(60_000, () -> PlayerServicesRoutes.polls(fiu) == 1);
        // Drains the main-thread work that the workers posted, so the first poll's answer is fully
        // handled before dispose.
        Waiting.runMainAfterWorkers();
        WildlifePlatformUnityBridge.dispose();

        // Moves the main looper a minute ahead, past the 30 seconds the service asked for, so a
        // loop that was still alive would poll again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Waits up to 10 seconds for a second poll that the test expects never to come; the count
        // is then asserted to be still 1.
        Waiting.runMainUntil(10_000, () -> PlayerServicesRoutes.polls(fiu) > 1);
        assertEquals(1, PlayerServicesRoutes.polls(fiu));
    }

    @Test
    public void aBuildThatFailsAfterCampaignAttributionLeavesNoPollLoopBehind() throws Exception {
        // authenticated() builds a platform and returns its activity, whose files directory holds
        // the recovery folder created below.
        Activity activity = BuiltPlatform.authenticated();
        String fiu = IdentificationUnityBridge.getDeviceId();
        String accountId = JsonParser.parseString(IdentificationUnityBridge.getPlayerJson()).getAsJsonObject().get("accountId").getAsString();
        // A folder where account recovery keeps the player's Dummy provider account can't be read: its build fails.
        assertTrue(new File(activity.getFilesDir(), "WildlifePlatform/AccountRecovery/demo_staging/" + accountId + "_platform_dummy_provider.json").mkdirs());
        // The build reports FAILED_TO_INITIALIZE, yet campaign attribution had already started and
        // polls once.
        assertTrue(WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"environment\":\"staging\",\"campaignAttribution\":{},\"accountRecovery\":{}}")
                .contains("\"code\":\"FAILED_TO_INITIALIZE\""));
        Waiting.runMainUntil(10_000, () -> PlayerServicesRoutes.polls(fiu) == 1);
        Waiting.runMainAfterWorkers();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Waiting.runMainUntil(10_000, () -> PlayerServicesRoutes.polls(fiu) > 1);
        // At most one poll, even after a minute of main-looper time.
        assertTrue(PlayerServicesRoutes.polls(fiu) <= 1);
    }

    @Test
    public void withoutTheServiceInTheBuildTheStateIsNeutral() {
        // No campaignAttribution entry, so the platform has no such service.
        build("{\"projectId\":\"demo\"}");

        assertTrue(CampaignAttributionUnityBridge.attach().contains("\"code\":\"UNAVAILABLE\""));
        // pollNow still answers with a state, at revision 0.
        assertTrue(CampaignAttributionUnityBridge.pollNow().contains("\"revision\":0"));
    }
}
