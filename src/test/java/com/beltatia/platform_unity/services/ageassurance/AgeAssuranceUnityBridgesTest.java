/*
 * Exercises the age-assurance bridges from Java the way Unity's C# side would, inside Robolectric,
 * with the stub backend started before each test. The platform bridge is used after
 * WildlifePlatformUnityBridge.build. Its answers reach Unity as native calls that UnityOutput
 * captures as text, and its last result is read back through readAgeLower and
 * readResolutionStatus. The two standalone AgeAssuranceUnityBridge classes answer through an
 * IAgeAssuranceCallback instead, which records each answer as a string. Answers come back from IO
 * threads, so asynchronous checks poll through await, and after every test the injected signals
 * and the built platform are cleared.
 */
package com.beltatia.platform_unity.services.ageassurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltatia.ageassurance.AdIdSwapperKt;
import com.beltatia.ageassurance.ConfigurationManager;
import com.beltatia.ageassurance.ResolutionStatus;
import com.beltatia.platform.services.ageassurance.adid.LegacyAdIdSwapBridge;
import com.beltatia.platform_unity.ageassurance.AgeAssuranceUnityBridge;
import com.beltatia.platform_unity.ageassurance.IAgeAssuranceCallback;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.BackendServer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AgeAssuranceUnityBridgesTest {
    /**
     * Activity built fresh for each test and set as UnityPlayer.currentActivity before any bridge
     * is built; the standalone bridges also receive it directly.
     */
    private Activity activity;

    @Before
    public void startUnity() {
        // Started before the bridges so that their network calls in these tests, such as the
        // geolocation fetch, reach the stub server.
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void disposePlatform() {
        // Clears the result that one test injects; if it stayed set, a later test would get that
        // player's signals instead of the not-available failure.
        AgeSignalsManagerFactory.signals = null;
        // Releases the platform that build made, so the next test's build starts from nothing.
        WildlifePlatformUnityBridge.dispose();
    }

    /** Runs the main looper until the condition holds: the age-signals answers come back from IO threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 600 rounds of 50 ms, about 30 seconds in all. Idling the main looper runs
        // the callbacks that IO threads posted there, which Robolectric otherwise leaves queued.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a timeout fails with this message instead of letting
        // the test carry on with partial output.
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    /** What Unity's C# callback would receive, one line a call. */
    private static final class Callback implements IAgeAssuranceCallback {
        /**
         * Copy-on-write because answers are added from other threads while the test thread reads
         * the size and the entries inside await.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override public void OnRequestAgeSignalsSuccess(int ageLower, int ageUpper, int status) {
            calls.add("success " + ageLower + " " + ageUpper + " " + status);
        }

        @Override public void OnRequestAgeSignalsFailure(int errorCode, String errorMessage) {
            calls.add("failure " + errorCode + " " + errorMessage);
        }
    }

    @Test
    public void thePlatformBridgeAnswersAvailabilityAndAgeSignalsUpToUnity() throws Exception {
        // The config has an ageAssurance entry, so the platform is built with the service and
        // attach succeeds below.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"ageAssurance\":{}}"));
        try (UnityOutput unity = new UnityOutput()) {
            assertEquals("{\"success\":true}", PlatformAgeAssuranceUnityBridge.attach());
            // Turned on before the requests so that their answers go out as native calls, which
            // UnityOutput captures.
            PlatformAgeAssuranceUnityBridge.enableCallbacks();
            // The int is a request code that the answer's native call repeats as its first
            // argument; it is how the assertions tell the availability answer (3) from the signals
            // answer (4).
            PlatformAgeAssuranceUnityBridge.checkAgeVerificationAvailability(3);
            PlatformAgeAssuranceUnityBridge.requestAgeSignals(4);
            // Only the signals answer is awaited, so the availability answer must already be there
            // when it is asserted just below.
            await(() -> unity.text().contains("nativeOnAgeSignalsCompleted(4,"));

            String text = unity.text();
            assertTrue(text, text.contains("[unity native] PlatformAgeAssuranceUnityBridge.nativeOnAvailabilityCompleted(3, \"{\"success\":true,\"value\":{\"isAvailable\":true}}\")"));
            // The Play age-signals stand-in answers that the API is not available (code -1).
            assertTrue(text, text.contains("nativeOnAgeSignalsCompleted(4, \"{\"success\":false,\"error\":{\"code\":\"REQUEST_FAILED\""));
            assertTrue(text, text.contains("\"requestCode\":-1"));
            // With no signals from Play, the bridge keeps -1 as the lower age.
            assertEquals(-1, PlatformAgeAssuranceUnityBridge.readAgeLower());
            assertEquals(2, PlatformAgeAssuranceUnityBridge.readResolutionStatus());
            assertTrue(text, text.contains("The Play Age Signals API is not available"));
        }
    }

    @Test
    public void thePlatformBridgePassesThePlayersAgeSignalsUpToUnity() throws Exception {
        // A supervised player (Play status 1) aged 13 to 15.
        AgeSignalsManagerFactory.signals = new AgeSignalsResult(1, 13, 15);
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"ageAssurance\":{}}"));
        try (UnityOutput unity = new UnityOutput()) {
            assertEquals("{\"success\":true}", PlatformAgeAssuranceUnityBridge.attach());
            PlatformAgeAssuranceUnityBridge.enableCallbacks();
            PlatformAgeAssuranceUnityBridge.requestAgeSignals(4);
            await(() -> unity.text().contains("nativeOnAgeSignalsCompleted(4,"));

            assertTrue(unity.text(), unity.text().contains(
                    "nativeOnAgeSignalsCompleted(4, \"{\"success\":true,\"value\":{\"ageLower\":13,\"ageUpper\":15,\"verificationStatus\":1}}\")"));
            // readAgeLower returns the value kept from the last answer, 13 here, without making
            // another request.
            assertEquals(13, PlatformAgeAssuranceUnityBridge.readAgeLower());
        }
    }

    @Test
    public void withoutTheServiceThePlatformBridgeAnswersUnavailable() {
        // The config has no ageAssurance entry: the platform builds, but without the service.
        assertEquals("{\"success\":true}", WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\"}"));
        try (UnityOutput unity = new UnityOutput()) {
            assertTrue(PlatformAgeAssuranceUnityBridge.attach().contains("\"code\":\"UNAVAILABLE\""));
            PlatformAgeAssuranceUnityBridge.enableCallbacks();
            // Nothing is awaited: the unavailable answer is already in the text when
            // requestAgeSignals returns, with request code 5 and -1 as requestCode.
            PlatformAgeAssuranceUnityBridge.requestAgeSignals(5);

            assertTrue(unity.text(), unity.text().contains(
                    "nativeOnAgeSignalsCompleted(5, \"{\"success\":false,\"error\":{\"code\":\"UNAVAILABLE\",\"message\":\"Bridge not initialized\",\"requestCode\":-1}}\")"));
        }
    }

    @Test
    public void theStandaloneBridgeAnswersItsCallbackBeforeAndAfterInitialize() throws Exception {
        Callback callback = new Callback();
        // Called before initialize, the callback fails at once with code -1.
        AgeAssuranceUnityBridge.requestAgeSignals(activity, callback);
        assertEquals("failure -1 unity bridge not initialized", callback.calls.get(0));

        // initialize takes a player id and an environment name and returns true.
        assertTrue(AgeAssuranceUnityBridge.initialize("player-1", "development"));
        AgeAssuranceUnityBridge.requestAgeSignals(activity, callback);
        // The second answer comes from an IO thread, hence the wait for two recorded calls.
        await(() -> callback.calls.size() == 2);

        assertEquals("failure -1 The Play Age Signals API is not available. The Play Store app version installed on the device might be old.",
                callback.calls.get(1));
        // A failed request leaves the bridge's resolution status at FAILED and isChild at false.
        assertEquals(ResolutionStatus.FAILED.getValue(), AgeAssuranceUnityBridge.getResolutionStatus());
        assertFalse(AgeAssuranceUnityBridge.isChild());
    }

    @Test
    public void theOlderStandaloneBridgeSwapsTheAdIdWhenItsConfigurationSaysSo() throws Exception {
        Callback callback = new Callback();
        // Before any initialize, the older bridge does not limit the advertising id.
        assertFalse(com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.isLimitingAdIdentifier());

        // The configuration service forces the swap in development.
        assertTrue(com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.initialize(new ConfigurationManager("player-2", "development")));
        com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.requestAgeSignals(activity, callback);
        // Play answers with a failure, yet the configuration that was fetched still switches the
        // limit on.
        await(() -> callback.calls.size() == 1);

        assertTrue(callback.calls.get(0), callback.calls.get(0).startsWith("failure -1 "));
        assertTrue(com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.isLimitingAdIdentifier());
        // The cache holds the service's answer as JSON: forceAdIdSwap true, skipAgeCheck false,
        // and an empty region allowlist.
        assertEquals("{\"forceAdIdSwap\":true,\"skipAgeCheck\":false,\"regionAllowlist\":[]}",
                com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.getAgeAssuranceConfigurationCache());
        // The platform's interceptors find the older library's switch by name.
        assertTrue(new LegacyAdIdSwapBridge().isLegacySwapEnabled());
        // While the swap is on, interceptGetId returns a fixed id instead of null.
        assertEquals("00000000-0000-0000-0000-000000000000", AdIdSwapperKt.interceptGetId());
        // The geolocation is fetched beside the age signals: it is cached once the server has answered.
        await(() -> !com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.getGeolocationCache().isEmpty());
        String geolocation = com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.getGeolocationCache();
        // Both fields are matched as substrings of the cached JSON that the server sent back.
        assertTrue(geolocation, geolocation.contains("\"countryCode\":\"ZZ\"") && geolocation.contains("\"ipAddress\":\"127.0.0.1\""));

        // In production it does not, and the server placed the player in no allowlisted region.
        com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.initialize(new ConfigurationManager("player-2", "production"));
        com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.requestAgeSignals(activity, callback);
        // Each request adds exactly one callback line, so a count of 2 marks the production
        // answer.
        await(() -> callback.calls.size() == 2);
        assertFalse(com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.isLimitingAdIdentifier());
        // The platform's interceptor follows the older bridge's switch back off, and
        // interceptGetId returns null again.
        assertFalse(new LegacyAdIdSwapBridge().isLegacySwapEnabled());
        assertNull(AdIdSwapperKt.interceptGetId());

        // In staging it skips the age check for the region the server places the player in.
        com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.initialize(new ConfigurationManager("player-2", "staging"));
        com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.requestAgeSignals(activity, callback);
        // The third answer; the staging region skip turns limiting on again.
        await(() -> callback.calls.size() == 3);
        assertTrue(com.beltatia.ageassurance_unity.AgeAssuranceUnityBridge.isLimitingAdIdentifier());
    }
}
