/*
 * Exercises four bridges against a platform built for project demo in staging on a local backend,
 * which is disposed after each test. Device info is read synchronously, both before and after
 * dispose. Telemetry, tracking transparency and reference echoes report to Unity through printed
 * callbacks, which the tests read from the captured Unity output, waiting where the work runs on
 * another thread. The reference service also stores a record, which survives a second initialize.
 */
package com.beltatia.platform_unity.services.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

import com.beltatia.platform.api.trackingtransparency.TrackingTransparencyStatus;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.deviceinfo.DeviceInfoUnityBridge;
import com.beltatia.platform_unity.services.reference.ReferenceUnityBridge;
import com.beltatia.platform_unity.services.telemetry.PlatformTelemetryUnityBridge;
import com.beltatia.platform_unity.services.trackingtransparency.TrackingTransparencyUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.beltatia.testing.Waiting;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;
import stubserver.PlatformRoutes;

/** Device info, telemetry, tracking transparency and the reference service, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceBridgesTest {

    @Before
    public void buildThePlatform() {
        BackendServer.start();
        // The activity must be set before build because the platform takes its context from
        // UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"environment\":\"staging\"}");
    }

    @After
    public void release() {
        WildlifePlatformUnityBridge.dispose();
    }

    @Test
    public void deviceInfoAnswersTheDevicesFixedAndMutableValues() {
        JsonObject fixed = JsonParser.parseString(DeviceInfoUnityBridge.getFixedValuesJson()).getAsJsonObject();
        // The fixed values are copied from android.os.Build, so they match whatever Robolectric's
        // build reports.
        assertEquals(Build.MODEL, fixed.get("model").getAsString());
        assertEquals(Build.VERSION.SDK_INT, fixed.get("apiLevel").getAsInt());

        JsonObject mutable = JsonParser.parseString(DeviceInfoUnityBridge.getMutableValuesJson()).getAsJsonObject();
        // Robolectric's default locale is en-US, which gives these language and country codes.
        assertEquals("en", mutable.get("languageCode").getAsString());
        assertEquals("US", mutable.get("countryCode").getAsString());
        assertTrue(mutable.get("isGooglePlayServicesAvailable").getAsBoolean());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 MiB plus 5 bytes is set so that the conversion to megabytes must drop the extra bytes:
        // 3,145,733 / 1,048,576 = 3.
        memory.availMem = 3L * 1024 * 1024 + 5;
        shadowOf(UnityPlayer.currentActivity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // Memory is read at call time, so the shadow's new MemoryInfo is seen even though the
        // platform was built earlier.
        assertEquals(3L, DeviceInfoUnityBridge.getAvailableMemoryMB());

        WildlifePlatformUnityBridge.dispose();
        // Once the platform is disposed, the bridge answers an empty string instead of JSON.
        assertEquals("", DeviceInfoUnityBridge.getFixedValuesJson());
    }

    @Test
    public void telemetryFlushesOnlyWhileThePlayerIsSampled() throws Exception {
        // Callbacks and the counter are set up before Unity output is captured, so only what
        // follows is checked.
        PlatformTelemetryUnityBridge.enableCallbacks();
        PlatformTelemetryUnityBridge.createCounter("test.launches", "launches", "1", "{}");
        try (UnityOutput unity = new UnityOutput()) {
            PlatformTelemetryUnityBridge.addCounter("test.launches", 2, "{}");
            PlatformTelemetryUnityBridge.flush();
            // No sampling rate has been given yet, so the player is not sampled and flush prints
            // no completion.
            assertFalse(unity.text().contains("nativeOnFlushed"));

            PlatformTelemetryUnityBridge.updateSamplingRate(1.0);
            assertTrue(PlatformTelemetryUnityBridge.isEnabled());
            // The sampling change is reported synchronously, which is why this is asserted without
            // waiting.
            assertTrue(unity.text().contains("PlatformTelemetryUnityBridge.nativeOnSamplingUpdated(true)"));
            PlatformTelemetryUnityBridge.flush();
            // The flush itself runs asynchronously, so the test waits for its callback before
            // reading the last flush's JSON.
            Waiting.until(() -> unity.text().contains("PlatformTelemetryUnityBridge.nativeOnFlushed()"), 30_000);
            assertTrue(PlatformTelemetryUnityBridge.getLastFlushJson().contains("\"name\":\"test.launches_1\""));
            // The metric also has to reach the backend's metrics route, which may happen after the
            // callback.
            Waiting.until(() -> PlatformRoutes.metrics().contains("test.launches_1"), 30_000);

            PlatformTelemetryUnityBridge.updateSamplingRate(0.0);
            // A rate of 0.0 stops sampling again and is announced with false.
            assertFalse(PlatformTelemetryUnityBridge.isEnabled());
            assertTrue(unity.text().contains("PlatformTelemetryUnityBridge.nativeOnSamplingUpdated(false)"));
        }
    }

    @Test
    public void trackingTransparencyResolvesFromTheAdvertisingIdService() throws Exception {
        try (UnityOutput unity = new UnityOutput()) {
            // The callback is enabled before waiting because resolution happens on another thread.
            TrackingTransparencyUnityBridge.enableStatusResolvedCallback();

            // The stand-in for Play services' advertising id limits tracking; it resolves on its own thread.
            Waiting.until(() -> unity.text().contains("nativeOnStatusResolved"), 30_000);
            int status = TrackingTransparencyUnityBridge.readStatus();
            // The bridge reports the status as its wire value, here the value for DENIED.
            assertEquals(TrackingTransparencyStatus.DENIED.getWireValue(), status);
            // After trimming the final newline, the whole Unity output is this single callback,
            // carrying the same number readStatus returned.
            assertEquals("[unity native] TrackingTransparencyUnityBridge.nativeOnStatusResolved(" + status + ")", unity.text().trim());
            assertEquals("00000000-0000-0000-0000-000000000000", TrackingTransparencyUnityBridge.readAdvertisementId());
        }
    }

    @Test
    public void theReferenceKeepsItsRecordAndEchoesOnFlush() {
        // A name of only whitespace is refused with a JSON error string, not an exception.
        assertTrue(ReferenceUnityBridge.initialize("{\"name\":\" \"}").contains("INVALID_CONFIG"));
        assertEquals("{\"success\":true}", ReferenceUnityBridge.initialize("{\"name\":\"test\",\"initialValue\":5}"));
        String record = ReferenceUnityBridge.getRecordJson();
        assertTrue(record.contains("\"identifier\""));
        ReferenceUnityBridge.increaseMutableValue();
        // The initial value 5, increased once, gives 6.
        assertEquals(6, ReferenceUnityBridge.getMutableValue());

        ReferenceUnityBridge.enableEchoCompletion();
        try (UnityOutput unity = new UnityOutput()) {
            ReferenceUnityBridge.echo("hello", 31);
            ReferenceUnityBridge.echo(" ", 32);
            // Echoes are held back until flushEchoes, so nothing reaches Unity yet.
            assertEquals("", unity.text());

            ReferenceUnityBridge.flushEchoes();
            // On flush, each echo is answered with its own token; a non-blank text comes back as
            // the value.
            assertTrue(unity.text().contains("ReferenceUnityBridge.nativeOnEchoCompleted(31, \"{\"success\":true,\"value\":\"hello\"}\")"));
            // The whitespace-only text is rejected with ECHO_REJECTED under token 32.
            assertTrue(unity.text().contains("ReferenceUnityBridge.nativeOnEchoCompleted(32, \"{\"success\":false,\"error\":{\"code\":\"ECHO_REJECTED\""));
        }
        // The record is kept on disk for the tenant.
        ReferenceUnityBridge.initialize("{\"name\":\"test\"}");
        // The whole record, identifier included, equals the first one, even though this initialize
        // gives no initialValue.
        assertEquals(record, ReferenceUnityBridge.getRecordJson());
    }
}
