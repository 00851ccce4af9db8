package adsmanager.core

import adsmanager.core.analytics.AnalyticsReporter
import adsmanager.core.analytics.CacheResultAggregator
import adsmanager.core.analytics.CrashReportContext
import adsmanager.core.analytics.DebugAnalyticsEventStore
import adsmanager.core.analytics.FirebaseBreadcrumbs
import adsmanager.core.analytics.SdkSessionKeys
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.HostedBannerFrame
import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.BackToBackConfig
import adsmanager.core.configuration.BannerPlacementConfig
import adsmanager.core.configuration.EcpmMultiplierConfig
import adsmanager.core.configuration.MaxConfig
import adsmanager.core.configuration.InterstitialPlacementConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.NullableInterstitialPlacementConfig
import adsmanager.core.configuration.OfflineBypassConfig
import adsmanager.core.configuration.RewardedPlacementConfig
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.configuration.WildMediationConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.debug.DebugEventLogOverlay
import adsmanager.core.debug.DebugFloatingOverlay
import adsmanager.core.debug.DebugPreferences
import adsmanager.core.debug.SdkDebugHooks
import adsmanager.core.debug.debugLoadAdUnit
import adsmanager.core.debug.debugSnapshot
import adsmanager.core.internal.CacheRequest
import adsmanager.core.internal.LoadTrigger
import adsmanager.core.mediation.AdUnderlayActivity
import adsmanager.core.mediation.IWildBannerAdListener
import adsmanager.core.mediation.IWildFullScreenAdListener
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.wildMediation.WildBannerAdapter
import adsmanager.core.mediation.wildMediation.WildInterstitialAd
import adsmanager.core.mediation.wildMediation.WildInterstitialAdapter
import com.beltatia.testing.BuiltPlatform
import com.beltatia.testing.Waiting
import com.unity3d.player.UnityPlayer
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.BackendServer
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.BooleanSupplier

/**
 * The manager as a game that hands it a default config starts it: in a first session whose served
 * config does not come in time, it starts on the default config and says so; the jobs such a
 * config turns on (Meta ad revenue, the idle interstitial) run from it, and one that refuses the session
 * refuses a hosted banner asked for meanwhile.
 */
@RunWith(RobolectricTestRunner::class)
class WildlifeAdsManagerTest {
    @Test
    fun aFirstSessionOnTheDefaultConfigReportsThatSourceOnItsInitEvents() {
        val manager = startOnTheDefaultConfig(WildAdsConfig(mediation = MediationId.NONE))
        // No mediation caches no ad: no interstitial fill.
        assertFalse(manager.checkInterstitialAdFill("level_end"))
        val events = DebugAnalyticsEventStore.shared.getEvents()
        val fetch = events.first { it.eventName == "ads:config-fetch" && it.parameters["player_id"] == PLAYER }
        assertEquals("default", fetch.parameters["config_source"])
        val success = events.first { it.eventName == "ads:initialization-success" }
        assertEquals("default", success.parameters["config_source"])
    }

    @Test
    fun aFirstSessionOnTheDefaultConfigTakesTheServedConfigWhenTheGameComesBack() {
        val manager = startOnTheDefaultConfig(WildAdsConfig(mediation = MediationId.NONE))
        assertEquals("default", manager.debugSnapshot().configSource)
        // The game comes back to the foreground with the backend reachable: the served config is fetched.
        manager.onStart(ProcessLifecycleOwner.get())
        Waiting.runMainUntil(30_000) { manager.debugSnapshot().configSource == "remote" }
        assertEquals("remote", manager.debugSnapshot().configSource)
    }

    @Test
    fun withFacebookRevenueOnAnImpressionGoesToTheMetaSinkWhichWaitsForTheGameToInitializeMeta() {
        val manager = startOnTheDefaultConfig(WildAdsConfig(mediation = MediationId.NONE, trackFacebookAdRevenue = true))
        manager.logCustomImpression(CustomAdImpression(source = "house", adType = "interstitial", revenue = 0.02))
        val error = DebugAnalyticsEventStore.shared.getEvents()
            .single { it.eventName == "ads:internal-error" && it.parameters["error_code"] == "META_REVENUE_FAILED" }
        // The Facebook SDK stand-in is never initialized by the game (before the sink was installed: "not in this app").
        assertEquals("trackFacebookAdRevenue is on but the Meta SDK is not initialized", error.parameters["error_description"])
    }

    @Test
    fun theIdleCountStartsAgainWhenAnAdCloses() {
        val idle = NullableInterstitialPlacementConfig(triggerWhenIdle = true, idleSeconds = 3)
        val unit = WildAdUnitConfig("house-interstitial", AdType.INTERSTITIAL, showDurationMs = 1_000L)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            interstitialPlacementConfigs = mapOf("idle_break" to idle),
            testMediationConfig = WildMediationConfig(interstitialAdUnits = mapOf(unit.adUnitId to unit)),
        ))
        Waiting.runMainUntil(30_000) { manager.checkInterstitialAdFill("level_end") }
        val closed = AtomicBoolean()
        manager.showInterstitialAd("level_end", null, { closed.set(true) }, null)
        val idleShown = BooleanSupplier {
            DebugAnalyticsEventStore.shared.getEvents()
                .any { it.eventName == "ads:view-opportunity" && it.parameters["placement"] == "idle_break" }
        }
        // The main looper's clock runs with real time from the show on, so the idle count runs too.
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { closed.get() }
        assertTrue(closed.get())
        Waiting.runMainUntil(2_500, Duration.ofMillis(50), idleShown)
        assertFalse("the idle ad came less than its idle time after the close", idleShown.asBoolean)
        // The looper's clock moves 50 ms a step, however slow the steps: the idle ad comes some
        // 60 steps after the close, which a busy machine may take well over 5 s to run.
        Waiting.runMainUntil(30_000, Duration.ofMillis(50), idleShown)
        assertTrue(idleShown.asBoolean)
    }

    @Test
    fun theIdleInputHookLeavesTheGameItsPointerCaptureAndKeyboardShortcuts() {
        val idle = NullableInterstitialPlacementConfig(triggerWhenIdle = true, idleSeconds = 300)
        startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            interstitialPlacementConfigs = mapOf("idle_break" to idle),
        ))
        // The game's screen comes to the front: the idle placement watches its input from then on.
        val screen = Robolectric.buildActivity(GameScreen::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("no idle input hook on the game's window", screen.window.callback !== screen)
        // What Android's window hands its callback: a pointer capture change and a shortcuts request.
        screen.window.decorView.dispatchPointerCaptureChanged(true)
        screen.window.callback.onProvideKeyboardShortcuts(ArrayList(), null, 7)
        assertEquals(true, screen.pointerCaptured)
        assertEquals(listOf(7), screen.shortcutRequests)
    }

    /** A game screen that hears the window callbacks the idle hook must hand on. */
    class GameScreen : Activity() {
        var pointerCaptured: Boolean? = null
        val shortcutRequests = mutableListOf<Int>()

        override fun onPointerCaptureChanged(hasCapture: Boolean) {
            pointerCaptured = hasCapture
        }

        override fun onProvideKeyboardShortcuts(data: MutableList<KeyboardShortcutGroup>?, menu: Menu?, deviceId: Int) {
            shortcutRequests.add(deviceId)
        }
    }

    @Test
    fun anAdThatClosesOnItsOwnTakesItsForceCloseButtonAwayOnTheMainThread() {
        val unit = WildAdUnitConfig("house-interstitial", AdType.INTERSTITIAL, showDurationMs = 1_500L)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            globalInterstitialPlacementConfig = InterstitialPlacementConfig(forceCloseEnabled = true, forceCloseDelaySeconds = 0),
            testMediationConfig = WildMediationConfig(interstitialAdUnits = mapOf(unit.adUnitId to unit)),
        ))
        // The screen the user is on once the manager runs (the headless ad has no screen of its own).
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // What would stop the game's process: an exception no thread catches.
        val uncaught = CopyOnWriteArrayList<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            Waiting.runMainUntil(30_000) { manager.checkInterstitialAdFill("level_end") }
            val closed = AtomicBoolean()
            manager.showInterstitialAd("level_end", null, { closed.set(true) }, null)
            Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { forceCloseButton(screen.window.decorView) != null }
            assertTrue("no force-close button over the ad", forceCloseButton(screen.window.decorView) != null)
            // The ad closes itself, on the headless mediation's own thread, before anyone taps the button.
            Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { closed.get() && forceCloseButton(screen.window.decorView) == null }
            Waiting.runMainUntil(1_000, Duration.ofMillis(50)) { uncaught.isNotEmpty() }
            assertTrue(closed.get())
            assertEquals(null, forceCloseButton(screen.window.decorView))
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun aChainOfAdsThatItsUnderlayEndsIsHeardClosed() {
        val first = WildAdUnitConfig("house-first", AdType.INTERSTITIAL, revenue = 0.002, showDurationMs = 300L)
        // The second ad of the chain never comes on screen in time.
        val second = WildAdUnitConfig("house-second", AdType.INTERSTITIAL, revenue = 0.001, showDelayMs = 120_000L)
        val (heard, _) = showAChain(first, second, InterstitialPlacementConfig(backToBackConfig = BackToBackConfig(true)))
        // The underlay's fallback ends the chain some 10 s after the first ad closed.
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { "closed" in heard }
        assertEquals(listOf("displayed null", "closed"), heard)
    }

    @Test
    fun aChainOfAdsEndedByItsForceCloseIsHeardClosedOnce() {
        val first = WildAdUnitConfig("house-first", AdType.INTERSTITIAL, revenue = 0.002, showDurationMs = 60_000L)
        val second = WildAdUnitConfig("house-second", AdType.INTERSTITIAL, revenue = 0.001, showDurationMs = 300L)
        val (heard, underlay) = showAChain(first, second, InterstitialPlacementConfig(
            forceCloseEnabled = true, backToBackConfig = BackToBackConfig(true, forceCloseDelaySeconds = 0)))
        // The user taps the force-close button over the first ad, then Back on the underlay left behind.
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { forceCloseButton(underlay.window.decorView) != null }
        forceCloseButton(underlay.window.decorView)!!.performClick()
        @Suppress("DEPRECATION") underlay.onBackPressed()
        Waiting.runMainUntil(1_000, Duration.ofMillis(50)) { heard.size > 2 }
        assertEquals(listOf("displayed null", "closed"), heard)
    }

    @Test
    fun theRewardOfAChainItsForceCloseEndsNamesTheAdOnScreen() {
        val first = WildAdUnitConfig("house-first", AdType.INTERSTITIAL, revenue = 0.002, showDurationMs = 300L)
        val second = WildAdUnitConfig("house-second", AdType.INTERSTITIAL, revenue = 0.001, showDurationMs = 60_000L)
        val (rewarded, underlay) = showARewardedChain(first, second, RewardedPlacementConfig(
            forceCloseEnabled = true, backToBackConfig = BackToBackConfig(true, forceCloseDelaySeconds = 2)))
        val viewStarts = { DebugAnalyticsEventStore.shared.getEvents().count { it.eventName == "ads:view-start" } }
        // The first ad closes on its own; the force-close button comes while the second one is on screen.
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { viewStarts() == 2 && forceCloseButton(underlay.window.decorView) != null }
        forceCloseButton(underlay.window.decorView)!!.performClick()
        Waiting.runMainUntil(1_000, Duration.ofMillis(50)) { rewarded.get() }
        val reward = DebugAnalyticsEventStore.shared.getEvents().single { it.eventName == "ads:view-reward" }
        assertEquals("house-second", reward.parameters["provider_placement_id"])
    }

    @Test
    fun aTestMediationInterstitialShownBeforeAnyLoadSaysItIsNotReady() {
        val unit = WildAdUnitConfig("house-unloaded", AdType.INTERSTITIAL, shouldDelayShow = false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = WildInterstitialAdapter(AdUnitConfig(unit.adUnitId), unit, WildInterstitialAd(unit), activity)
        val failures = CopyOnWriteArrayList<AdError>()
        adapter.show(object : IWildFullScreenAdListener {
            override fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean) {}
            override fun onAdRewarded(adInfo: WildAdInfo) {}
            override fun onAdClosed(adInfo: WildAdInfo) {}
            override fun onAdClicked(adInfo: WildAdInfo) {}
            override fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo) { failures.add(error) }
            override fun onAdLoaded(adInfo: WildAdInfo) {}
        }, "level_end", activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(failures.single() is AdError.AdNotReady)
    }

    @Test
    fun aTestMediationBannerLoadedWithoutAutoRefreshDoesNotRefresh() {
        val unit = WildAdUnitConfig("house-banner", AdType.BANNER, shouldDelayLoad = false, shouldDelayShow = false)
        val adapter = WildBannerAdapter(unit.adUnitId, unit, Robolectric.buildActivity(Activity::class.java).setup().get())
        val loads = CopyOnWriteArrayList<WildAdInfo>()
        adapter.setListener(object : IWildBannerAdListener {
            override fun onAdLoaded(adInfo: WildAdInfo) { loads.add(adInfo) }
            override fun onAdLoadFailed(error: AdError) {}
            override fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean) {}
            override fun onAdClicked(adInfo: WildAdInfo) {}
            override fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo) {}
        })
        adapter.load()
        // The refresh loop reloads every 30 s while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        assertFalse(adapter.isAutoRefreshActive)
        assertEquals(1, loads.size)
    }

    @Test
    fun theRewardOfAChainWhoseNextAdFailsToShowNamesTheAdOnScreen() {
        val first = WildAdUnitConfig("house-first", AdType.INTERSTITIAL, revenue = 0.002, showDurationMs = 300L)
        // The second ad of the chain fails to come on screen: the chain ends with the first one.
        val second = WildAdUnitConfig("house-second", AdType.INTERSTITIAL, revenue = 0.001, shouldFailShow = true)
        val (rewarded, _) = showARewardedChain(first, second, RewardedPlacementConfig(backToBackConfig = BackToBackConfig(true)))
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { rewarded.get() }
        val reward = DebugAnalyticsEventStore.shared.getEvents().single { it.eventName == "ads:view-reward" }
        assertEquals("house-first", reward.parameters["provider_placement_id"])
    }

    /** A rewarded placement with no rewarded ad cached shows the two interstitials back to back: whether the game
     *  heard the reward, and the underlay Android starts for the chain. */
    private fun showARewardedChain(
        first: WildAdUnitConfig, second: WildAdUnitConfig, placement: RewardedPlacementConfig,
    ): Pair<AtomicBoolean, AdUnderlayActivity> {
        val manager = startOnTheTwoInterstitials(first, second, WildAdsConfig(globalRewardedPlacementConfig = placement))
        val rewarded = AtomicBoolean()
        manager.showRewardedAd("double_coins", null, { rewarded.set(true) }, null, null)
        return rewarded to openUnderlay()
    }

    /** Shows a chain of the two ads on the placement: what the game hears, and the underlay Android starts for it. */
    private fun showAChain(
        first: WildAdUnitConfig, second: WildAdUnitConfig, placement: InterstitialPlacementConfig,
    ): Pair<List<String>, AdUnderlayActivity> {
        val manager = startOnTheTwoInterstitials(first, second, WildAdsConfig(globalInterstitialPlacementConfig = placement))
        val heard = CopyOnWriteArrayList<String>()
        manager.showInterstitialAd("level_end", null, { heard.add("closed") }, { _, error -> heard.add("displayed $error") })
        return heard to openUnderlay()
    }

    /** Starts the manager on the config with the two interstitials as its headless mediation's ads, both loaded. */
    private fun startOnTheTwoInterstitials(first: WildAdUnitConfig, second: WildAdUnitConfig, config: WildAdsConfig): WildlifeAdsManager {
        val manager = startOnTheDefaultConfig(config.copy(
            mediation = MediationId.HEADLESS,
            testMediationConfig = WildMediationConfig(
                interstitialAdUnits = mapOf(first.adUnitId to first, second.adUnitId to second), rewardedAdUnits = emptyMap()),
        ))
        Waiting.runMainUntil(30_000) { manager.getPrioritizedInterstitialAds().size == 2 }
        return manager
    }

    /** The underlay Android starts for the chain being shown. */
    private fun openUnderlay(): AdUnderlayActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Waiting.runMainUntil(30_000) { app.peekNextStartedActivity()?.component?.className == AdUnderlayActivity::class.java.name }
        return Robolectric.buildActivity(AdUnderlayActivity::class.java, app.nextStartedActivity).setup().get()
    }

    @Test
    fun aChainBegunWithinTheSkipCountdownOfTheLastOneIsNotEndedByIt() {
        val first = WildAdUnitConfig("house-first", AdType.INTERSTITIAL, revenue = 0.002, showDurationMs = 300L)
        val second = WildAdUnitConfig("house-second", AdType.INTERSTITIAL, revenue = 0.001, showDurationMs = 300L)
        val long = WildAdUnitConfig("house-long", AdType.REWARDED, revenue = 0.004, showDurationMs = 20_000L)
        // bonus_break's chain also takes rewarded ads: it begins with the long one.
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            globalInterstitialPlacementConfig = InterstitialPlacementConfig(backToBackConfig = BackToBackConfig(true)),
            interstitialPlacementConfigs = mapOf("bonus_break" to
                NullableInterstitialPlacementConfig(backToBackConfig = BackToBackConfig(true, allowRewardedAds = true))),
            testMediationConfig = WildMediationConfig(
                interstitialAdUnits = mapOf(first.adUnitId to first, second.adUnitId to second),
                rewardedAdUnits = mapOf(long.adUnitId to long)),
        ))
        Waiting.runMainUntil(30_000) { manager.getPrioritizedInterstitialAds().size == 2 && manager.getPrioritizedRewardedAds().size == 1 }
        val heard = CopyOnWriteArrayList<String>()
        // The first chain, then the next one at once, until its long ad is on screen.
        for ((placement, heardBy) in listOf("level_end" to 2, "bonus_break" to 3)) {
            manager.showInterstitialAd(placement, null, { heard.add("closed $placement") }, { _, _ -> heard.add("displayed $placement") })
            openUnderlay()
            Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { heard.size == heardBy }
        }
        // 7 s later on the looper's clock (past the 5 s skip countdown the first chain's end started), the
        // long ad is still on screen.
        repeat(140) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertEquals(listOf("displayed level_end", "closed level_end", "displayed bonus_break"), heard)
    }

    @Test
    fun aChainThatTakesRewardedAdsLeavesNoRicherInterstitialBehindForAPoorerAd() {
        // The boosted network's interstitial comes first in its cache (its revenue times 4), ahead of a richer one.
        val boosted = WildAdUnitConfig("house-boosted", AdType.INTERSTITIAL, revenue = 0.0005, networkName = "moloco", showDurationMs = 300L)
        val rich = WildAdUnitConfig("house-rich", AdType.INTERSTITIAL, revenue = 0.0018, showDurationMs = 300L)
        val rewarded = WildAdUnitConfig("house-rewarded", AdType.REWARDED, revenue = 0.001, showDurationMs = 300L)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            globalInterstitialPlacementConfig = InterstitialPlacementConfig(
                backToBackConfig = BackToBackConfig(true, allowRewardedAds = true)),
            ecpmMultiplierConfig = EcpmMultiplierConfig(networks = mapOf("moloco" to 4.0)),
            testMediationConfig = WildMediationConfig(
                interstitialAdUnits = mapOf(boosted.adUnitId to boosted, rich.adUnitId to rich),
                rewardedAdUnits = mapOf(rewarded.adUnitId to rewarded)),
        ))
        // A loaded headless ad turns ready a moment before its info is set (read as an empty id meanwhile).
        Waiting.runMainUntil(30_000) {
            manager.getPrioritizedInterstitialAds().count { it.adUnitId.isNotEmpty() } == 2 &&
                manager.getPrioritizedRewardedAds().count { it.adUnitId.isNotEmpty() } == 1
        }
        assertEquals(listOf("house-boosted", "house-rich"), manager.getPrioritizedInterstitialAds().map { it.adUnitId })
        manager.showInterstitialAd("level_end", null, null, null)
        openUnderlay()
        // The store lists the newest event first.
        val events = { name: String ->
            DebugAnalyticsEventStore.shared.getEvents().asReversed()
                .filter { it.eventName == name }.map { it.parameters["provider_placement_id"] }
        }
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { events("ads:view-start").size == 2 }
        // The chain of two takes the two richest ads, richest first (by revenue, as the back-to-back strategy
        // sums them): the rewarded one (0.001) had gone ahead of the richer interstitial (0.0018), left out.
        assertEquals(listOf("house-rich", "house-rewarded"), events("ads:view-attempt"))
    }

    @Test
    fun aCreativeIdTheGameSetsTakesTheServedBoostOnItsImpression() {
        val unit = WildAdUnitConfig("house-creative", AdType.INTERSTITIAL, showDurationMs = 300L)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            ecpmMultiplierConfig = EcpmMultiplierConfig(creativeIdsBoostMultiplier = 3.0),
            testMediationConfig = WildMediationConfig(interstitialAdUnits = mapOf(unit.adUnitId to unit)),
        ))
        Waiting.runMainUntil(30_000) { manager.checkInterstitialAdFill("level_end") }
        // The headless stand-in's ads carry creative id "0". Their revenue is known at display, so
        // the impression goes out as ads:view-start alone (ads:view-display waits on a paid one).
        manager.setCreativeIds(listOf("0"))
        manager.showInterstitialAd("level_end", null, null, null)
        val start = { DebugAnalyticsEventStore.shared.getEvents()
            .firstOrNull { it.eventName == "ads:view-start" && it.parameters["provider_placement_id"] == unit.adUnitId } }
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { start() != null }
        assertEquals("3.0", start()?.parameters?.get("creative_multiplier"))
    }

    @Test
    fun theOverlaysTheDebugPreferencesSwitchOnComeUpWhenTheSdkStarts() {
        val context = RuntimeEnvironment.getApplication()
        DebugPreferences.setFloatingOverlayEnabled(context, true)
        DebugPreferences.setEventLogEnabled(context, true)
        try {
            startOnTheDefaultConfig(WildAdsConfig(mediation = MediationId.NONE))
            Waiting.runMainUntil(30_000) { DebugFloatingOverlay.isShowing && DebugEventLogOverlay.isShowing }
            assertEquals(true to true, DebugFloatingOverlay.isShowing to DebugEventLogOverlay.isShowing)
        } finally {
            DebugPreferences.setFloatingOverlayEnabled(context, false)
            DebugPreferences.setEventLogEnabled(context, false)
            DebugFloatingOverlay.hide()
            DebugEventLogOverlay.hide()
        }
    }

    private fun forceCloseButton(view: View): View? = when {
        view is TextView && view.text.toString() == "\u2715" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { forceCloseButton(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aPlacementTheConfigDoesNotNameHasItsWholeDailyLimitOnANewDaysStart() {
        val unit = WildAdUnitConfig("house-interstitial", AdType.INTERSTITIAL, loadDelayMs = 1_000L, showDurationMs = 100L)
        val config = WildAdsConfig(
            mediation = MediationId.HEADLESS,
            globalInterstitialPlacementConfig = InterstitialPlacementConfig(maxImpressionsPerDay = 2, maxImpressionsPerDayEnabled = true),
            testMediationConfig = WildMediationConfig(interstitialAdUnits = mapOf(unit.adUnitId to unit), rewardedAdUnits = emptyMap()),
        )
        val today = startOnTheDefaultConfig(config)
        // Asked for before its only ad has loaded, the show waits for it.
        today.showInterstitialAd("bonus_break", null, null, null, maxWaitMs = 30_000L)
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { today.getRemainingViews("bonus_break", AdType.INTERSTITIAL) == 1 }
        assertEquals(1, today.getRemainingViews("bonus_break", AdType.INTERSTITIAL))
        // The game starts again the same day: the count is kept.
        assertEquals(1, startOnTheDefaultConfig(config).getRemainingViews("bonus_break", AdType.INTERSTITIAL))
        // The game starts again on a later day: its data says the daily counts were last reset on an earlier day.
        UnityPlayer.currentActivity.getSharedPreferences("WildAds_Preferences", Context.MODE_PRIVATE).edit()
            .putInt("WildAds_LastDailyRefreshDay", 20000101).commit()
        val nextDay = startOnTheDefaultConfig(config)
        assertEquals(2, nextDay.getRemainingViews("bonus_break", AdType.INTERSTITIAL))
    }

    @Test
    fun aPlacementsCountIsZeroedWhenANewDayBeginsWhileTheGameRuns() {
        val unit = WildAdUnitConfig("house-interstitial", AdType.INTERSTITIAL, showDurationMs = 100L)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            globalInterstitialPlacementConfig = InterstitialPlacementConfig(maxImpressionsPerDay = 1, maxImpressionsPerDayEnabled = true),
            testMediationConfig = WildMediationConfig(interstitialAdUnits = mapOf(unit.adUnitId to unit), rewardedAdUnits = emptyMap()),
        ))
        manager.showInterstitialAd("bonus_break", null, null, null, maxWaitMs = 30_000L)
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { manager.getRemainingViews("bonus_break", AdType.INTERSTITIAL) == 0 }
        // Midnight passes in the same session: the stored day of the last reset is now an earlier one.
        UnityPlayer.currentActivity.getSharedPreferences("WildAds_Preferences", Context.MODE_PRIVATE).edit()
            .putInt("WildAds_LastDailyRefreshDay", 20000101).commit()
        assertEquals(1, manager.getRemainingViews("bonus_break", AdType.INTERSTITIAL))
    }

    @Test
    fun aShowTheGameAsksForFromTheCloseOfThePlacementsLastAdOfTheDayIsRefused() {
        val first = WildAdUnitConfig("house-first", AdType.INTERSTITIAL, showDurationMs = 100L)
        val second = WildAdUnitConfig("house-second", AdType.INTERSTITIAL, showDurationMs = 100L)
        val manager = startOnTheTwoInterstitials(first, second, WildAdsConfig(
            globalInterstitialPlacementConfig = InterstitialPlacementConfig(maxImpressionsPerDay = 1, maxImpressionsPerDayEnabled = true)))
        val heard = CopyOnWriteArrayList<String>()
        // As a game does: the next ad is asked for from the close of the one before.
        manager.showInterstitialAd("bonus_break", null, {
            manager.showInterstitialAd("bonus_break", null, null, { _, error -> heard.add("second ${error?.code}") })
        }, { _, error -> heard.add("first ${error?.code}") })
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { heard.size == 2 }
        assertEquals(listOf("first null", "second dailyLimitReached"), heard)

        // The same from the close of a rewarded placement's last ad of the day.
        val rewarded = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            globalRewardedPlacementConfig = RewardedPlacementConfig(maxImpressionsPerDay = 1, maxImpressionsPerDayEnabled = true),
            testMediationConfig = WildMediationConfig(interstitialAdUnits = emptyMap(), rewardedAdUnits = listOf("house-rv-1", "house-rv-2")
                .associateWith { WildAdUnitConfig(it, AdType.REWARDED, showDurationMs = 100L) }),
        ))
        Waiting.runMainUntil(30_000) { rewarded.getPrioritizedRewardedAds().size == 2 }
        heard.clear()
        rewarded.showRewardedAd("double_coins", null, null, {
            rewarded.showRewardedAd("double_coins", null, null, null, { _, error -> heard.add("second ${error?.code}") })
        }, { _, error -> heard.add("first ${error?.code}") })
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { heard.size == 2 }
        assertEquals(listOf("first null", "second dailyLimitReached"), heard)
    }

    @Test
    fun aHostedBannerAskedForWhileTheInitializationIsRefusedHearsTheRefusalAndLeavesNoSlot() {
        val errors = CopyOnWriteArrayList<AdError>()
        var slotsBefore = -1
        // As Unity's showHostedBanner does right after initialize: the request waits for the mediation.
        startOnTheDefaultConfig(WildAdsConfig(enabled = false)) { manager ->
            slotsBefore = content().childCount
            manager.showBanner("shop_banner", HostedBannerFrame(0, 0, 320, 50)) { errors.add(it) }
        }
        Waiting.runMainUntil(30_000) { errors.isNotEmpty() }
        assertEquals(listOf("initializationSkipped"), errors.map { it.code })
        assertEquals(slotsBefore, content().childCount)
    }

    @Test
    fun aShowWaitingForItsAdHearsTheRefusalOfTheSessionWhenItComes() {
        val errors = CopyOnWriteArrayList<AdError?>()
        // Asked for right after initialize, with a wait for the ad: the session's refusal comes during that wait.
        startOnTheDefaultConfig(WildAdsConfig(enabled = false)) { manager ->
            manager.showInterstitialAd("level_end", null, null, { _, error -> errors.add(error) }, maxWaitMs = 60_000L)
        }
        Waiting.runMainUntil(10_000, Duration.ofMillis(50)) { errors.isNotEmpty() }
        assertEquals(listOf("initializationSkipped"), errors.map { it?.code })
    }

    @Test
    fun theGamesOfflineBypassListenerHearsTheSessionGoOffline() {
        // No active network, and a config that bypasses ads on that alone.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.NONE,
            offlineBypassConfig = OfflineBypassConfig(enabled = true, internetOnly = true, showBlockingPopup = false),
        ))
        val heard = CopyOnWriteArrayList<OfflineBypassStatus>()
        manager.setOfflineBypassListener { heard.add(it) }
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { heard.isNotEmpty() }
        assertEquals(listOf(true to false), heard.map { it.isBypassing to it.hasActiveNetwork })
    }

    @Test
    fun aHostedBannerShowsInItsFrameAndItsSlotLeavesWithIt() {
        val manager = startOnTheDefaultConfig(null, backendDown = false)
        val slotsBefore = content().childCount
        manager.showBanner("shop_banner", HostedBannerFrame(0, 376, 320, 47)) {}
        Waiting.runMainUntil(30_000) { manager.getDisplayedBannerSize("shop_banner") != null }
        val slot = content().getChildAt(slotsBefore).layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(0, 376, 320, 47), listOf(slot.leftMargin, slot.topMargin, slot.width, slot.height))
        manager.destroyBanner("shop_banner")
        Waiting.runMainUntil(30_000) { content().childCount == slotsBefore }
        assertEquals(slotsBefore, content().childCount)
    }

    @Test
    fun hostedBannersReportTheOffsetTheyAreDrawnAt() {
        val manager = startOnTheDefaultConfig(null, backendDown = false)
        // A flat slot away from the window's corner, then a rotated one (taller than wide) at its right edge.
        val frames = listOf("lobby_banner" to HostedBannerFrame(32, 0, 256, 56), "side_banner" to HostedBannerFrame(256, 80, 64, 250))
        for ((placement, frame) in frames) {
            val slotsBefore = content().childCount
            manager.showBanner(placement, frame) {}
            val banner = { (content().getChildAt(slotsBefore) as? ViewGroup)?.getChildAt(0) }
            Waiting.runMainUntil(30_000) { manager.getDisplayedBannerSize(placement) != null && (banner()?.width ?: 0) > 0 }
            val drawn = Rect()
            banner()!!.getGlobalVisibleRect(drawn)
            val offset = manager.getDisplayedBannerSize(placement)!!.offset
            assertEquals(placement, listOf(drawn.left, drawn.top), listOf(offset.xPx, offset.yPx))
        }
    }

    @Test
    fun theServedOfflineBypassTellsTheGameAndShowsItsPopupWhileTheNetworkIsGone() {
        val manager = startOnTheDefaultConfig(null, backendDown = false)
        val heard = CopyOnWriteArrayList<Boolean>()
        manager.setOfflineBypassListener { heard.add(it.isBypassing) }
        val app = RuntimeEnvironment.getApplication()
        // The device loses its network, then gets it back, and Android says so each time.
        for ((online, expected) in listOf(false to listOf(true), true to listOf(true, false))) {
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(online)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { heard == expected }
            assertEquals(expected, heard)
            assertEquals(!online, ShadowDialog.getLatestDialog()?.isShowing == true)
        }
    }

    @Test
    fun aConfigRecoveredWhenTheGameComesBackIsAsOldAsThatFetch() {
        startOnTheDefaultConfig(null, backendDown = false)
        // The next start can't reach the backend: it runs on the config the first one left on disk.
        val manager = startOnTheDefaultConfig(null)
        assertEquals("disk_cache", manager.debugSnapshot().configSource)
        Thread.sleep(50)
        val beforeRecovery = System.currentTimeMillis()
        // The game comes back to the foreground with the backend reachable: the served config is fetched again.
        manager.onStart(ProcessLifecycleOwner.get())
        Waiting.runMainUntil(30_000) { !manager.debugSnapshot().degraded }
        assertEquals("remote", manager.debugSnapshot().configSource)
        assertTrue(manager.debugSnapshot().configAgeMs!! <= System.currentTimeMillis() - beforeRecovery)
    }

    @Test
    fun aSessionItsDiskCacheRefusesTakesNoConfigFromTheBackendLater() {
        startOnTheDefaultConfig(null, backendDown = false)
        // The config the first start left on disk has the SDK turned off.
        File(UnityPlayer.currentActivity.filesDir, "com.wildlife.platform.remoteconfigsdk.cache").listFiles()!!.forEach {
            it.writeText(JSONObject(it.readText()).put("enabled", false).toString())
        }
        val manager = startOnTheDefaultConfig(null)
        // The backend answers again when the disk cache's recovery loop first tries it, 30 s after the start.
        Waiting.runMainUntil(35_000) { manager.getMaxViews("level_end", AdType.INTERSTITIAL) != 0 }
        assertEquals(0, manager.getMaxViews("level_end", AdType.INTERSTITIAL))
    }

    @Test
    fun theCrashBreadcrumbOfAShownAdKeepsItsPlacementWithinTheLineCap() {
        val unit = WildAdUnitConfig("house-interstitial", AdType.INTERSTITIAL, showDurationMs = 100L)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            testMediationConfig = WildMediationConfig(interstitialAdUnits = mapOf(unit.adUnitId to unit)),
        ))
        // The lines Crashlytics is handed, as its context renders them (its stand-in keeps none).
        val lines = CopyOnWriteArrayList<String>()
        val reporter = WildlifeAdsManager::class.java.getDeclaredField("adsAnalytics")
            .apply { isAccessible = true }.get(manager) as AnalyticsReporter
        reporter.crashReportContext = object : CrashReportContext {
            override fun setSessionKeys(keys: SdkSessionKeys) {}
            override fun logError(errorCode: String, message: String) {}
            override fun logEvent(eventName: String, params: Map<String, String>) {
                lines.add(FirebaseBreadcrumbs.render(eventName, params))
            }
        }
        Waiting.runMainUntil(30_000) { manager.checkInterstitialAdFill("level_end") }
        manager.showInterstitialAd("level_end", null, null, null)
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { lines.any { it.startsWith("[wild-ads] ads:view-start ") } }
        val start = lines.first { it.startsWith("[wild-ads] ads:view-start ") }
        assertTrue(start, " placement=level_end " in start)
    }

    @Test
    fun aBannerShownWhileAnAdIsUpStartsItsRefreshWhenTheAdClosesBeforeItsFirstLoad() {
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.MAX,
            maxConfig = MaxConfig(
                "sdk-demo",
                interstitialAdUnits = listOf(AdUnitConfig("demo-interstitial")),
                bannerAdUnits = listOf(AdUnitConfig("demo-banner")),
            ),
            globalBannerPlacementConfig = BannerPlacementConfig(pauseAutoRefreshDuringFullScreenAds = true),
        ))
        Waiting.runMainUntil(30_000) { manager.checkInterstitialAdFill("level_end") }
        // The game has no banner up when its interstitial comes; it asks for one as the ad is displayed.
        manager.destroyBanner()
        shadowOf(Looper.getMainLooper()).idle()
        DebugAnalyticsEventStore.shared.clearEvents()
        val closed = AtomicBoolean()
        manager.showInterstitialAd("level_end", null, { closed.set(true) }, { _, error ->
            if (error == null) manager.showBanner(BannerAutoPosition.BOTTOM)
        })
        // The ad closes before the banner's first load comes back.
        Waiting.runMainUntil(30_000, Duration.ofMillis(50)) { closed.get() && manager.getDisplayedBannerSize() != null }
        assertTrue(closed.get())
        assertTrue("the banner did not load", manager.getDisplayedBannerSize() != null)
        val started = DebugAnalyticsEventStore.shared.getEvents().any { it.eventName == "ads:banner-start-auto-refresh" }
        assertTrue("the banner's refresh, held while the ad was up, never started", started)
    }

    @Test
    fun anAdUnitTheConfigDoesNotNameLoadedByHandIsRefusedAsNotInTheConfig() {
        val unit = WildAdUnitConfig("house-interstitial", AdType.INTERSTITIAL)
        val manager = startOnTheDefaultConfig(WildAdsConfig(
            mediation = MediationId.HEADLESS,
            testMediationConfig = WildMediationConfig(interstitialAdUnits = mapOf(unit.adUnitId to unit), rewardedAdUnits = emptyMap()),
        ))
        // The debug console's manual load with an id the test mediation's config does not name.
        for (adType in listOf(AdType.INTERSTITIAL, AdType.REWARDED)) {
            val error = runCatching { manager.debugLoadAdUnit("no-such-unit", adType) }.exceptionOrNull()
            assertEquals("$adType: $error", "incompatibleConfig", (error as? AdError)?.code)
            assertEquals("$adType", "Ad unit not found in config", error?.message)
        }
    }

    @Test
    fun anExpiredReloadsStartLeavesTheOpenCacheCycleAsItIs() {
        val results = CacheResultAggregator()
        val load = CacheRequest("demo-interstitial", AdType.INTERSTITIAL, UUID.randomUUID(), 1_000L, "MAX", null, null)
        results.onRequest(load, 1_000L)
        val reload = CacheRequest(
            "demo-interstitial", AdType.INTERSTITIAL, UUID.randomUUID(), 2_000L, "MAX", null, null,
            loadTrigger = LoadTrigger.EXPIRED_RELOAD,
        )
        assertEquals(emptyList<Map<String, String>>(), results.onRequest(reload, 2_000L))
        val chunk = results.onSuccess(load, 3_000L) { emptyMap() }.single()
        assertEquals("s", chunk["req_result"])
    }

    private fun content(): ViewGroup = UnityPlayer.currentActivity.findViewById(android.R.id.content)

    private fun startOnTheDefaultConfig(
        defaultConfig: WildAdsConfig?,
        backendDown: Boolean = true,
        whileStarting: (WildlifeAdsManager) -> Unit = {},
    ): WildlifeAdsManager {
        BackendServer.start()
        BuiltPlatform.build("""{"projectId":"demo","analytics":{}}""")
        val activity = UnityPlayer.currentActivity
        val manager = WildlifeAdsManager(activity)
        DebugAnalyticsEventStore.shared.clearEvents()
        // The backend can't be reached: every config fetch fails as a network error would.
        SdkDebugHooks.forceConfigError = backendDown
        try {
            val done = AtomicBoolean()
            manager.initialize(
                "demo", "production", PLAYER, activity, null,
                startMediation = true,
                firstSessionConfigTimeoutMs = 300L,
                defaultConfig = defaultConfig,
            ) { done.set(true) }
            whileStarting(manager)
            // Generous bounds (CI's busy machine): each wait ends as soon as its condition holds.
            Waiting.runMainUntil(30_000) { done.get() }
            assertTrue("initialize did not complete", done.get())
        } finally {
            SdkDebugHooks.forceConfigError = false
        }
        return manager
    }

    private companion object {
        const val PLAYER = "0f6c2a8e-7d41-4b9a-93e5-2c8b1f4d6a70"
    }
}
