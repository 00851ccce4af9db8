/*
 * Checks the identification bridge on a platform that BuiltPlatform has built and authenticated.
 * It compares the player with the authenticated account, and the install id with the device id.
 * Players set from Unity are tested, including unreadable ones, as is a callback enabled before
 * the platform exists. Session counts and start timestamps are followed across rebuilds on the
 * same device, each separated by a sleep. The static identification and device helpers are read
 * directly against the activity.
 */
package com.beltatia.platform_unity.services.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.beltatia.platform.DeviceInfo;
import com.beltatia.platform.PlatformIdentification;
import com.beltatia.platform.PlatformPlayer;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.authentication.AuthenticationUnityBridge;
import com.beltatia.testing.BuiltPlatform;
import com.beltatia.testing.UnityOutput;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentificationUnityBridgeTest {
    private Activity activity;

    @Before
    public void buildThePlatform() throws Exception {
        // The activity is kept because the static helpers in theStaticsAnswerFromTheDevice take a
        // context.
        activity = BuiltPlatform.authenticated();
    }

    @After
    public void release() {
        WildlifePlatformUnityBridge.dispose();
    }

    @Test
    public void thePlayerIsTheAuthenticatedAccountOnThisDevicesInstall() {
        JsonObject account = JsonParser.parseString(AuthenticationUnityBridge.loadCurrentAccount()).getAsJsonObject();
        JsonObject player = JsonParser.parseString(IdentificationUnityBridge.getPlayerJson()).getAsJsonObject();
        // The player is the authenticated account: its accountId is the account's id.
        assertEquals(account.get("id").getAsString(), player.get("accountId").getAsString());
        // The player's authentication token is the account's security token.
        assertEquals(account.get("securityToken").getAsString(), player.get("authenticationToken").getAsString());

        String deviceId = IdentificationUnityBridge.getDeviceId();
        assertFalse(deviceId.isEmpty());
        JsonObject install = JsonParser.parseString(IdentificationUnityBridge.getCurrentInstallJson()).getAsJsonObject();
        // The current install is identified by the same value as the device id.
        assertEquals(deviceId, install.get("gameInstallId").getAsString());
        assertEquals("demo:staging", IdentificationUnityBridge.getTenantId());
        // The first build on this device counts as session 1.
        assertEquals(1L, IdentificationUnityBridge.getSessionCount());
    }

    @Test
    public void aPlayerFromUnityReplacesTheStoredOneAndAnUnreadableOneIsIgnored() {
        IdentificationUnityBridge.enablePlayerUpdatedCallback();
        try (UnityOutput unity = new UnityOutput()) {
            IdentificationUnityBridge.setPlayer("{\"accountId\":\"unity-player\",\"name\":\"Ann\",\"authenticationToken\":\"t\"}");
            // Text that is not JSON is ignored, so the player set just before stays stored.
            IdentificationUnityBridge.setPlayer("not json");

            JsonObject player = JsonParser.parseString(IdentificationUnityBridge.getPlayerJson()).getAsJsonObject();
            assertEquals("unity-player", player.get("accountId").getAsString());
            assertEquals("Ann", player.get("name").getAsString());
            // The update callback fires for the accepted player.
            assertTrue(unity.text().contains("IdentificationUnityBridge.nativeOnPlayerUpdated()"));
        }
    }

    @Test
    public void eachStartReportsTheStartOfTheSessionBeforeIt() throws Exception {
        // Each restart sleeps 1.1 s, so consecutive session starts differ even if they are kept to
        // whole seconds.
        long first = IdentificationUnityBridge.getCurrentSessionStartTimestamp();
        long second = restartAfterASecond();
        // After a rebuild, the previous session's start becomes the last session start.
        assertEquals(first, IdentificationUnityBridge.getLastSessionStartTimestamp());
        restartAfterASecond();
        assertEquals(second, IdentificationUnityBridge.getLastSessionStartTimestamp());
        // Three builds on the same device give a session count of 3.
        assertEquals(3L, IdentificationUnityBridge.getSessionCount());
    }

    /** The game started again (the platform built anew on the same device); answers the new session's start. */
    private static long restartAfterASecond() throws InterruptedException {
        Thread.sleep(1_100);
        WildlifePlatformUnityBridge.dispose();
        // The rebuild goes through BuiltPlatform with the same project and environment, so it
        // counts as the same tenant and device.
        BuiltPlatform.build("{\"projectId\":\"demo\",\"environment\":\"staging\"}");
        return IdentificationUnityBridge.getCurrentSessionStartTimestamp();
    }

    @Test
    public void theStaticsAnswerFromTheDevice() throws Exception {
        assertEquals("1", PlatformIdentification.getBuildNumber(activity)); // the manifest's versionCode
        assertEquals(Build.MODEL, PlatformPlayer.getDeviceName());
        assertEquals("00000000-0000-0000-0000-000000000000", PlatformIdentification.getAdId(activity));
        // Limited ad tracking is reported as on, which matches the DENIED status seen in the
        // tracking transparency test.
        assertTrue(PlatformIdentification.getLimitedAdTrackingEnabled(activity));
        assertEquals("en", DeviceInfo.getLanguageCode());
        // The region comes from the activity and, with Robolectric's default locale, is US.
        assertEquals("US", DeviceInfo.getRegionCode(activity));
    }

    @Test
    public void aPlayerUpdatedCallbackEnabledBeforeTheBuildRelaysTheBuiltPlatformsChanges() {
        // The platform is disposed first, so the callback is enabled while no platform exists.
        WildlifePlatformUnityBridge.dispose();
        IdentificationUnityBridge.enablePlayerUpdatedCallback();
        try (UnityOutput unity = new UnityOutput()) {
            BuiltPlatform.build("{\"projectId\":\"demo\",\"environment\":\"staging\"}");
            IdentificationUnityBridge.setPlayer("{\"accountId\":\"unity-player\",\"name\":\"Ann\",\"authenticationToken\":\"t\"}");

            // The callback enabled before the build still reports a player set on the platform
            // built afterwards.
            assertTrue(unity.text().contains("IdentificationUnityBridge.nativeOnPlayerUpdated()"));
        }
    }
}
