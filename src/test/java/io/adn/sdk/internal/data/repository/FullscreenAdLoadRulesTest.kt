/*
 * Initializes the SDK against the backend server, then runs the load use case built from its
 * fullscreen ad loader on BidResponses whose markup is assembled from VAST fragments. The first
 * test leaves out one required piece at a time and checks which AdError each gap raises. The
 * second gives the bid a layout for the end card only and checks the close delays and button types
 * of the two loaded scenes.
 */
package io.adn.sdk.internal.data.repository

import android.app.Activity
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.BidExtra
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.DisplayMode
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnInitializationStatus
import io.adn.sdk.publisher.AdnSdk
import io.bidmachine.l
import io.ktor.http.getCreativeConfigOrDefault
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer

/** The rules a fullscreen ad's bid must meet before it loads, and the layout its scenes get when the bid sets none. */
@RunWith(RobolectricTestRunner::class)
class FullscreenAdLoadRulesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    /**
     * A created, started and resumed Activity; only its application is used, to initialize the
     * SDK.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun loadUseCase(): l {
        // The init callback may come on another thread, so statuses are queued and polled with a
        // 20 s limit; a timeout yields null and fails the assertion.
        val statuses = LinkedBlockingQueue<AdnInitializationStatus>()
        AdnSdk.initialize(activity.application) { statuses.add(it) }
        assertEquals(AdnInitializationStatus.Success, statuses.poll(20, TimeUnit.SECONDS))
        val sdkModule = Room.sdkModule
        return l(sdkModule.adLoaderModule.fullscreenAdLoader, sdkModule.analyticsModule.createDiagnosticReporter())
    }

    /**
     * impression and companion are spliced in as raw XML. The video creative always has a
     * ClickTracking URL and one mp4 media file.
     */
    private fun vast(impression: String, companion: String) =
        "<VAST version=\"4.1\"><Ad id=\"a\"><InLine>$impression<Creatives>" +
            "<Creative id=\"video\"><Linear><VideoClicks><ClickTracking>https://collector.ads.example/vast/a/click</ClickTracking>" +
            "</VideoClicks><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\">" +
            "https://cdn.ads.example/creatives/video.mp4</MediaFile></MediaFiles></Linear></Creative>" +
            "<Creative id=\"end-card\"><CompanionAds>$companion</CompanionAds></Creative></Creatives></InLine></Ad></VAST>"

    private val impression = "<Impression>https://collector.ads.example/vast/a/impression</Impression>"
    /**
     * endCard leaves its Companion element open, so it must be followed by tracked or by a closing
     * tag for the markup to be well formed.
     */
    private val endCard = "<Companion><StaticResource creativeType=\"image/png\">https://cdn.ads.example/creatives/end-card.png</StaticResource>" +
        "<CompanionClickThrough>https://store.example/demo-game</CompanionClickThrough>"
    private val tracked = "<CompanionClickTracking>https://collector.ads.example/vast/a/end-card-click</CompanionClickTracking></Companion>"

    /**
     * The AdConfig given here has no creative configs, so no scene gets a layout from the bid
     * unless a test copies one in.
     */
    private fun bid(placement: AdnAdPlacement, adm: String) =
        BidResponse(placement, adm, AdConfig(ArrayList(), DisplayMode.Overlay, false, false), null, null, BidExtra("a", "b", 1.0, null, null))

    @Test
    fun anAdWithoutAnImpressionAClickTrackerOrAnEndCardResourceFails() = runBlocking {
        val useCase = loadUseCase()
        // assertThrows takes a plain runnable, so the suspend call runs in its own runBlocking.
        // The helper returns the error of the thrown AdException.
        fun failure(adm: String) = assertThrows(AdException::class.java) {
            runBlocking { useCase.loadAndValidateAd(bid(AdnAdPlacement.INTERSTITIAL, adm)) }
        }.error
        // With no Impression element, the load fails with NoImpressionTrackersError.
        assertEquals(AdError.NoImpressionTrackersError, failure(vast("", endCard + tracked)))
        // A companion without CompanionClickTracking gives NoClickTrackingError, even though the
        // video creative has a ClickTracking URL.
        assertEquals(AdError.NoClickTrackingError, failure(vast(impression, "$endCard</Companion>")))
        // A companion with click tracking but no resource gives NoCompanionCreativesError.
        assertEquals(AdError.NoCompanionCreativesError, failure(vast(impression, "<Companion>$tracked")))
    }

    @Test
    fun aSceneTheBidGivesNoLayoutGetsTheDefaultsAndTheLastOneCanBeClosed() = runBlocking {
        // the bid's layout names only the end card (index 1), with a go-to-store close button after 7 seconds
        val defaults = getCreativeConfigOrDefault(AdConfig(ArrayList(), DisplayMode.Overlay, false, false), AdnAdPlacement.REWARDED, 1)
        val endCardLayout = defaults.copy(closeConfig = defaults.closeConfig.copy(type = CloseButtonType.GoToStore, delay = 7))
        val bid = bid(AdnAdPlacement.REWARDED, vast(impression, endCard + tracked))
            .copy(adConfig = AdConfig(arrayListOf(endCardLayout), DisplayMode.Overlay, false, false))
        // Destructuring takes the first two scenes: the video, then the end card.
        val (video, endCardScene) = loadUseCase().loadAndValidateAd(bid).scenes
        // a rewarded ad's first creative holds its close button back longest
        assertEquals(15, video.config.closeConfig.delay)
        assertEquals(7, endCardScene.config.closeConfig.delay)
        // The layout asked for GoToStore, but the loaded end card, the last scene, shows
        // SimpleCross while keeping the 7 s delay.
        assertEquals(CloseButtonType.SimpleCross, endCardScene.config.closeConfig.type)
    }
}
