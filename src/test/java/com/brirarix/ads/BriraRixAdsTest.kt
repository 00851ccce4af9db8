package com.brirarix.ads

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.beltatia.example.PageLoadingWebView
import com.beltatia.testing.Waiting.runMainAfterWorkers
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.InitializationRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicy
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.analytics.AnalyticsListener
import com.brirarix.libs.analytics.AnalyticsManager
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.eldatec.libs.ads.core.domain.events.CadsRequestEvent
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.BackendServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The ads SDK from its facade, as the game calls it, over the stand-in configuration and exchange (interstitials) and the ironsource adapter (rewarded videos). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageLoadingWebView::class])
class BriraRixAdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = CopyOnWriteArrayList<String>()

    @After
    fun stopTheFacade() = BriraRixAds.stop()

    /** Plays the ad screen the SDK asked for to its end. */
    private fun playRequestedScreen(): String {
        runMainUntil(5_000) { shadowOf(activity).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        return screen.javaClass.simpleName
    }

    @Test
    fun interstitialAndRewardedAdsFromTheExchangeAreShownAfterInitializing() {
        BackendServer.start()
        BriraRixAds.addInterstitialListener(object : InterstitialEventListener {
            override fun onInterstitialClick(tag: String?) { events.add("click $tag") }
            override fun onInterstitialFail(tag: String?) { events.add("fail $tag") }
            override fun onInterstitialReady() { events.add("interstitial ready") }
            override fun onInterstitialView(tag: String?) { events.add("viewed $tag") }
            override fun onInterstitialViewStart(tag: String?) { events.add("started $tag") }
        })
        BriraRixAds.addRewardedListener(object : RewardedEventListener {
            override fun onRewardedClick(tag: String?) { events.add("click $tag") }
            override fun onRewardedFail(tag: String?) { events.add("fail $tag") }
            override fun onRewardedFailedToLoad() { events.add("rewarded failed to load") }
            override fun onRewardedFinishWithNoReward(tag: String?) { events.add("no reward $tag") }
            override fun onRewardedFinishWithReward(tag: String?) { events.add("reward $tag") }
            override fun onRewardedReady() { events.add("rewarded ready") }
            override fun onRewardedViewStart(tag: String?) { events.add("started $tag") }
        })
        val shown = mutableListOf<String>()
        BriraRixAds.getDomainEventsObservable().subscribe {
            if (it is DisplayEvent && it.type == AdShowEventName.ViewStarted) shown.add("${it.adType} ${it.provider}")
        }
        BriraRixAds.setHasGDPRConsent(GDPRConsent.GRANTED)
        BriraRixAds.setUserCantGiveGDPRConsent(true)
        BriraRixAds.setIsApplicationChildDirected(CoppaStatus.CHILD_TREATMENT_FALSE)

        // Showing before initializing only logs.
        BriraRixAds.showInterstitial(activity, "menu")
        assertFalse(BriraRixAds.isInterstitialReadyToShow("menu"))
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        // The SDK's own analytics (Topaz) opens its session as the process starts, so its events are sent, not kept.
        val sessions = CopyOnWriteArrayList<String>()
        AnalyticsManager.getInstance().addListener(object : AnalyticsListener {
            override fun onEventPosted(name: String?, params: MutableMap<String, String>?, unique: Boolean) {}
            override fun onSessionStarted() { sessions.add("started") }
            override fun onSessionEnded() { sessions.add("ended") }
        })
        runMainUntil { initialized }
        assertTrue(initialized)
        runMainUntil { sessions.isNotEmpty() }
        assertEquals(listOf("started"), sessions)
        assertEquals(SdkStatus.INITIALIZED, BriraRixAds.sdkStatus)
        // The device has been up longer than the minimum interval between interstitials.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil { BriraRixAds.isInterstitialReadyToShow("menu") && BriraRixAds.isRewardedReadyToShow("shop") }
        assertTrue(BriraRixAds.isInterstitialReadyToShow("menu"))
        assertTrue(BriraRixAds.isRewardedReadyToShow("shop"))

        BriraRixAds.showInterstitial(activity, "menu")
        assertEquals("VastVideoPlayerActivity", playRequestedScreen())
        runMainUntil(5_000) { events.contains("viewed menu") }
        // The rewarded video comes through the ironsource adapter (its SDK's stand-in opens no screen).
        BriraRixAds.showRewarded(activity, "shop")
        runMainUntil(5_000) { events.contains("reward shop") }

        assertEquals(
            listOf("started menu", "viewed menu", "started shop", "reward shop"),
            events.filter { !it.endsWith("ready") && it != "rewarded failed to load" }
        )
        assertTrue(events.containsAll(listOf("interstitial ready", "rewarded ready")))
        assertEquals(listOf("interstitial generic", "rewardedVideo ironsource"), shown)

        // A new tag set that changes the configuration reloads it, once each time however often it was reloaded before.
        // The SDK a reload builds keeps the policy the game added (here one that refuses rewarded videos) and the
        // consent the player gave, that they can't give it and the app's COPPA status, which every analytics event
        // carries, with the player's id the game set last; an SDK a reload built tracks its configuration requests.
        val refused = CopyOnWriteArrayList<DisplayFailedReason>()
        val regulations = CopyOnWriteArrayList<String>()
        val sent = CopyOnWriteArrayList<String>()
        val userIds = CopyOnWriteArrayList<String>()
        BriraRixAds.getDomainEventsObservable().subscribe { if (it is DisplayFailedEvent) refused.add(it.failedReason) }
        BriraRixAds.updateCustomUserId("player-2")
        BriraRixAds.addAnalytics(object : Analytics {
            override fun sendEvent(eventName: String, eventParams: Map<String, Any>) {
                sent.add(eventName)
                eventParams["privacyRegulations"]?.let { regulations.add(it.toString()) }
                eventParams["custom_user_id"]?.let { userIds.add(it.toString()) }
            }
        })
        BriraRixAds.addAdPolicy(object : ShowAdPolicy {
            override fun shouldShowAd(adType: AdType, isRTBProvider: Boolean): ShowAdPolicyResult =
                if (adType == AdType.REWARDED_VIDEO) ShowAdPolicyReject(DisplayFailedReason.REGULAR_VIDEO_TO_PAYING_USER)
                else ShowAdPolicySuccess()
        })
        val reloads = CopyOnWriteArrayList<String>()
        BriraRixAds.getDomainEventsObservable().subscribe {
            if (it is CadsRequestEvent) reloads.add("request")
            if (it is InitializationRoutineFinishedEvent) reloads.add("initialized")
        }
        BriraRixAds.updateCustomSegmentationTags(setOf("ironsource:no_fill", "maio:no_fill"))
        // A reload builds a new SDK, which takes long on a loaded machine: each wait allows a minute.
        runMainUntil(60_000) { reloads.contains("initialized") }
        BriraRixAds.updateCustomSegmentationTags(setOf("ironsource:no_fill"))
        runMainUntil(60_000) { reloads.count { it == "initialized" } >= 2 }
        assertEquals(listOf("request", "initialized", "request", "initialized"), reloads)
        runMainAfterWorkers()
        // A tag the configuration does not read asks for it again and reloads nothing. (A reload's own stop may cancel
        // the tracking of the request that brought it, still under way.)
        sent.clear()
        BriraRixAds.updateCustomSegmentationTags(setOf("ironsource:no_fill", "vip"))
        runMainUntil(10_000) { sent.contains("ads:cads-request") }
        assertEquals(listOf("ads:cads-request"), sent.filter { it == "ads:cads-request" })
        runMainAfterWorkers()
        assertEquals(listOf("request", "initialized", "request", "initialized", "request"), reloads)
        regulations.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // None is ready to show, which the rewarded listener hears as a failed load.
        val failedLoads = events.count { it == "rewarded failed to load" }
        assertFalse(BriraRixAds.isRewardedReadyToShow("shop"))
        assertTrue(events.count { it == "rewarded failed to load" } > failedLoads)
        BriraRixAds.showRewarded(activity, "shop")
        runMainUntil(10_000) {
            refused.isNotEmpty() && regulations.any { it.contains("gdprConsent") }
        }
        assertEquals(listOf(DisplayFailedReason.REGULAR_VIDEO_TO_PAYING_USER), refused)
        assertTrue(regulations.toString(), regulations.last { it.contains("gdprConsent") }.contains("\"gdprConsent\":\"GRANTED\""))
        assertTrue(regulations.toString(), regulations.last { it.contains("gdprConsent") }.contains("\"isUserCantGiveGDPRConsent\":1"))
        assertTrue(regulations.toString(), regulations.last { it.contains("gdprConsent") }.contains("\"coppaStatus\":\"CHILD_TREATMENT_FALSE\""))
        assertEquals("player-2", userIds.last())

        // A banner on screen when the SDK is stopped leaves the game's container with it.
        val container = BannerContainer(activity)
        activity.setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150))
        BriraRixAds.showBanner(activity, container, "bottom")
        val onScreen = { container.findViewWithTag<View>("BannerAd")?.takeIf { (it.parent as View?)?.visibility == View.VISIBLE } }
        runMainUntil(60_000, Duration.ofMillis(20)) { onScreen() != null }
        val banner = onScreen()!!

        // Once stopped, the SDK reports every ad type off, as before it was initialized.
        assertTrue(BriraRixAds.sdkConfiguration.interstitial.active)
        BriraRixAds.stop()
        runMainUntil(5_000, Duration.ofMillis(20)) { banner.parent == null }
        assertNull(banner.parent)
        assertEquals(SdkStatus.NOT_INITIALIZED, BriraRixAds.sdkStatus)
        assertFalse(BriraRixAds.sdkConfiguration.interstitial.active)

        // Initialized again, the stopped SDK starts again and its events are tracked again.
        runMainAfterWorkers()
        sent.clear()
        var initializedAgain = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initializedAgain = true })
        runMainUntil(60_000) { initializedAgain && sent.contains("ads:initialization-routine-finished") }
        assertEquals(SdkStatus.INITIALIZED, BriraRixAds.sdkStatus)
        assertTrue(sent.toString(), sent.contains("ads:initialization-routine-finished"))
    }
}
