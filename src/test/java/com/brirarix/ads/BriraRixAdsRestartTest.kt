package com.brirarix.ads

import android.app.Activity
import android.os.Looper
import com.beltatia.testing.Waiting.offMainUntil
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineStartEvent
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The ads SDK stopped while it caches and initialized again. */
@RunWith(RobolectricTestRunner::class)
class BriraRixAdsRestartTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = CopyOnWriteArrayList<String>()

    /** The facade stopped at the end, so it asks and logs nothing after the test. */
    @After
    fun stopTheFacade() = BriraRixAds.stop()

    /** Initializes the facade and waits for the game's callback. */
    private fun initialize() {
        val calledBack = CopyOnWriteArrayList<String>()
        BriraRixAds.initialize(activity, "player-1", Runnable { calledBack.add("initialized") })
        runMainUntil(60_000) { calledBack.isNotEmpty() }
        assertEquals(SdkStatus.INITIALIZED, BriraRixAds.sdkStatus)
    }

    /** Shows a rewarded video once it is ready (through the ironsource adapter) and waits for its reward. */
    private fun showRewardedVideo(): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil(20_000) { BriraRixAds.isRewardedReadyToShow("shop") }
        val rewards = events.count { it == "reward shop" }
        BriraRixAds.showRewarded(activity, "shop")
        runMainUntil(5_000) { events.count { it == "reward shop" } > rewards }
        return events.count { it == "reward shop" } > rewards
    }

    @Test
    fun aRewardedVideoStoppedWhileCachingIsCachedAgainAfterTheNextInitialize() {
        BackendServer.start()
        // No bid of the exchange: rewarded videos come from the waterfall only (not from maio, whose SDK loads its
        // next video itself).
        BriraRixAds.updateCustomSegmentationTags(setOf("mintegral:no_fill", "mytarget:no_fill", "maio:no_fill"))
        BriraRixAds.addRewardedListener(object : RewardedEventListener {
            override fun onRewardedClick(tag: String?) {}
            override fun onRewardedFail(tag: String?) { events.add("fail $tag") }
            override fun onRewardedFailedToLoad() {}
            override fun onRewardedFinishWithNoReward(tag: String?) {}
            override fun onRewardedFinishWithReward(tag: String?) { events.add("reward $tag") }
            override fun onRewardedReady() {}
            override fun onRewardedViewStart(tag: String?) {}
        })
        val recaching = CopyOnWriteArrayList<String>()
        BriraRixAds.getDomainEventsObservable().subscribe {
            if (it is WaterfallCacheRoutineStartEvent && it.adType == AdType.REWARDED_VIDEO &&
                it.source == CacheExecutionSource.afterShow) recaching.add(it.cacheId)
        }
        initialize()
        assertTrue(showRewardedVideo())

        // The video's close starts caching the next one; the game stops the SDK meanwhile (its network's load, on the
        // main thread, not yet answered), then initializes it again.
        offMainUntil("the cache routine after the show", 20_000) { recaching.isNotEmpty() }
        BriraRixAds.stop()
        initialize()

        // The SDK initialized again caches rewarded videos as the first did: one shown, the next is ready again.
        showRewardedVideo()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        runMainUntil(20_000) { BriraRixAds.isRewardedReadyToShow("shop") }
        assertTrue(events.toString(), BriraRixAds.isRewardedReadyToShow("shop"))
    }
}
