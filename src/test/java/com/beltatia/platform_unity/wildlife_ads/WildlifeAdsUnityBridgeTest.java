package com.beltatia.platform_unity.wildlife_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * The ads manager as Unity drives it: initialize with the config the backend stand-in serves, then
 * shows through the MAX stand-in. The bridge keeps one manager a process, so the tests share it.
 */
@RunWith(RobolectricTestRunner.class)
public class WildlifeAdsUnityBridgeTest {
    private static final String PLAYER = "4b8f6f2e-3c1d-4a8e-9a51-0c2d7e5f9b13";
    private static final String[] NONE = new String[0];

    /** What Unity's callbacks received, one line a call. */
    private static final List<String> unity = new CopyOnWriteArrayList<>();
    private static boolean started;

    @Before
    public void startTheAdsManager() {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        if (started) {
            return;
        }
        WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"analytics\":{}}");
        AtomicBoolean initialized = new AtomicBoolean();
        WildlifeAdsUnityBridge.initialize("demo", "production", PLAYER,
                (a, b, c, d, e, f, g, h, i, j, k, l) -> unity.add("cached " + g),
                null, null, null,
                (code, message, mediation, revenue, placement, adType, opportunity, strategy, x, y, z) ->
                        unity.add("display failed " + placement + " " + code),
                (a, b, placement, d, e, f, g, h, i) -> unity.add("rewarded " + placement),
                null, null, null, null, null,
                (adType, placement) -> null,
                false, 5000L, () -> initialized.set(true));
        await(initialized::get);
        AtomicBoolean mediation = new AtomicBoolean();
        WildlifeAdsUnityBridge.initializeMediation(() -> mediation.set(true));
        await(mediation::get);
        started = true;
    }

    @Test
    public void initializeTakesTheServedConfigAndMediationCachesItsAdUnits() {
        assertEquals("demo-production-rewarded", WildlifeAdsUnityBridge.getRewardedAdUnitIds());
        await(() -> unity.contains("cached demo-production-interstitial") && unity.contains("cached demo-production-rewarded"));
        assertTrue(WildlifeAdsUnityBridge.checkInterstitialAdFill("pause_menu"));
    }

    @Test
    public void interstitialsShowUntilTheDailyLimitThenAreRefused() {
        List<String> shown = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 3; i++) {
            WildlifeAdsUnityBridge.showInterstitialAd("level_end", null,
                    (placement, a, b, c, d, e, f, g, h) -> shown.add("closed " + placement),
                    new IAdCallbacks.DisplayedCallback() {
                        @Override
                        public void onSuccess(String placement, int a, double b, int c, String d, String e, String f, String g, String h) {
                            shown.add("displayed " + placement);
                        }

                        @Override
                        public void onError(String placement, int a, double b, int c, String d, String e, String f, String g, String h, int code, String message) {
                            shown.add("refused " + placement + " " + message);
                        }
                    }, NONE, NONE, 0, 3000L);
            await(() -> shown.size() >= 2 || shown.stream().anyMatch(s -> s.startsWith("refused")));
            if (shown.stream().anyMatch(s -> s.startsWith("refused"))) {
                break;
            }
            assertEquals(List.of("displayed level_end", "closed level_end"), shown);
            shown.clear();
        }
        assertEquals(List.of("refused level_end Daily limit reached for placement"), shown);
        assertEquals(0, WildlifeAdsUnityBridge.getRemainingViews("level_end", 1));
    }

    @Test
    public void aRewardedAdGrantsItsReward() {
        AtomicBoolean rewarded = new AtomicBoolean();
        WildlifeAdsUnityBridge.showRewardedAd("double_coins", null,
                (placement, a, b, c, d, e, f, g, h) -> rewarded.set(true),
                (placement, a, b, c, d, e, f, g, h) -> { },
                new IAdCallbacks.DisplayedCallback() {
                    @Override
                    public void onSuccess(String placement, int a, double b, int c, String d, String e, String f, String g, String h) {
                    }

                    @Override
                    public void onError(String placement, int a, double b, int c, String d, String e, String f, String g, String h, int code, String message) {
                    }
                }, NONE, NONE, 0, 3000L);
        await(rewarded::get);
        assertTrue(unity.contains("rewarded double_coins"));
    }

    /** Runs the main looper until the condition holds, as Unity's frames would, for up to ten seconds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
