package com.beltatia.testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.platform_unity.services.authentication.AuthenticationUnityBridge;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

import stubserver.BackendServer;

/** Builds the platform as Unity does, against the backend stand-in server. */
public final class BuiltPlatform {
    private BuiltPlatform() {
    }

    /** Builds the "demo" project in staging and waits for its automatic authentication; answers Unity's Activity. */
    public static Activity authenticated() throws InterruptedException {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"environment\":\"staging\"}");
        Waiting.until(() -> AuthenticationUnityBridge.readState().contains("\"status\":2"), 30_000);
        return activity;
    }

    /** Builds the platform with this config for a new Unity Activity, as Unity does; it must succeed. */
    public static void build(String config) {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(WildlifePlatformUnityBridge.build(config).contains("\"success\":true"));
    }
}
