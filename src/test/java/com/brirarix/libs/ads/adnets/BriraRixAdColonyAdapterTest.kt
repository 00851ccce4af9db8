package com.brirarix.libs.ads.adnets

import android.app.Activity
import android.os.Looper
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.ads.BriraRixAds
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.adnets.adcolony.AdColonyProvider
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.InitializationRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallEntryCacheEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.eldatec.libs.ads.core.domain.events.WaterfallEntryCacheEventType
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
 * The adcolony adapter from the ads SDK's facade (a process of its own: the SDK initializes once a
 * process): with ironsource in no-fill test mode, the rewarded waterfall's next network shows. The
 * adapter keeps one rewarded video whatever its zone: the one it holds when a configuration reload
 * moves its rewarded zone (adcolony in no-fill test mode) still shows, and its reward is heard. A
 * video its SDK fills is ready by the time the adapter answers its cache.
 */
@RunWith(RobolectricTestRunner::class)
class BriraRixAdColonyAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The facade stopped at the end, so it asks and logs nothing after the test. */
    @After
    fun stopTheFacade() = BriraRixAds.stop()

    @Test
    fun aRewardedVideoIsShownAndRewardedThroughAdColony() {
        BackendServer.start()
        val heard = mutableListOf<String>()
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
        var adColonyFills = 0
        BriraRixAds.getDomainEventsObservable().subscribe {
            if (it is DisplayEvent && it.type == AdShowEventName.ViewStarted) shown.add("${it.adType} ${it.provider}")
            if (it is WaterfallEntryCacheEvent && it.type == WaterfallEntryCacheEventType.success && it.provider == "adcolony") adColonyFills++
        }
        BriraRixAds.updateCustomSegmentationTags(setOf("ironsource:no_fill"))
        var initialized = false
        BriraRixAds.initialize(activity, "player-1", Runnable { initialized = true })
        runMainUntil(60_000) { initialized }
        // The device's clock then passes the minimum interval between ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        var asked = false
        val until = System.currentTimeMillis() + 60_000
        while (!heard.contains("reward shop") && System.currentTimeMillis() < until) {
            if (!asked && BriraRixAds.isRewardedReadyToShow("shop")) {
                asked = true
                BriraRixAds.showRewarded(activity, "shop")
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("started shop", "reward shop"), heard)
        assertEquals(listOf("rewardedVideo adcolony"), shown)

        // The shown video is asked for again; the one adcolony fills is the one the reload keeps.
        runMainUntil(60_000) { adColonyFills == 2 }
        var reloaded = false
        BriraRixAds.getDomainEventsObservable().subscribe { if (it is InitializationRoutineFinishedEvent) reloaded = true }
        BriraRixAds.updateCustomSegmentationTags(setOf("ironsource:no_fill", "adcolony:no_fill"))
        runMainUntil { reloaded }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil { BriraRixAds.isRewardedReadyToShow("shop") }
        BriraRixAds.showRewarded(activity, "shop")
        runMainUntil(10_000) { heard.size >= 4 }

        assertEquals(listOf("started shop", "reward shop", "started shop", "reward shop"), heard)
        assertEquals(listOf("rewardedVideo adcolony", "rewardedVideo adcolony"), shown)
    }

    @Test
    fun aRewardedVideoIsReadyWhenItsCacheIsHeardFilled() {
        val provider = AdColonyProvider()
        // the rewarded zone its initialization would keep from the configuration
        AdColonyProvider::class.java.getDeclaredField("rewardedZoneId").apply { isAccessible = true }.set(provider, "shop-zone")
        AdColony.configure(activity, AdColonyAppOptions(), "demo-app", "shop-zone")
        var status: AdsCacheStatus? = null
        provider.cache(AdType.REWARDED_VIDEO, "shop-zone", 1).subscribe { _ ->
            status = provider.cacheStatus(AdType.REWARDED_VIDEO, "shop-zone")
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AdsCacheStatus.Ready(), status)
    }
}
