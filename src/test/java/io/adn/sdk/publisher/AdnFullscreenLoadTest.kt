/*
 * Loads interstitial and rewarded ads through AdnSdk against a BackendServer started once for the
 * class, and checks the listener callbacks. Listener queues every callback, and next() alternates
 * idling the main looper with a short poll, because callbacks are posted there. Each test first
 * initializes the SDK and waits up to 20 s for Success before asking for an ad instance.
 */
package io.adn.sdk.publisher

import android.app.Activity
import android.os.Looper
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/** Fullscreen ads through the facade: a bid fetched from the stand-in bidder, its VAST read, its first scene loaded. */
@RunWith(RobolectricTestRunner::class)
class AdnFullscreenLoadTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    private class Listener : AdnFullscreenAdListener {
        val events = LinkedBlockingQueue<Any>()
        /** Shown as soon as it is loaded, when set. */
        var showOnLoad: AdnFullscreenAd? = null
        /**
         * Calling show inside onAdLoaded checks that an ad can be shown from its own load
         * callback; its shown event is queued after the AdnAdInfo.
         */
        override fun onAdLoaded(adInfo: AdnAdInfo) { events.add(adInfo); showOnLoad?.show() }
        override fun onAdLoadFailed(error: AdnAdError) { events.add(error) }
        /**
         * Shown events are strings tagged with the creative id, so a test can tell them apart from
         * AdnAdInfo and AdnAdError entries.
         */
        override fun onAdShown(adInfo: AdnAdInfo?) { events.add("shown:${adInfo?.creativeId}") }
        override fun onAdClicked(adInfo: AdnAdInfo?) {}
        override fun onAdClosed(adInfo: AdnAdInfo?) {}

        /** The next callback; the handler answers on the main thread, so its looper runs meanwhile. */
        fun next(): Any {
            // At most 600 rounds of a 50 ms poll, about 30 s, before failing; the looper is idled
            // first in each round so callbacks already posted get to run.
            repeat(600) {
                shadowOf(Looper.getMainLooper()).idle()
                events.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
            }
            fail("no callback")
            // fail always throws; this line only gives the function a result of type Any.
            throw AssertionError()
        }
    }

    /**
     * This Activity both hosts the ad instances and provides the application for initialization.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun initialized() {
        val statuses = LinkedBlockingQueue<AdnInitializationStatus>()
        AdnSdk.initialize(activity.application) { statuses.add(it) }
        assertEquals(AdnInitializationStatus.Success, statuses.poll(20, TimeUnit.SECONDS))
    }

    @Test
    fun anInterstitialAndARewardedAdLoadFromTheBidder() {
        initialized()
        val interstitialListener = Listener()
        val interstitial = AdnSdk.getInterstitialAdInstance(activity, interstitialListener)
        interstitial.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL))
        val interstitialInfo = interstitialListener.next() as AdnAdInfo
        // A delta of 0.0 means the price must match exactly.
        assertEquals(1.25, interstitialInfo.price, 0.0)
        assertTrue(interstitial.isReady())

        val rewardedListener = Listener()
        val rewarded = AdnSdk.getRewardedAdInstance(activity, rewardedListener)
        rewarded.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED))
        assertEquals("creative-rewarded", (rewardedListener.next() as AdnAdInfo).creativeId)
        assertTrue(rewarded.isReady())
    }

    @Test
    fun anAdShownFromItsLoadCallbackIsHeardShownWithItsInfo() {
        initialized()
        val listener = Listener()
        listener.showOnLoad = AdnSdk.getInterstitialAdInstance(activity, listener)
        listener.showOnLoad!!.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL))
        assertEquals("creative-interstitial", (listener.next() as AdnAdInfo).creativeId)
        assertEquals("shown:creative-interstitial", listener.next())
    }

    @Test
    fun aBidThatCantBeReadFailsTheLoadAndAnInstanceLoadsOnce() {
        initialized()
        val listener = Listener()
        val ad = AdnSdk.getRewardedAdInstance(activity, listener)
        // The bid JSON is missing its closing brace, so it cannot be parsed; the test expects
        // InternalError with code 401.
        ad.load(AdnAdRequest.AdBidRequest(AdnAdPlacement.REWARDED, "{\"price\": 2.5"))
        assertEquals(AdnAdError.InternalError(401), listener.next())
        assertFalse(ad.isReady())
        // a failed instance is done: another load is ignored
        ad.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED))
        // About 1 s of idling and sleeping gives any stray callback time to arrive before the
        // queue is checked to be empty.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(null, listener.events.poll())
        // a load the bidder can't answer within its timeout (5 ms) fails as a timeout
        val late = AdnSdk.getRewardedAdInstance(activity, listener)
        // The same listener is reused, so the empty queue confirmed above means the next callback
        // belongs to this instance.
        late.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED, AdnLoadTimeout(5)))
        // Advancing the main looper's clock 10 ms passes the 5 ms timeout, so the timer fires
        // before the bidder can answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertEquals(AdnAdError.Timeout, listener.next())
    }
}
