/*
 * Drives the ads SDK through its facade under Robolectric against a local backend server, with
 * segment tags that make several networks report no fill, and checks which adapter ends up showing
 * each ad. Both cases call initializeOnce first. The first case to run registers listeners and a
 * domain-event subscription, sets the tags, initializes and waits for the callback. Those
 * listeners write into companion-held lists that build up across cases, so each case filters by
 * its own placement tag or ad-type prefix instead of comparing whole lists.
 */
package com.brirarix.libs.ads.adnets

import android.app.Activity
import android.os.Looper
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.ads.BriraRixAds
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallEntryCacheEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallEntryCacheEventType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.time.Duration

/**
 * The ads SDK's network adapters, from its facade, over the stand-in configuration: the player's
 * segment tags put the exchange, ironsource and adcolony in no-fill test mode (and keep mintegral and
 * mytarget from bidding on the exchange), so the interstitial
 * waterfall goes on to the admob adapter and the rewarded one, past two networks with no fill, to
 * the maio adapter.
 */
@RunWith(RobolectricTestRunner::class)
class BriraRixAdaptersTest {
    /**
     * JUnit creates a new instance for each test method, so only state kept here carries the
     * single initialization and the recorded events from one case to the next.
     */
    companion object {
        // The SDK keeps one instance a process: the class's cases share one initialization.
        private var initialized = false
        /**
         * Holds listener callbacks as "<callback> <tag>", for example "started shop"; cached holds
         * "<adType> <provider> <type>" and shown holds "<adType> <provider>".
         */
        private val heard = mutableListOf<String>()
        private val cached = mutableListOf<String>()
        private val shown = mutableListOf<String>()
    }

    /**
     * Each case builds its own activity and passes it to the show calls; initialize only ever
     * receives the activity of whichever case ran first.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Initializes the SDK once; then lets each case's device clock pass the minimum interval between ads. */
    private fun initializeOnce() {
        // Skipped once the callback has set the flag, so listeners and the event subscription are
        // added only once per process.
        if (!initialized) initialize()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
    }

    private fun initialize() {
        BackendServer.start()
        BriraRixAds.addInterstitialListener(object : InterstitialEventListener {
            override fun onInterstitialClick(tag: String?) { heard.add("click $tag") }
            override fun onInterstitialFail(tag: String?) { heard.add("fail $tag") }
            override fun onInterstitialReady() {}
            override fun onInterstitialView(tag: String?) { heard.add("viewed $tag") }
            override fun onInterstitialViewStart(tag: String?) { heard.add("started $tag") }
        })
        BriraRixAds.addRewardedListener(object : RewardedEventListener {
            override fun onRewardedClick(tag: String?) { heard.add("click $tag") }
            override fun onRewardedFail(tag: String?) { heard.add("fail $tag") }
            override fun onRewardedFailedToLoad() { heard.add("rewarded failed to load") }
            override fun onRewardedFinishWithNoReward(tag: String?) { heard.add("no reward $tag") }
            override fun onRewardedFinishWithReward(tag: String?) { heard.add("reward $tag") }
            override fun onRewardedReady() {}
            override fun onRewardedViewStart(tag: String?) { heard.add("started $tag") }
        })
        BriraRixAds.getDomainEventsObservable().subscribe {
            // Request events are dropped so that only cache outcomes are kept, such as
            // "rewardedVideo ironsource failure".
            if (it is WaterfallEntryCacheEvent && it.type != WaterfallEntryCacheEventType.request) {
                cached.add("${it.adType} ${it.provider} ${it.type}")
            }
            if (it is DisplayEvent && it.type == AdShowEventName.ViewStarted) shown.add("${it.adType} ${it.provider}")
        }
        BriraRixAds.updateCustomSegmentationTags(setOf("generic:no_fill", "ironsource:no_fill", "adcolony:no_fill", "mintegral:no_fill", "mytarget:no_fill"))
        // The callback sets the companion flag that initializeOnce checks.
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        runMainUntil { initialized }
        assertTrue(initialized)
    }

    @Test
    fun anInterstitialIsShownThroughAdmobWhenTheExchangeMakesNoBid() {
        initializeOnce()
        runMainUntil { BriraRixAds.isInterstitialReadyToShow("menu") }

        BriraRixAds.showInterstitial(activity, "menu")
        runMainUntil(5_000) { heard.contains("viewed menu") }

        // If the rewarded case ran first, heard already starts with "started shop", "reward shop";
        // keeping only entries ending in "menu" leaves the two interstitial callbacks.
        assertEquals(listOf("started menu", "viewed menu"), heard.filter { it.endsWith("menu") })
        assertTrue(shown.contains("interstitial admob"))
    }

    @Test
    fun aRewardedVideoIsShownThroughMaioAfterTheNetworksBeforeItReportNoFill() {
        initializeOnce()
        runMainUntil { BriraRixAds.isRewardedReadyToShow("shop") }

        BriraRixAds.showRewarded(activity, "shop")
        runMainUntil(5_000) { heard.contains("reward shop") }

        assertEquals(listOf("started shop", "reward shop"), heard.filter { it.endsWith("shop") })
        // take(3) compares the first three rewarded outcomes in the order they happened, whichever
        // case ran first; any entries added by later caching are ignored.
        assertEquals(
            listOf("rewardedVideo ironsource failure", "rewardedVideo adcolony failure", "rewardedVideo maio success"),
            cached.filter { it.startsWith("rewardedVideo") }.take(3)
        )
        // contains rather than equals, because shown may already hold the interstitial case's
        // "interstitial admob".
        assertTrue(shown.contains("rewardedVideo maio"))
    }
}
