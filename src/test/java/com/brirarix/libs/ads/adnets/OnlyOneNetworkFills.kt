package com.brirarix.libs.ads.adnets

import android.app.Activity
import android.os.Looper
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.ads.BriraRixAds
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.time.Duration

/**
 * One network adapter from the ads SDK's facade, in a process of its own (the SDK initializes once
 * a process, and a new tag set reloads it into a second SDK that races the first): the player's
 * tags put the exchange and every other network in no-fill test mode, so an interstitial and a
 * rewarded video come through [network]'s adapter, and the listeners hear them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class OnlyOneNetworkFills(private val network: String) {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val heard = mutableListOf<String>()

    /** The facade stopped at the end, so it asks and logs nothing after the test. */
    @After
    fun stopTheFacade() = BriraRixAds.stop()

    @Test
    fun anInterstitialAndARewardedVideoAreShownThroughTheAdapter() {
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
            override fun onRewardedFailedToLoad() {}
            override fun onRewardedFinishWithNoReward(tag: String?) { heard.add("no reward $tag") }
            override fun onRewardedFinishWithReward(tag: String?) { heard.add("reward $tag") }
            override fun onRewardedReady() {}
            override fun onRewardedViewStart(tag: String?) { heard.add("started $tag") }
        })
        val shown = mutableListOf<String>()
        BriraRixAds.getDomainEventsObservable().subscribe {
            if (it is DisplayEvent && it.type == AdShowEventName.ViewStarted) shown.add("${it.adType} ${it.provider}")
        }
        BriraRixAds.updateCustomSegmentationTags(NETWORKS.filter { it != network }.map { "$it:no_fill" }.toSet())
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        // up to a minute each: under a loaded machine the SDK's caching takes longer than its usual seconds
        runMainUntil(60_000) { initialized }
        // The device's clock then passes the minimum interval between ads, before each show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil(60_000) { BriraRixAds.isInterstitialReadyToShow("level") }
        BriraRixAds.showInterstitial(activity, "level")
        runMainUntil(60_000) { heard.contains("viewed level") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil(60_000) { BriraRixAds.isRewardedReadyToShow("shop") }
        BriraRixAds.showRewarded(activity, "shop")
        runMainUntil(60_000) { heard.contains("reward shop") }

        assertEquals(listOf("started level", "viewed level", "started shop", "reward shop"), heard)
        assertEquals(listOf("interstitial $network", "rewardedVideo $network"), shown)
    }

    companion object {
        private val NETWORKS = listOf(
            "generic", "adcolony", "admob", "chartboost", "facebook", "fyber", "hyprmx", "inmobi", "ironsource",
            "maio", "mintegral", "mopub", "mytarget", "ogury", "smaato", "vungle", "yandex"
        )
    }
}
