/*
 * Drives the ads manager through WildlifeAdsUnityBridge as Unity would, and checks what Unity's
 * callbacks and the ads analytics events show. The first test's setup builds the platform,
 * initializes the manager with recording callbacks, then starts mediation. A static flag makes
 * every later test reuse that manager, while each still starts the backend and gets a fresh
 * current activity. All recording callbacks append to one shared list, so assertions look for
 * lines in it rather than its exact contents. await polls while running the main looper's due
 * tasks, and awaitClock also moves the looper's clock so delayed work runs. Tests that arm debug
 * hooks or set metadata put them back in finally blocks, but placement view counts carry over
 * between tests.
 */
package com.beltatia.platform_unity.wildlife_ads;

import static com.beltatia.platform_unity.wildlife_ads.WildlifeAdsLevelPlayTest.NONE;
import static com.beltatia.platform_unity.wildlife_ads.WildlifeAdsLevelPlayTest.displayed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import adsmanager.core.debug.AnalyticsEventDetailsActivity;
import adsmanager.core.debug.DebugActivity;
import adsmanager.core.debug.DebugEventLogOverlay;
import adsmanager.core.debug.ForcedAdBehavior;
import adsmanager.core.debug.R;
import adsmanager.core.debug.SdkDebugHooks;
import adsmanager.core.debug.autowatch.AdCloser;
import adsmanager.core.debug.autowatch.AdHocCloser;
import adsmanager.core.debug.autowatch.AutoClose;
import adsmanager.core.debug.autowatch.CloseSettings;
import adsmanager.core.analytics.DebugAnalyticsEvent;
import adsmanager.core.analytics.DebugAnalyticsEventStore;
import adsmanager.core.api.AdType;
import adsmanager.core.mediation.ImpressionSessionTracker;
import adsmanager.core.mediation.evrovel.IEvrovelSdk;
import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge;
import com.beltatia.testing.UnityOutput;
import com.evrovel.sdk.EvrovelPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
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
    /**
     * The player id given at initialize; the consent test switches to another id and back to this
     * one, so later tests keep the config fetched for it.
     */
    private static final String PLAYER = "4b8f6f2e-3c1d-4a8e-9a51-0c2d7e5f9b13";

    /** What Unity's callbacks received, one line a call. */
    private static final List<String> unity = new CopyOnWriteArrayList<>();
    /**
     * Set only after both initialize and initializeMediation have answered, so a setup that times
     * out is tried again by the next test rather than skipped.
     */
    private static boolean started;

    @Before
    public void startTheAdsManager() {
        // The server start and the fresh activity come before the started check, so every test
        // gets them; the reset also undoes the test that sets the current activity to null.
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        if (started) {
            return;
        }
        // The platform is built before the ads manager initializes, as in the other bridge tests.
        WildlifePlatformUnityBridge.build("{\"projectId\":\"demo\",\"analytics\":{}}");
        AtomicBoolean initialized = new AtomicBoolean();
        // Callbacks are passed by position: the first records each cached ad unit and its revenue,
        // and the float cast rounds the revenue so 1e-5 prints as "1.0E-5".
        WildlifeAdsUnityBridge.initialize("demo", "production", PLAYER,
                (a, b, c, d, e, f, g, h, i, j, k, l) -> {
                    unity.add("cached " + g);
                    unity.add("cached revenue " + (float) e);
                },
                null, record(IAdsDelegateCallbacks.AdClosedCallback.class, "closed", 2),
                record(IAdsDelegateCallbacks.AdDisplayedCallback.class, "displayed", 2),
                (code, message, mediation, revenue, placement, adType, opportunity, strategy, x, y, z) ->
                        unity.add("display failed " + placement + " " + code),
                (a, b, placement, d, e, f, g, h, i) -> unity.add("rewarded " + placement),
                null,
                record(IAdsDelegateCallbacks.BannerAdLoadedCallback.class, "banner loaded", 12),
                null,
                record(IAdsDelegateCallbacks.BannerAdShownCallback.class, "banner shown", 12),
                null,
                (adType, placement) -> null,
                false, 5000L, () -> initialized.set(true));
        await(initialized::get);
        AtomicBoolean mediation = new AtomicBoolean();
        // Mediation starts only after initialize has answered, and its own callback ends setup.
        WildlifeAdsUnityBridge.initializeMediation(() -> mediation.set(true));
        await(mediation::get);
        started = true;
    }

    @Test
    public void initializeTakesTheServedConfigAndMediationCachesItsAdUnits() {
        // The served ad unit ids follow the project and environment given at initialize, "demo"
        // and "production".
        assertEquals("demo-production-rewarded", WildlifeAdsUnityBridge.getRewardedAdUnitIds());
        // Interstitial ids come as one newline-separated string; only the first is checked.
        assertEquals("demo-production-interstitial", WildlifeAdsUnityBridge.getInterstitialAdUnitIds().split("\n")[0]);
        await(() -> unity.contains("cached demo-production-interstitial") && unity.contains("cached demo-production-rewarded"));
        // Fill is checked by placement, and it answers true once the interstitial unit has cached.
        assertTrue(WildlifeAdsUnityBridge.checkInterstitialAdFill("pause_menu"));
        // The stand-in's ads pay 1e-5 USD: worth an asked-for 5e-6 USD, not the served default threshold (1 USD).
        await(() -> WildlifeAdsUnityBridge.hasHighValueAdCached(0.000005));
        // Each paying the stand-in's 1e-5 USD.
        assertTrue(unity.contains("cached revenue 1.0E-5"));
        // The no-argument form uses the served threshold, which these cached ads fall short of.
        assertFalse(WildlifeAdsUnityBridge.hasHighValueAdCached());
        // Mediation watches the app's lifecycle: in the foreground, the banner clock is not paused for background.
        assertFalse(ImpressionSessionTracker.INSTANCE.bannerClockSnapshot().getPausedBy().contains("BACKGROUND"));
    }

    @Test
    public void interstitialsShowUntilTheDailyLimitThenAreRefused() {
        List<String> shown = new CopyOnWriteArrayList<>();
        // At most three shows; the check after the loop then requires that one was refused, so a
        // cap that never refuses within three fails the test.
        for (int i = 0; i < 3; i++) {
            // Each show waits for the interstitial the last close reloads (the show's own wait is 3 s).
            await(() -> WildlifeAdsUnityBridge.checkInterstitialAdFill("level_end"));
            WildlifeAdsUnityBridge.showInterstitialAd("level_end", null,
                    (placement, a, b, c, d, e, f, g, h) -> shown.add("closed " + placement),
                    displayed(shown), NONE, NONE, 0, 3000L);
            // Waits for either a full displayed-then-closed pair or a refusal, whichever comes
            // first.
            await(() -> shown.size() >= 2 || shown.stream().anyMatch(s -> s.startsWith("refused")));
            if (shown.stream().anyMatch(s -> s.startsWith("refused"))) {
                break;
            }
            // Each accepted show reports displayed and then closed, in that order.
            assertEquals(List.of("displayed level_end", "closed level_end"), shown);
            shown.clear();
        }
        // The refused show gets code 5 and the daily-limit message through its own displayed
        // callback.
        assertEquals(List.of("refused level_end 5 Daily limit reached for placement"), shown);
        // The shared display-failed delegate hears the same code 5 for the placement.
        assertTrue(unity.contains("display failed level_end 5"));
        // Unity's delegate heard both shown ads displayed and closed.
        assertEquals(List.of("displayed level_end", "closed level_end", "displayed level_end", "closed level_end"),
                unity.stream().filter(s -> s.endsWith(" level_end")).collect(java.util.stream.Collectors.toList()));
        // After the refusal, no views are left for level_end today.
        assertEquals(0, WildlifeAdsUnityBridge.getRemainingViews("level_end", 1));
    }

    @Test
    public void aRewardedAdGrantsItsReward() {
        await(() -> WildlifeAdsUnityBridge.checkRewardedAdFill("double_coins"));
        // Counts rewarded cache lines so far; the last wait needs one more, which shows a reload
        // after this show.
        long cached = unity.stream().filter("cached demo-production-rewarded"::equals).count();
        AtomicBoolean rewarded = new AtomicBoolean();
        AtomicBoolean displayed = new AtomicBoolean();
        // The two callbacks after the placement are the reward and the close; the parameter keys
        // and values follow, with their count.
        WildlifeAdsUnityBridge.showRewardedAd("double_coins", null,
                (placement, a, b, c, d, e, f, g, h) -> rewarded.set(true),
                (placement, a, b, c, d, e, f, g, h) -> { },
                new IAdCallbacks.DisplayedCallback() {
                    @Override
                    public void onSuccess(String placement, int a, double b, int c, String d, String e, String f, String g, String h) {
                        displayed.set(true);
                    }

                    @Override
                    public void onError(String placement, int a, double b, int c, String d, String e, String f, String g, String h, int code, String message) {
                    }
                }, new String[] {"source"}, new String[] {"shop"}, 1, 3000L);
        await(rewarded::get);
        // Displayed has been heard by the time the reward arrives.
        assertTrue(displayed.get());
        // The show's own params go out on its events.
        assertEquals("shop", lastEvent("ads:view-opportunity").get("source"));
        // The rewarded delegate given at initialize also hears the reward, by placement.
        assertTrue(unity.contains("rewarded double_coins"));
        // The next ad loads once this one closed (the ad-quality inspector hands the load on from its own thread).
        await(() -> unity.stream().filter("cached demo-production-rewarded"::equals).count() > cached);
    }

    @Test
    public void bannersShowHideAndReportTheirSize() {
        WildlifeAdsUnityBridge.showBanner(3);
        // The size array stays empty until a banner is displayed and holds twelve values once it
        // is, so its length is the wait's signal; width and height come first.
        await(() -> WildlifeAdsUnityBridge.getDisplayedBannerSize().length == 12);
        double[] size = WildlifeAdsUnityBridge.getDisplayedBannerSize();
        assertEquals(320.0, size[0], 0.0);
        assertEquals(50.0, size[1], 0.0);
        // At the bottom (3) of the 470 dp high window.
        assertEquals(420.0, size[9], 0.0);
        // Hiding empties the size array again, which the next wait relies on.
        WildlifeAdsUnityBridge.hideBanner();
        await(() -> WildlifeAdsUnityBridge.getDisplayedBannerSize().length == 0);
        // The portrait position (2, the top: under the activity's 56 dp action bar) applies, the screen
        // being upright; destroyed, it is gone.
        WildlifeAdsUnityBridge.showBannerWithPositions(2, 3);
        // The same length check covers the banner shown from the pair of positions.
        await(() -> WildlifeAdsUnityBridge.getDisplayedBannerSize().length == 12);
        assertEquals(56.0, WildlifeAdsUnityBridge.getDisplayedBannerSize()[9], 0.0);
        WildlifeAdsUnityBridge.destroyBanner();
        await(() -> WildlifeAdsUnityBridge.getDisplayedBannerSize().length == 0);

        // The error callback here only records; success shows up as the shown and loaded lines
        // from the initialize-time callbacks.
        WildlifeAdsUnityBridge.showHostedBanner("shop_banner", 0.0, 0.8, 1.0, 0.1,
                (code, message, placement) -> unity.add("hosted error " + placement + " " + code));
        await(() -> unity.contains("banner shown shop_banner"));
        // Loaded is recorded by the time shown is, so it is checked without another wait.
        assertTrue(unity.contains("banner loaded shop_banner"));
        // Hosted banners report the same twelve values, looked up by placement.
        assertEquals(12, WildlifeAdsUnityBridge.getDisplayedHostedBannerSize("shop_banner").length);
        // Hidden, shown again, then destroyed.
        WildlifeAdsUnityBridge.hideHostedBanner("shop_banner");
        // Hiding a hosted banner empties its size, as for the main banner.
        await(() -> WildlifeAdsUnityBridge.getDisplayedHostedBannerSize("shop_banner").length == 0);
        WildlifeAdsUnityBridge.showHostedBanner("shop_banner", 0.0, 0.8, 1.0, 0.1,
                (code, message, placement) -> unity.add("hosted error " + placement + " " + code));
        await(() -> WildlifeAdsUnityBridge.getDisplayedHostedBannerSize("shop_banner").length == 12);
        WildlifeAdsUnityBridge.destroyHostedBanner("shop_banner");
        // Destroying it leaves no size either.
        await(() -> WildlifeAdsUnityBridge.getDisplayedHostedBannerSize("shop_banner").length == 0);
    }

    @Test
    public void aHostedBannerWithNoUnityActivityReachesUnitysHostedBannerErrorWithItsCode() {
        List<String> errors = new CopyOnWriteArrayList<>();
        // The next test's setup sets a current activity again.
        UnityPlayer.currentActivity = null;
        WildlifeAdsUnityBridge.showHostedBanner("shop_banner", 0.0, 0.8, 1.0, 0.1,
                (code, message, placement) -> errors.add(placement + " " + code + " " + message));
        // The error arrives during the call, with no wait: code 21 and the message naming the
        // missing activity.
        assertEquals(List.of("shop_banner 21 no Unity activity"), errors);
    }

    @Test
    public void placementsTakeTheirServedLimitsAndUnknownOnesTheGlobalRules() {
        // pause_menu has a served limit of 5 with the daily cap on; an unknown placement falls
        // back to the global 10 with the cap off.
        assertEquals(5, WildlifeAdsUnityBridge.getMaxViews("pause_menu", 1));
        assertTrue(WildlifeAdsUnityBridge.isMaxImpressionsPerDayEnabled("pause_menu", 1));
        assertEquals(10, WildlifeAdsUnityBridge.getMaxViews("no_such_placement", 1));
        assertFalse(WildlifeAdsUnityBridge.isMaxImpressionsPerDayEnabled("no_such_placement", 1));
        // The daily counts reset at the next local midnight.
        long toMidnight = java.time.Duration.between(java.time.ZonedDateTime.now(),
                java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault())).getSeconds();
        // Two seconds of slack cover the time between computing midnight here and the bridge's
        // reading.
        assertEquals(toMidnight, WildlifeAdsUnityBridge.getSecondsToResetImpressionCount("level_end"), 2.0);
    }

    @Test
    public void aPayingUserGetsNoInterstitialsUntilTheMetadataSaysOtherwise() {
        List<String> shown = new CopyOnWriteArrayList<>();
        IAdCallbacks.DisplayedCallback displayed = new IAdCallbacks.DisplayedCallback() {
            @Override
            public void onSuccess(String placement, int a, double b, int c, String d, String e, String f, String g, String h) {
                shown.add("displayed");
            }

            @Override
            public void onError(String placement, int a, double b, int c, String d, String e, String f, String g, String h, int code, String message) {
                shown.add("refused " + message);
            }
        };
        // With this metadata set the next interstitial is refused; resetting it in finally lets
        // the show after it display.
        WildlifeAdsUnityBridge.setMetadata(true, 499, "tutorial_done", "2026-01-05T10:00:00Z", "whales", "i|level|12", "cohort|A");
        try {
            WildlifeAdsUnityBridge.showInterstitialAd("pause_menu", null, (p, a, b, c, d, e, f, g, h) -> { }, displayed, NONE, NONE, 0, 3000L);
            // Waits for the first answer, displayed or refused.
            await(() -> !shown.isEmpty());
            assertTrue(shown.get(0), shown.get(0).startsWith("refused"));
        } finally {
            // Put back in finally, so a failed assertion does not leave later tests with refused
            // interstitials.
            WildlifeAdsUnityBridge.setMetadata(false, 0, "", "", "", "", "");
        }
        shown.clear();
        // Waits for fill again so that this show is judged on the metadata alone, not on a missing
        // ad.
        await(() -> WildlifeAdsUnityBridge.checkInterstitialAdFill("pause_menu"));
        WildlifeAdsUnityBridge.showInterstitialAd("pause_menu", null, (p, a, b, c, d, e, f, g, h) -> { }, displayed, NONE, NONE, 0, 3000L);
        await(() -> !shown.isEmpty());
        assertEquals("displayed", shown.get(0));
    }

    @Test
    public void consentParamsAndAppEventsReachTheSdksAndTheAdsEvents() throws Exception {
        // The activity is kept because AppLovin's consent setting is read for it.
        Activity activity = UnityPlayer.currentActivity;
        try (UnityOutput output = new UnityOutput()) {
            // Consent reaches MAX and the running Evrovel at once.
            await(() -> EvrovelPlugin._instance != null);
            // _hasConsent is a private static field, so it is read by reflection; getBoolean(null)
            // works only because it is static.
            java.lang.reflect.Field evrovelConsent = EvrovelPlugin.class.getDeclaredField("_hasConsent");
            evrovelConsent.setAccessible(true);
            WildlifeAdsUnityBridge.setUserConsent(false);
            assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
            // Read between the two consent calls, so it holds what the false value set in Evrovel.
            boolean evrovelHeard = evrovelConsent.getBoolean(null);
            WildlifeAdsUnityBridge.setUserConsent(true);
            assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
            assertFalse(evrovelHeard);
            // An allowed config param, then a new player id, each fetch the served config again.
            WildlifeAdsUnityBridge.setConfigParams(new String[] {"attribution_source"}, new String[] {"organic"}, 1);
            // lastEvent takes the first matching event in the store's order, and these waits treat
            // that as the newest.
            await(() -> "params_change".equals(lastEvent("ads:config-fetch").get("config_fetch_trigger")));
            String player = "9d2b7c41-5e3a-4f0b-8c6d-1a2b3c4d5e6f";
            // A new player id triggers another config fetch, and its event carries the new id.
            WildlifeAdsUnityBridge.updatePlayerId(player);
            await(() -> "player_change".equals(lastEvent("ads:config-fetch").get("config_fetch_trigger")));
            assertEquals(player, lastEvent("ads:config-fetch").get("player_id"));
            // Restoring the player id and removing the param give back the setup the other tests
            // expect; the fetches these trigger are not awaited.
            WildlifeAdsUnityBridge.updatePlayerId(PLAYER);
            WildlifeAdsUnityBridge.removeConfigParams(new String[] {"attribution_source"});
            // A custom impression goes out with its revenue, its own params and the custom event params.
            WildlifeAdsUnityBridge.setCustomEventParams(new String[] {"build"}, new String[] {"1204"}, 1);
            // Custom impression params come out with a "custom_" prefix (campaign becomes
            // custom_campaign), while setCustomEventParams keys keep their own names (build).
            WildlifeAdsUnityBridge.logCustomImpression("house", "interstitial", "level_end", "house-unit-1", false, 0.002, true, "USD",
                    new String[] {"campaign"}, new String[] {"spring"}, 1);
            Map<String, Object> impression = lastEvent("ads:view-start");
            // The list comparison needs revenue as the string "0.002", not as a number.
            assertEquals(List.of("house", "0.002", "spring", "1204"), java.util.Arrays.asList(impression.get("provider"), impression.get("revenue"),
                    impression.get("custom_campaign"), impression.get("build")));
            WildlifeAdsUnityBridge.clearCustomEventParams();
            // Empty parameter arrays with a count of 0, so only the custom event params can add
            // build.
            Runnable logImpression = () -> WildlifeAdsUnityBridge.logCustomImpression("house", "interstitial", "level_end",
                    "house-unit-1", false, 0.002, true, "USD", new String[0], new String[0], 0);
            logImpression.run();
            // Clearing the custom event params drops build from the next impression.
            assertFalse(lastEvent("ads:view-start").containsKey("build"));
            // An excluded key leaves every event until the exclusion is cleared; a removed param leaves too.
            WildlifeAdsUnityBridge.setCustomEventParams(new String[] {"build"}, new String[] {"1204"}, 1);
            // build is set again and then excluded, so only the exclusion keeps it off the next
            // event.
            WildlifeAdsUnityBridge.setExcludedEventParams(new String[] {"build"});
            logImpression.run();
            assertFalse(lastEvent("ads:view-start").containsKey("build"));
            WildlifeAdsUnityBridge.clearExcludedEventParams();
            logImpression.run();
            // Once the exclusion is cleared, the still-set param comes back.
            assertEquals("1204", lastEvent("ads:view-start").get("build"));
            WildlifeAdsUnityBridge.removeCustomEventParams(new String[] {"build"});
            logImpression.run();
            assertFalse(lastEvent("ads:view-start").containsKey("build"));
            // An opportunity the game makes is logged under the id it gets back, and so is its failure.
            String opportunity = WildlifeAdsUnityBridge.createAdOpportunity(1, "pause_menu", NONE, NONE, 0);
            assertEquals(opportunity, lastEvent("ads:view-opportunity").get("opportunity_id"));
            WildlifeAdsUnityBridge.logOpportunityFailed(opportunity, 1, "pause_menu", "player left");
            Map<String, Object> failed = lastEvent("ads:view-opportunity-fail");
            assertEquals(List.of(opportunity, "player left"), java.util.Arrays.asList(failed.get("opportunity_id"), failed.get("error_description")));
            WildlifeAdsUnityBridge.trackAppEvent("level_complete", new String[] {"level"}, new String[] {"12"}, 1);
            // The MAX SDK's output line shows that the app event arrived with its params as a map.
            assertTrue(output.text().contains("[applovin] event level_complete {level=12}"));
            // Online under the served offline bypass: not bypassing, the connectors as the device reads them (no
            // telephony: mobile data off), in Unity's field order.
            assertEquals("false|false|true|false|true|query", WildlifeAdsUnityBridge.getOfflineBypassStatus());
        }
    }

    /** The parameters of the latest ads event of that name (none: empty). */
    private static Map<String, Object> lastEvent(String name) {
        // Filters by name and takes the first match; with none, the empty map makes get return
        // null and containsKey false, so nothing throws.
        return DebugAnalyticsEventStore.getShared().getEvents().stream().filter(e -> e.getEventName().equals(name))
                .findFirst().map(DebugAnalyticsEvent::getParameters).orElse(Map.of());
    }

    @Test
    public void anAdTheStrategiesWithholdReachesUnitysDisplayFailedCallbackUnderItsCode() {
        // The debug tools arm the cost-adjusted strategy's verdict that the ad is not worth showing.
        SdkDebugHooks.INSTANCE.setArmedAdBehavior(ForcedAdBehavior.NOT_WORTH_SHOWING);
        try {
            // The ad must be cached first, so the refusal comes from the armed verdict and not
            // from missing fill.
            await(() -> WildlifeAdsUnityBridge.checkInterstitialAdFill("pause_menu"));
            List<String> shown = new CopyOnWriteArrayList<>();
            WildlifeAdsUnityBridge.showInterstitialAd("pause_menu", null, (p, a, b, c, d, e, f, g, h) -> { },
                    WildlifeAdsLevelPlayTest.displayed(shown), NONE, NONE, 0, 3000L);
            await(() -> !shown.isEmpty());
            // The show's own callback gets code 23 and the withheld message.
            assertEquals(List.of("refused pause_menu 23 Ad withheld: worth less than the banner it would displace"), shown);
            // The shared callback carries the code the show's own callback gets (23), not the catch-all.
            assertTrue(unity.contains("display failed pause_menu 23"));
        } finally {
            // Disarmed in finally so that later shows are not withheld.
            SdkDebugHooks.INSTANCE.setArmedAdBehavior(ForcedAdBehavior.NONE);
        }
    }

    @Test
    public void thePlugInsFoundThroughServiceLoaderBidAndStart() {
        // Evrovel starts on MAX once mediation is up; the timings (ms) its init applied reach the SDK the
        // load path reads: the served first-response timeouts and the plug-in's default track cooldown.
        await(() -> EvrovelPlugin._instance != null);
        // Takes the first provider ServiceLoader finds for IEvrovelSdk; the timing checks depend
        // on it being the one Evrovel's init set.
        IEvrovelSdk evrovel = ServiceLoader.load(IEvrovelSdk.class, IEvrovelSdk.class.getClassLoader()).iterator().next();
        // Only the rewarded timeout is waited for; the interstitial timeout and the cooldown are
        // asserted right after it without waiting.
        await(() -> evrovel.firstResponseTimeoutMs(AdType.REWARDED) == 12000L);
        assertEquals(8000L, evrovel.firstResponseTimeoutMs(AdType.INTERSTITIAL));
        assertEquals(1000L, evrovel.getGlobalTrackCooldownMs());
        await(() -> WildlifeAdsUnityBridge.checkRewardedAdFill("double_coins"));
        // Output is captured only from here on, so the bid line can only come from the reload
        // after this show.
        try (UnityOutput output = new UnityOutput()) {
            AtomicBoolean closed = new AtomicBoolean();
            WildlifeAdsUnityBridge.showRewardedAd("double_coins", null, (p, a, b, c, d, e, f, g, h) -> { },
                    (p, a, b, c, d, e, f, g, h) -> closed.set(true), new IAdCallbacks.DisplayedCallback() {
                        @Override
                        public void onSuccess(String placement, int a, double b, int c, String d, String e, String f, String g, String h) {
                        }

                        @Override
                        public void onError(String placement, int a, double b, int c, String d, String e, String f, String g, String h, int code, String message) {
                        }
                    }, NONE, NONE, 0, 3000L);
            // The rewarded ad reloads once it closed, with an APS bid first.
            await(() -> closed.get() && output.text().contains("[aps] bid slot=demo-production-aps-rewarded"));
        }
    }

    @Test
    public void theDebugConsoleShowsItsSectionsAndALoggedEvent() {
        // The console is started as an activity; Robolectric records its intent, which then builds
        // the console.
        WildlifeAdsUnityBridge.showDebugView();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());
        DebugActivity console = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        LinearLayout appInfo = console.findViewById(R.id.app_info_content);
        // The first row of the app info section names the mediation.
        assertEquals("Mediation: MAX", ((TextView) appInfo.getChildAt(0)).getText().toString());

        console.findViewById(R.id.tab_ad_units).performClick();
        LinearLayout units = console.findViewById(R.id.interstitial_ad_units_container);
        // The first card in the interstitial list is the served unit, already loaded.
        assertTrue(((TextView) units.getChildAt(0)).getText().toString().contains("demo-production-interstitial: loaded"));
        // An ad unit loaded by hand through the MAX stand-in gets its card once loaded; an empty id is refused.
        console.findViewById(R.id.manual_load_ad_unit_button).performClick();
        // A click with an empty id only shows the toast; no card is added.
        assertEquals("Enter an ad unit id", ShadowToast.getTextOfLatestToast());
        ((EditText) console.findViewById(R.id.manual_ad_unit_id_input)).setText("manual-unit");
        console.findViewById(R.id.manual_load_ad_unit_button).performClick();
        // The manual load finishes through posted work, so the looper's clock is moved; its card
        // is the third child in the list.
        awaitClock(() -> units.getChildCount() > 2 && ((TextView) units.getChildAt(2)).getText().toString().contains("manual-unit: loaded"));
        // Re-initializing applies the configuration in place and reloads the units.
        console.findViewById(R.id.button_reinitialize_sdk).performClick();
        // Re-initializing reports success only through this toast, so it is awaited.
        awaitClock(() -> "\u2705 SDK re-initialized successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // Refreshing fetches the configuration from the backend again and shows it.
        View refresh = ((ViewGroup) console.findViewById(R.id.button_reinitialize_sdk).getParent()).getChildAt(0);
        assertEquals("Refresh config", ((Button) refresh).getText().toString());
        refresh.performClick();
        awaitClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog shows the refreshed config, starting with the mediation and the log level.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Mediation: MAX\nLog level: "));
        // The event log overlay comes up over the console with the logged ads events.
        ViewGroup bar = (ViewGroup) refresh.getParent().getParent();
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(1).performClick();
        assertTrue(DebugEventLogOverlay.INSTANCE.isShowing());
        // The placement states: what is left of each placement's daily limit.
        console.findViewById(R.id.tab_placement_states).performClick();
        LinearLayout placements = console.findViewById(R.id.placement_states_content);
        // The third row is double_coins with a limit of 3; the count left is read from the bridge
        // when asserting, since earlier tests may have used views.
        assertEquals("double_coins (REWARDED): " + WildlifeAdsUnityBridge.getRemainingViews("double_coins", 0) + " of 3 left today",
                ((TextView) placements.getChildAt(2)).getText().toString());
        console.findViewById(R.id.tab_memory).performClick();
        // The memory tab's status line starts with the free memory.
        assertTrue(((TextView) console.findViewById(R.id.memory_debug_status)).getText().toString().startsWith("Free: "));

        // A cache event's details show the cache attempt it belongs to.
        console.findViewById(R.id.tab_analytics).performClick();
        LinearLayout events = console.findViewById(R.id.analytics_content);
        TextView event = null;
        // Stops at the first row whose text is exactly "ads:cache-success"; with none, the click
        // below throws and fails the test.
        for (int i = 0; event == null && i < events.getChildCount(); i++) {
            TextView row = (TextView) events.getChildAt(i);
            event = "ads:cache-success".contentEquals(row.getText()) ? row : null;
        }
        event.performClick();
        // The row's click opens the details screen, and the event's parameters come in a
        // "parameters" bundle extra.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AnalyticsEventDetailsActivity screen = Robolectric.buildActivity(AnalyticsEventDetailsActivity.class, details).setup().get();
        assertEquals("ads:cache-success", ((TextView) screen.findViewById(R.id.event_name_value)).getText().toString());
        String attempt = details.getBundleExtra("parameters").getString("cache_attempt_id");
        // The stored event is matched by name and cache attempt id, so its own timestamp is
        // compared with the screen's text.
        java.util.Date logged = DebugAnalyticsEventStore.getShared().getEvents().stream()
                .filter(e -> e.getEventName().equals("ads:cache-success") && attempt.equals(e.getCacheAttemptId())).findFirst().get().getTimestamp();
        // The screen formats the timestamp with this pattern in the default locale.
        assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy 'at' HH:mm:ss 'GMT'Z", java.util.Locale.getDefault()).format(logged),
                ((TextView) screen.findViewById(R.id.timestamp_value)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cache_attempt_id_row).getVisibility());
        assertEquals(attempt,
                ((TextView) screen.findViewById(R.id.cache_attempt_id_value)).getText().toString());
        // Each of its parameters, and their count.
        int parameters = details.getBundleExtra("parameters").size();
        assertEquals(String.valueOf(parameters), ((TextView) screen.findViewById(R.id.parameter_count_value)).getText().toString());
        assertEquals(parameters, ((ViewGroup) screen.findViewById(R.id.parameters_container)).getChildCount());
    }

    @Test
    public void theConsoleClosedOnItsMemoryTabLeavesNoRefreshRunning() {
        WildlifeAdsUnityBridge.showDebugView();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so the console can be paused, stopped and destroyed.
        ActivityController<DebugActivity> console = Robolectric.buildActivity(DebugActivity.class, started).setup();
        console.get().findViewById(R.id.tab_memory).performClick();
        // The memory tab is left open as the console is closed, which is when its refresh would
        // keep running.
        console.pause().stop().destroy();
        // The memory line's refresh (every 2 s) ends with the console.
        awaitClock(() -> ShadowLog.getLogsForTag("DebugActivity").stream().anyMatch(log -> log.msg.startsWith("Auto memory status updates stopped")));
    }

    @Test
    public void aConfigErrorForcedFromTheDebugToolsFailsTheConsolesRefresh() {
        WildlifeAdsUnityBridge.showDebugView();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugActivity console = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        // The refresh button is found by position, as in the console test.
        View refresh = ((ViewGroup) console.findViewById(R.id.button_reinitialize_sdk).getParent()).getChildAt(0);
        // As the floating overlay's toggle does: the next config fetch fails as a network error would.
        SdkDebugHooks.INSTANCE.setForceConfigError(true);
        try {
            // The forced error fails this refresh, and the dialog reports it with the
            // network-error message.
            refresh.performClick();
            awaitClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals("Failed to refresh configuration: Network error",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Turned off in finally, so later config fetches succeed.
            SdkDebugHooks.INSTANCE.setForceConfigError(false);
        }
    }

    @Test
    public void theConsoleTurnsTheAutoCloserOnAndOffAndItKeepsItsReport() throws Exception {
        WildlifeAdsUnityBridge.showDebugView();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugActivity console = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        // The bar is the re-initialize button's grandparent; the auto-close button is its
        // second-to-last child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) console.findViewById(R.id.button_reinitialize_sdk).getParent()).getParent();
        Button autoClose = (Button) bar.getChildAt(bar.getChildCount() - 2);
        assertEquals("Auto-close", autoClose.getText().toString());
        // The closer's report is this JSON file in the console's external files directory, read
        // again after each toggle.
        java.io.File report = new java.io.File(console.getExternalFilesDir(null), "ad_hoc_closer.json");
        // A restart turns no engine on that is not running.
        AutoClose.INSTANCE.restart(console);
        assertFalse(AutoClose.INSTANCE.isRunning());

        autoClose.performClick();
        // Turning it on takes effect during the click, and the report already says running with no
        // ads closed.
        assertTrue(AutoClose.INSTANCE.isRunning());
        org.json.JSONObject journal = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(report.toPath())));
        assertEquals("running", journal.getString("state"));
        assertEquals(0, journal.getJSONObject("summary").getInt("ads"));
        // The choice is kept for the next runs; turned off, the closer stops and its report says so.
        assertTrue(CloseSettings.INSTANCE.isAutoCloseEnabled(console));
        autoClose.performClick();
        // Stopping finishes through the looper, so it is awaited.
        awaitClock(() -> !AutoClose.INSTANCE.isRunning());
        journal = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(report.toPath())));
        // The stopped report and the cleared setting both show the choice was turned off.
        assertEquals("stopped", journal.getString("state"));
        assertFalse(CloseSettings.INSTANCE.isAutoCloseEnabled(console));
    }

    @Test
    public void theAdHocCloserTapsTheAdsCloseControlThroughTheAccessibilityCloser() throws Exception {
        // Creating the service runs only onCreate; onServiceConnected is protected, so it is
        // called by reflection.
        ServiceController<AdCloser> service = Robolectric.buildService(AdCloser.class).create();
        AdCloser closer = service.get();
        Method connected = AdCloser.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(closer);
        // The ad's screen: a close button in its top corner, and an install button that is not tapped.
        AccessibilityNodeInfo screen = AccessibilityNodeInfo.obtain();
        screen.setPackageName(closer.getPackageName());
        screen.setBoundsInScreen(new Rect(0, 0, 320, 470));
        for (String label : new String[] {"Install", "Close"}) {
            AccessibilityNodeInfo control = AccessibilityNodeInfo.obtain();
            control.setPackageName(closer.getPackageName());
            control.setContentDescription(label);
            control.setVisibleToUser(true);
            // Close sits near the top right (280 to 310 across, 10 to 40 down); Install sits lower
            // down, and it must not get a tap.
            control.setBoundsInScreen(label.equals("Close") ? new Rect(280, 10, 310, 40) : new Rect(60, 380, 260, 430));
            shadowOf(screen).addChild(control);
        }
        ShadowAccessibilityService device = shadowOf(closer);
        device.setRootInActiveWindow(screen);
        // Every screenshot request fails with an internal error.
        device.setTakeScreenshotErrorCode(AccessibilityService.ERROR_TAKE_SCREENSHOT_INTERNAL_ERROR);

        AtomicBoolean adShowing = new AtomicBoolean(true);
        java.io.File dir = java.nio.file.Files.createTempDirectory("closer").toFile();
        // The two suppliers say whether the ad is showing and whether it has closed; Kotlin
        // function types need kotlin.Unit returned from the two callbacks.
        AdHocCloser adHoc = new AdHocCloser(adShowing::get, () -> !adShowing.get(), dir, () -> kotlin.Unit.INSTANCE,
                status -> kotlin.Unit.INSTANCE, 0L);
        adHoc.start();
        // Moves the clock until the closer has dispatched its first gesture.
        awaitClock(() -> !device.getGesturesDispatched().isEmpty());
        // The tap lands on the close button, and the ad closes.
        ShadowAccessibilityService.GestureDispatch tap = device.getGesturesDispatched().get(0);
        // The ad is marked closed before the tap's completion is reported, so the closer sees the
        // close after that tap.
        adShowing.set(false);
        tap.callback().onCompleted(tap.description());
        java.io.File report = new java.io.File(dir, "ad_hoc_closer.json");
        // The report is polled until it records an ad whose outcome is closed.
        awaitClock(() -> report.exists() && new String(readBytes(report)).contains("\"outcome\": \"closed\""));
        org.json.JSONObject ad = new org.json.JSONObject(new String(readBytes(report))).getJSONArray("ads").getJSONObject(0);
        assertEquals("Close", ad.getString("closed_by"));
        // One tap, by the Close control, and only one gesture sent in all, so Install was never
        // tapped.
        assertEquals(1, ad.getJSONArray("taps").length());
        assertEquals(1, device.getGesturesDispatched().size());
        // The closer is stopped and the service destroyed, so nothing carries into later tests.
        adHoc.stop();
        service.destroy();
    }

    private static byte[] readBytes(java.io.File file) {
        try {
            // IOException is turned into AssertionError so the read can run inside a
            // BooleanSupplier lambda, which cannot throw checked exceptions.
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A callback Unity implements that records its call by the argument at [index]. */
    private static <T> T record(Class<T> type, String what, int index) {
        // Unity's callback interfaces are implemented with a dynamic proxy, so one helper serves
        // any callback type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered without recording: equals by identity, hashCode as
                // 0, and any other, such as toString, as the label.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : what;
            }
            // Every interface method records the same argument index and returns null, which fits
            // callbacks that return nothing.
            unity.add(what + " " + args[index]);
            return null;
        }));
    }

    /** Runs the main looper and its clock until the condition holds, for up to a minute. */
    private static void awaitClock(BooleanSupplier condition) {
        await(() -> {
            // Each poll moves the main looper's clock 100 ms, so delayed tasks run, on top of
            // await's 20 ms real sleeps.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper until the condition holds, as Unity's frames would, for up to a minute (CI's machine is busy). */
    static void await(BooleanSupplier condition) {
        // The deadline is a minute of real time, checked only while the condition is still false.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs the tasks already due without moving the clock; awaitClock moves it.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post their results between
                // polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
