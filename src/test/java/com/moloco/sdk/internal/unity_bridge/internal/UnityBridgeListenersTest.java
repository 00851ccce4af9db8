/*
 * Builds the nested classes of a with a main-thread handler and a Unity-side callback, feeds them
 * Moloco ads and errors, and records what the callbacks receive as strings. The tests require the
 * list to stay empty until the main looper is idled, then to hold every event in the order it was
 * fed.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.internal.unity_bridge.a;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeListenersTest {

    /**
     * Handler on the main looper; under Robolectric its posts wait until the looper is idled,
     * which each test does explicitly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each Unity callback appends one short string, so a single list comparison checks both
     * content and order.
     */
    private final List<String> unity = new ArrayList<>();

    @Test
    public void aLoadKeepsTheAdUnderItsIdAndUnityHearsOfItOnTheHandlersThread() {
        a bridge = new a();
        InterstitialAd ad = new InterstitialAd() { };
        MolocoUnityLoadCallback callback = new MolocoUnityLoadCallback() {
            @Override public void onAdLoadFailed(String id, MolocoAdError error) { unity.add("failed " + id + " " + error.getDescription()); }
            @Override public void onAdLoadSuccess(String id) { unity.add("loaded " + id); }
        };

        // The loaded ad must be kept under the name menu, not under unit-1; the failed shop load
        // must add nothing, so the map size stays 1.
        new a$a(bridge, "menu", ad, handler, callback).onAdLoadSuccess(new MolocoAd("unit-1"));
        new a$a(bridge, "shop", new InterstitialAd() { }, handler, callback).onAdLoadFailed(new MolocoAdError("unit-2", "no fill"));

        assertSame(ad, bridge.getA().get("menu"));
        assertEquals(1, bridge.getA().size());
        assertTrue(unity.isEmpty());
        // Only after idling does the list fill, with the load success before the failure, as they
        // were fed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded menu", "failed shop no fill"), unity);
    }

    @Test
    public void showEventsReachUnityUnderTheAdUnitOfTheAdOrTheError() {
        a$b listener = new a$b(handler, new MolocoUnityShowCallback() {
            @Override public void onAdClicked(String adUnitId) { unity.add("clicked " + adUnitId); }
            @Override public void onAdHidden(String adUnitId) { unity.add("hidden " + adUnitId); }
            @Override public void onAdShowFailed(String adUnitId, MolocoAdError error) { unity.add("show failed " + adUnitId + " " + error.getDescription()); }
            @Override public void onAdShowSuccess(String adUnitId) { unity.add("shown " + adUnitId); }
        });

        // The show events carry unit-1 from the ad and the failure carries unit-2 from the error;
        // the expected list requires Unity to get that id together with the error's description.
        listener.onAdShowSuccess(new MolocoAd("unit-1"));
        listener.onAdClicked(new MolocoAd("unit-1"));
        listener.onAdHidden(new MolocoAd("unit-1"));
        listener.onAdShowFailed(new MolocoAdError("unit-2", "expired"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("shown unit-1", "clicked unit-1", "hidden unit-1", "show failed unit-2 expired"), unity);
    }
}
