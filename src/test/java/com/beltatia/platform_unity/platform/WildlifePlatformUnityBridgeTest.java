/*
 * Tests WildlifePlatformUnityBridge.build, which turns a JSON config from Unity into a single
 * process-wide platform, and dispose, which releases it. A service is built only when its block
 * appears in the config. build answers {"success":true} or an error holding a code and a message.
 * The project id and environment are also exposed through IdentificationUnityBridge and are
 * cleared by dispose. The code helper pulls the error code out of an answer, and
 * PlatformMigrationUnityBridgeTest uses it too.
 */
package com.beltatia.platform_unity.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.beltatia.platform.api.WildlifePlatform;
import com.beltatia.platform.services.purchases.PurchasesImpl;
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WildlifePlatformUnityBridgeTest {

    @Before
    public void unity() {
        BackendServer.start();
        // build takes its context from this field, and the refusal test clears it to get
        // NO_CONTEXT.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void release() {
        // Disposing after each test keeps the static platform from carrying into the next one.
        WildlifePlatformUnityBridge.dispose();
    }

    @Test
    public void oneConfigBuildsThePlatformWithItsServicesAndDisposeReleasesIt() {
        // Analytics forwarded to custom analytics: the process-wide analytics engine stays unconfigured
        // for the tests that follow.
        String answer = WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"environment\":\"production\","
                + "\"analytics\":{\"forwardToCustomAnalytics\":true},"
                + "\"purchases\":{\"products\":[{\"sku\":\"gems\",\"productType\":0}],\"customMetadata\":{\"store\":\"test\"}},"
                + "\"singular\":{}}");

        assertEquals("{\"success\":true}", answer);
        WildlifePlatform platform = WildlifePlatformUnityBridge.INSTANCE.getPlatform();
        assertNotNull(platform.getAnalytics());
        assertNotNull(platform.getPurchases());
        assertNotNull(platform.getSingular());
        assertEquals("demo", IdentificationUnityBridge.getProjectId());
        assertEquals("production", IdentificationUnityBridge.getEnvironment());
        // The purchases customMetadata is returned as the payload for the configured sku. The odd
        // getter name is how Java sees a Kotlin internal member.
        assertEquals(Collections.singletonMap("store", "test"),
                ((PurchasesImpl) platform.getPurchases()).getPayloads$unity_android_plugin().onPayloadRequested("gems"));

        WildlifePlatformUnityBridge.dispose();
        assertNull(WildlifePlatformUnityBridge.INSTANCE.getPlatform());
        // After dispose the project id reads as an empty string rather than null.
        assertEquals("", IdentificationUnityBridge.getProjectId());
    }

    @Test
    public void aConfigWithoutServiceBlocksLeavesThemOff() {
        WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\"}");

        WildlifePlatform platform = WildlifePlatformUnityBridge.INSTANCE.getPlatform();
        assertNull(platform.getAnalytics());
        assertNull(platform.getPurchases());
        assertNull(platform.getSingular());
    }

    @Test
    public void aConfigWithoutProjectIdOrAnActivityIsRefused() {
        assertEquals("{\"success\":false,\"error\":{\"code\":\"INVALID_CONFIG\",\"message\":\"The platform config requires a project id.\"}}",
                WildlifePlatformUnityBridge.build("{\"projectId\":\" \"}"));
        // Text that is not JSON also gives INVALID_CONFIG, the same code as a blank project id.
        assertEquals("INVALID_CONFIG", code(WildlifePlatformUnityBridge.build("not json")));

        UnityPlayer.currentActivity = null;
        // The config is otherwise valid, so the missing activity is the only reason for the
        // refusal.
        assertEquals("NO_CONTEXT", code(WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\"}")));
        assertNull(WildlifePlatformUnityBridge.INSTANCE.getPlatform());
    }

    static String code(String answer) {
        // Throws when the answer has no error object, which fails the calling test.
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("error").get("code").getAsString();
    }
}
