/*
 * Checks the player-consent bridges that Unity calls. The platform is built with or without a
 * playerConsent block, and attach reports whether advertising consent is enabled. Consent changes,
 * the settle flow and privacy options then answer Unity either as returned JSON or as native
 * callbacks carrying the integer id Unity passed. Each test sets UnityPlayer.currentActivity first
 * and disposes the platform afterwards, so no build carries over. The last test drives the
 * advertising consent bridge directly through a registered callback rather than through the
 * platform.
 */
package com.beltatia.platform_unity.services.playerconsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.core.playerconsent.advertising.AdvertisingConsentUnityBridge;
import com.beltatia.platform_unity.services.core.playerconsent.advertising.IAdvertisingConsentCallback;
import com.beltatia.testing.UnityOutput;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerConsentUnityBridgeTest {

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void disposePlatform() {
        WildlifePlatformUnityBridge.dispose();
    }

    private static void build(String config) {
        // Unlike a contains check, this requires the build answer to be exactly the bare success
        // object.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build(config));
    }

    @Test
    public void consentIsChangedSettledAndThePrivacyOptionsCloseUpToUnity() {
        build("{\"projectId\":\"demo\",\"playerConsent\":{\"advertisingConsentEnabled\":true}}");
        try (UnityOutput unity = new UnityOutput()) {
            // attach runs before callbacks are enabled; its own answer is returned, not sent as a
            // callback.
            assertEquals("{\"success\":true,\"value\":{\"advertisingConsentEnabled\":true}}", PlayerConsentUnityBridge.attach());
            PlayerConsentUnityBridge.enableCallbacks();
            // Consenting moves the status to 2, forbidding moves it to 3 further down, and each
            // change reports statusChanged true.
            assertEquals("{\"statusChanged\":true,\"status\":2}", PlayerConsentUnityBridge.consentToDataCollection());
            assertEquals(2, PlayerConsentUnityBridge.readConsentStatus());
            // The ids 7 and 8 come back as the first argument of nativeOnSettled and
            // nativeOnPrivacyOptionsClosed; the idle below runs the callbacks that were posted to
            // the main looper.
            PlayerConsentUnityBridge.settle(7);
            PlayerConsentUnityBridge.showPrivacyOptions(8);
            shadowOf(Looper.getMainLooper()).idle();

            String text = unity.text();
            // The UMP stand-in answers that no consent is required.
            assertTrue(text, text.contains("[unity native] PlayerConsentUnityBridge.nativeOnSettled(7, \"{\"outcome\":\"NotApplicable\""));
            // An empty second argument means the privacy options closed without an error.
            assertTrue(text, text.contains("[unity native] PlayerConsentUnityBridge.nativeOnPrivacyOptionsClosed(8, \"\")"));
            assertEquals("{\"statusChanged\":true,\"status\":3}", PlayerConsentUnityBridge.forbidDataCollection());
            // The UMP stand-in requires no privacy options, and the scripted provider does not know this command.
            assertFalse(PlayerConsentUnityBridge.readIsPrivacyOptionsRequired());
            assertTrue(PlayerConsentUnityBridge.driveScriptedProvider("{\"command\":\"dance\"}").startsWith("{\"handled\":false,"));
        }
    }

    @Test
    public void withoutTheAdvertisingModuleThePrivacyOptionsAnswerUnavailable() {
        build("{\"projectId\":\"demo\",\"playerConsent\":{}}");
        try (UnityOutput unity = new UnityOutput()) {
            // With no advertisingConsentEnabled in the config, attach reports false.
            assertEquals("{\"success\":true,\"value\":{\"advertisingConsentEnabled\":false}}", PlayerConsentUnityBridge.attach());
            PlayerConsentUnityBridge.enableCallbacks();
            // This failure reaches Unity with no looper idle, so it is delivered before
            // showPrivacyOptions returns.
            PlayerConsentUnityBridge.showPrivacyOptions(9);

            assertTrue(unity.text(), unity.text().contains("nativeOnPrivacyOptionsClosed(9, \"{\"code\":\"UNAVAILABLE\""));
        }
    }

    @Test
    public void aBuildWithoutPlayerConsentIsRefusedAtAttach() {
        build("{\"projectId\":\"demo\"}");
        // Without a playerConsent block, attach is refused as UNAVAILABLE and the consent status
        // reads 0.
        assertTrue(PlayerConsentUnityBridge.attach().contains("\"code\":\"UNAVAILABLE\""));
        assertEquals(0, PlayerConsentUnityBridge.readConsentStatus());
    }

    @Test
    public void theAdvertisingConsentFlowSettlesThroughTheUnityCallback() {
        List<String> settled = new ArrayList<>();
        List<String> closed = new ArrayList<>();
        // The callback only collects the JSON it receives, so the assertions can count deliveries.
        AdvertisingConsentUnityBridge.registerCallback(new IAdvertisingConsentCallback() {
            @Override public void OnFlowSettled(String snapshotJson) { settled.add(snapshotJson); }
            @Override public void OnPrivacyOptionsClosed(String errorJson) { closed.add(errorJson); }
        });
        AdvertisingConsentUnityBridge.reset();
        // Before start there is no flow whose privacy options could show.
        AdvertisingConsentUnityBridge.showPrivacyOptions();
        // Once started and idled, the flow settles exactly once with outcome NotApplicable.
        AdvertisingConsentUnityBridge.start(5000, 10000, 1000, 3, "", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, closed.size());
        // The earlier showPrivacyOptions call was answered once, with an InvalidOperation error.
        assertTrue(closed.get(0), closed.get(0).contains("InvalidOperation"));
        assertEquals(1, settled.size());
        assertTrue(settled.get(0), settled.get(0).contains("\"outcome\":\"NotApplicable\""));
    }
}
