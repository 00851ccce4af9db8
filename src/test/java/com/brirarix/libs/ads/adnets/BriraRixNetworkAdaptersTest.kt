package com.brirarix.libs.ads.adnets

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import com.brirarix.ads.BriraRixAds
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallEntryCacheEvent
import com.brirarix.libs.ads.core.infrastructure.providers.providersResource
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
 * The hyprmx, mopub, ogury, smaato and yandex adapters from the ads SDK's facade, over the
 * stand-in configuration: each case tags the player so that every other network (and the
 * exchange) is in no-fill test mode, which reloads the configuration, and shows an ad through the
 * one network left. A reloaded SDK may race the one it replaces for a while, so a listener may hear a
 * call twice: the cases check which calls it heard, in order.
 */
@RunWith(RobolectricTestRunner::class)
class BriraRixNetworkAdaptersTest {
    companion object {
        // The SDK keeps one instance a process: the class's cases share one initialization.
        private var initialized = false
        private val heard = mutableListOf<String>()
        private val cached = mutableListOf<String>()
        private val shown = mutableListOf<String>()
        @Volatile private var lastEventAt = 0L
        // Robolectric starts each case's device clock anew; the SDK's last show is on the clock of an earlier case.
        private var clockAtLastShow = 0L
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun runMainUntil(seconds: Int = 20, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Tags every network but [network] for no fill, then waits for an ad of [network] to be cached
     * and the SDK to settle (a tag change reloads the configuration and starts a new SDK, which
     * may happen more than once).
     */
    private fun onlyThrough(network: String, adType: String) {
        val from = cached.size
        val others = providersResource.providers.map { it.name } + "generic" - network
        val tags = others.map { "$it:no_fill" }.toSet()
        if (!initialized) {
            BackendServer.start()
            listen()
            BriraRixAds.updateCustomSegmentationTags(tags)
            BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
            runMainUntil { initialized }
            assertTrue(initialized)
        } else {
            BriraRixAds.updateCustomSegmentationTags(tags)
        }
        runMainUntil(40) {
            cached.drop(from).contains("$adType $network success") && System.currentTimeMillis() - lastEventAt > 2000
        }
        // The device clock passes the minimum interval between ads since the last one shown.
        val sinceLastShow = SystemClock.elapsedRealtime() - clockAtLastShow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000 - minOf(sinceLastShow, 0)))
    }

    private fun listen() {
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
        BriraRixAds.getDomainEventsObservable().subscribe {
            lastEventAt = System.currentTimeMillis()
            if (it is WaterfallEntryCacheEvent && it.type != WaterfallEntryCacheEventType.request) {
                cached.add("${it.adType} ${it.provider} ${it.type}")
            }
            if (it is DisplayEvent && it.type == AdShowEventName.ViewStarted) shown.add("${it.adType} ${it.provider}")
        }
    }

    private fun showsInterstitialThrough(network: String) {
        onlyThrough(network, "interstitial")
        val tag = "menu-$network"
        runMainUntil { BriraRixAds.isInterstitialReadyToShow(tag) }

        BriraRixAds.showInterstitial(activity, tag)
        clockAtLastShow = SystemClock.elapsedRealtime()
        runMainUntil(5) { heard.contains("viewed $tag") }

        assertEquals(listOf("started $tag", "viewed $tag"), heard.filter { it.endsWith(tag) }.distinct())
        assertEquals("interstitial $network", shown.last())
    }

    private fun showsRewardedThrough(network: String) {
        onlyThrough(network, "rewardedVideo")
        val tag = "shop-$network"
        runMainUntil { BriraRixAds.isRewardedReadyToShow(tag) }

        BriraRixAds.showRewarded(activity, tag)
        clockAtLastShow = SystemClock.elapsedRealtime()
        runMainUntil(5) { heard.contains("reward $tag") }

        assertEquals(listOf("started $tag", "reward $tag"), heard.filter { it.endsWith(tag) }.distinct())
        assertEquals("rewardedVideo $network", shown.last())
    }

    @Test
    fun anInterstitialIsShownThroughHyprMX() = showsInterstitialThrough("hyprmx")

    @Test
    fun aRewardedVideoIsShownAndRewardedThroughMoPub() = showsRewardedThrough("mopub")

    @Test
    fun aRewardedVideoIsShownAndRewardedThroughOgury() = showsRewardedThrough("ogury")

    @Test
    fun anInterstitialIsShownThroughSmaato() = showsInterstitialThrough("smaato")

    @Test
    fun aRewardedVideoIsShownAndRewardedThroughYandex() = showsRewardedThrough("yandex")
}
