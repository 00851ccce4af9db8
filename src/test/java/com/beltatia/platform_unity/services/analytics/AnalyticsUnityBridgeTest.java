/*
 * Follows analytics events from Unity through the built platform to the stub collector and back to
 * Unity, and checks that the legacy static AnalyticsWrapper drives the same manager. The manager,
 * the wrapper and the Topaz client are process-wide statics, so each test clears them first, and
 * the callbacks and the platform are torn down afterwards. Delivered events are read from the
 * native calls that UnityOutput captures. Uploads are checked through
 * PlayerServicesRoutes.received, which takes repeated upload requests with the main looper idled
 * between them. The legacy-wrapper tests skip the platform and listen on the wrapper's manager
 * directly.
 */
package com.beltatia.platform_unity.services.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltatia.platform.services.analytics.AnalyticsListener;
import com.beltatia.platform.services.analytics.AnalyticsManager;
import com.beltatia.platform.services.analytics.topaz.TopazClient;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;
import stubserver.PlayerServicesRoutes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUnityBridgeTest {

    /** The analytics manager and Topaz live as long as the process; each test starts as a fresh one. */
    @Before
    public void freshProcess() {
        // Clearing these singletons makes the next Init or build create new ones, instead of
        // reusing one that still holds a previous test's listeners or session.
        AnalyticsWrapper.instance = null;
        AnalyticsManager.instance = null;
        TopazClient.resetInternalState();
    }

    @After
    public void dispose() {
        // Both callbacks into Unity are switched off again; the custom-analytics test relies on
        // forwarding staying off until it calls enable.
        AnalyticsUnityBridge.disableEventDeliveryCallback();
        CustomAnalyticsUnityBridge.disable();
        WildlifePlatformUnityBridge.dispose();
        // Cleared again because both build and Init set it.
        AnalyticsWrapper.instance = null;
    }

    private static Activity build(String config) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before build, so the platform is built against this activity.
        UnityPlayer.currentActivity = activity;
        // Only the success flag of the build answer is asserted.
        assertTrue(WildlifePlatformUnityBridge.build(config).contains("\"success\":true"));
        return activity;
    }

    /**
     * The session opens on a worker thread and Topaz runs queued work on the main thread; each call asks for one
     * more upload, until the collector has received the data point.
     */
    private static void uploadUntilReceived(String dataPoint) throws InterruptedException {
        // Runs at most 120 rounds of 250 ms, about 30 seconds. received() is checked before each
        // round, so no further upload is requested once the data point has arrived.
        for (int i = 0; i < 120 && !PlayerServicesRoutes.received().contains(dataPoint); i++) {
            AnalyticsUnityBridge.triggerAllEventsUpload();
            Thread.sleep(250);
            // Idling after the sleep runs the main-thread work that the upload request queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PlayerServicesRoutes.received().toString(), PlayerServicesRoutes.received().contains(dataPoint));
    }

    @Test
    public void eventsReachTheCollectorAndComeBackToUnityButABlocklistedOneDoesNot() throws Exception {
        BackendServer.start();
        build("{\"projectId\":\"demo\",\"analytics\":{}}");
        try (UnityOutput unity = new UnityOutput()) {
            AnalyticsUnityBridge.enableEventDeliveryCallback();
            AnalyticsUnityBridge.sendEvent("{\"eventId\":\"level_start\",\"parameters\":{\"level\":\"1\"}}");
            AnalyticsUnityBridge.sendEvent("{\"eventId\":\"tutorial_done\",\"parameters\":{},\"oneTime\":true}");
            // The blocklist covers only events sent after it, so the two earlier events still go
            // out while ad_click is dropped.
            AnalyticsUnityBridge.applyBlocklist("{\"blockedEventIds\":[\"ad_click\"]}");
            AnalyticsUnityBridge.sendEvent("{\"eventId\":\"ad_click\",\"parameters\":{}}");
            // Input that is not JSON must not throw; the test asserts nothing else about it.
            AnalyticsUnityBridge.sendEvent("not json");

            // The platform's own events (its authentication, its configuration fetch) may reach Unity meanwhile.
            assertTrue(unity.text(), unity.text().contains("[unity native] AnalyticsUnityBridge.nativeOnEventDelivered(\"{\"eventId\":\"level_start\",\"parameters\":{\"level\":\"1\"},\"oneTime\":false}\")"));
            // The check runs over the whole captured text, so ad_click reached Unity in no form.
            assertFalse(unity.text(), unity.text().contains("\"eventId\":\"ad_click\""));
            // oneTime is carried over from the JSON; when it is absent it comes out false, as the
            // level_start line shows.
            assertTrue(unity.text(), unity.text().contains("nativeOnEventDelivered(\"{\"eventId\":\"tutorial_done\",\"parameters\":{},\"oneTime\":true}\")"));
        }
        // Uploads are checked after UnityOutput is closed. Event data points arrive prefixed e:
        // and tracked screens sc:.
        uploadUntilReceived("e:level_start");
        assertFalse(PlayerServicesRoutes.received().contains("e:ad_click"));
        // Init on the built platform refreshes the manager that stands rather than making another.
        Object built = AnalyticsWrapper.instance;
        AnalyticsWrapper.Init(UnityPlayer.currentActivity, false);
        assertSame(built, AnalyticsWrapper.instance);
        // The legacy statics reach the built platform's analytics (Topaz drops a screen tagged before its session opens).
        AnalyticsWrapper.TrackScreen("menu");
        uploadUntilReceived("sc:menu");
        // The opened session's last access, kept for the next start's readers, is a date as theirs are.
        String lastAccess = UnityPlayer.currentActivity.getSharedPreferences("BriraRix_Localytics", 0).getString("last_access", "");
        // Only the shape is checked: four, two and two digits separated by dashes.
        assertTrue(lastAccess, lastAccess.matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void eventsForTheCustomAnalyticsInstanceAreForwardedToUnity() {
        // forwardToCustomAnalytics lets events reach the custom bridge, but only once enable has
        // been called.
        build("{\"projectId\":\"demo\",\"analytics\":{\"forwardToCustomAnalytics\":true}}");
        try (UnityOutput unity = new UnityOutput()) {
            AnalyticsWrapper.LogEvent("shop_open", Map.of("tab", "gems"), false);
            assertFalse(unity.text().contains("nativeOnCustomAnalyticsEvent"));

            CustomAnalyticsUnityBridge.enable();
            AnalyticsWrapper.LogEvent("shop_open", Map.of("tab", "gems"), false);

            assertTrue(unity.text(), unity.text().contains("CustomAnalyticsUnityBridge.nativeOnCustomAnalyticsEvent(\"{\"eventId\":\"shop_open\",\"parameters\":{\"tab\":\"gems\"},\"oneTime\":false}\")"));
            // The last argument of LogEvent, true, shows up as oneTime in the forwarded JSON.
            AnalyticsWrapper.LogEvent("first_open", Map.of(), true);
            assertTrue(unity.text(), unity.text().contains("{\"eventId\":\"first_open\",\"parameters\":{},\"oneTime\":true}"));
        }
    }

    /** What the legacy wrapper's manager posts from now on: each event's name, parameters and uniqueness. */
    private static List<String> postedEvents() {
        // The list fills as events are posted. Callers read it after logging, and the listener
        // stays on the manager until the instance is cleared.
        List<String> posted = new ArrayList<>();
        // Only events posted after this call are recorded, so each test calls it right after Init.
        AnalyticsWrapper.instance.addListener(new AnalyticsListener() {
            @Override public void onSessionStarted() { }
            @Override public void onSessionEnded() { }
            @Override public void onEventPosted(String name, Map<String, String> params, boolean unique) {
                posted.add(name + params + unique);
            }
        });
        return posted;
    }

    @Test
    public void theLegacyWrapperLogsEventsAndAddsHeaders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that Init below creates a manager for this activity.
        AnalyticsWrapper.instance = null;
        AnalyticsWrapper.Init(activity, false);
        List<String> posted = postedEvents();

        AnalyticsWrapper.AddHeaderModifier("studio", "demo");
        // Only the first of the two key-value pairs is posted, matching the count 1 that is
        // passed; false makes the event non-unique.
        AnalyticsWrapper.LogEvent("tutorial_done", new String[] {"step", "hint"}, new String[] {"3", "off"}, 1, false);
        AnalyticsWrapper.LogEvent("first_open", Map.of(), true);
        // TrackScreen posts no event, so the list holds only the two LogEvent calls.
        AnalyticsWrapper.TrackScreen("menu");

        assertEquals(List.of("tutorial_done{step=3}false", "first_open{}true"), posted);
        // The header modifier appears in the manager's createHeader result; the cast needs
        // instance to be an AnalyticsManager.
        assertEquals("demo", ((AnalyticsManager) AnalyticsWrapper.instance).createHeader().get("studio"));
        // SetHeader puts build into the same header map.
        AnalyticsWrapper.SetHeader(Map.of("build", "42"));
        assertEquals("42", ((AnalyticsManager) AnalyticsWrapper.instance).createHeader().get("build"));
    }

    /** An install date in C#'s round-trip form does not parse: Init goes on without the date and events flow. */
    @Test
    public void theLegacyWrapperStartsWithAnInstallDateThatDoesNotParse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init must not throw on this date and must leave the wrapper able to post events.
        AnalyticsWrapper.Init(activity, false, null, "account-1", "fiu-1", "iu-1", "2021-03-05T23:30:00.0000000Z",
                "1.0.0", "1", false, null, null);
        List<String> posted = postedEvents();

        AnalyticsWrapper.LogEvent("level_start", Map.of(), false);

        assertEquals(List.of("level_start{}false"), posted);
    }
}
