package com.beltatia.platform_unity.wildlife_ads;

import static com.beltatia.platform_unity.wildlife_ads.WildlifeAdsUnityBridgeTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.BackendServer;

/**
 * The ads manager on LevelPlay: a served config naming LevelPlay as the mediation gets its adapter
 * through ServiceLoader, which loads the config's interstitial and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WildlifeAdsLevelPlayTest {
    static final String[] NONE = new String[0];

    /** What Unity's cached-ad callback received; the bridge keeps one manager a process, so the tests share it. */
    private static List<String> unity;

    @Before
    public void startLevelPlay() {
        if (unity == null) {
            unity = startMediationOf("levelplay-demo");
        }
    }

    @Test
    public void aConfigNamingLevelPlayLoadsAndShowsAnInterstitial() {
        await(() -> unity.stream().anyMatch(s -> s.startsWith("cached levelplay-demo-production-interstitial")));

        List<String> shown = new CopyOnWriteArrayList<>();
        WildlifeAdsUnityBridge.showInterstitialAd("pause_menu", null,
                (placement, a, b, c, d, e, f, g, h) -> shown.add("closed " + placement),
                displayed(shown), NONE, NONE, 0, 3000L);
        await(() -> shown.size() >= 2 || shown.stream().anyMatch(s -> s.startsWith("refused")));
        assertEquals(List.of("displayed pause_menu", "closed pause_menu"), shown);
    }

    @Test
    public void aLevelPlayBannerReportsItsCreativesSize() {
        WildlifeAdsUnityBridge.showBanner(3);
        await(() -> WildlifeAdsUnityBridge.getDisplayedBannerSize().length == 12);
        double[] size = WildlifeAdsUnityBridge.getDisplayedBannerSize();
        // The creative is LevelPlay's BANNER format, the size its view asks for.
        assertEquals(320.0, size[0], 0.0);
        assertEquals(50.0, size[1], 0.0);
    }

    /**
     * Initializes the ads manager from Unity for the project (its config comes from the backend
     * stand-in) and starts its mediation; answers what Unity hears of each cached ad unit.
     */
    static List<String> startMediationOf(String project) {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        WildlifePlatformUnityBridge.build("{\"projectId\":\"" + project + "\",\"analytics\":{}}");
        List<String> unity = new CopyOnWriteArrayList<>();
        AtomicBoolean initialized = new AtomicBoolean();
        WildlifeAdsUnityBridge.initialize(project, "production", "0c2d7e5f-4b8f-4a8e-9a51-3c1d6f2e9b13",
                (a, b, c, d, e, f, g, h, i, j, k, l) -> unity.add("cached " + g + " " + b),
                null, null, null, null, null, null, null, null, null, null,
                (adType, placement) -> null,
                false, 5000L, () -> initialized.set(true));
        await(initialized::get);
        AtomicBoolean mediation = new AtomicBoolean();
        WildlifeAdsUnityBridge.initializeMediation(() -> mediation.set(true));
        await(mediation::get);
        return unity;
    }

    /** Unity's display callback: records "displayed PLACEMENT" or "refused PLACEMENT CODE MESSAGE". */
    static IAdCallbacks.DisplayedCallback displayed(List<String> shown) {
        return new IAdCallbacks.DisplayedCallback() {
            @Override
            public void onSuccess(String placement, int a, double b, int c, String d, String e, String f, String g, String h) {
                shown.add("displayed " + placement);
            }

            @Override
            public void onError(String placement, int a, double b, int c, String d, String e, String f, String g, String h, int code, String message) {
                shown.add("refused " + placement + " " + code + " " + message);
            }
        };
    }
}
