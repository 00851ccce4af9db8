package io.adn.sdk.internal.ui.fullscreen

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import com.beltatia.example.PageLoadingWebView
import com.beltatia.testing.Waiting.offMainUntil
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ToggleButton
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.ui.StyledPlayerView
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.domain.model.ad.SceneCloseType
import io.adn.sdk.internal.ui.common.mraid.MraidWebView
import io.adn.sdk.internal.ui.common.mraid.PlayableAnalyticsBridge
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnInitializationStatus
import io.adn.sdk.publisher.AdnSdk
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.AdnAuctionRoutes
import stubserver.BackendServer

/**
 * An interstitial loaded through the facade from the stand-in bidder (a video, then its end card) and shown:
 * its handler opens FullscreenAdActivity on it, which shows each scene (the video with its mute button), and the
 * ad's listener hears the show, the click and the close; a playable in place of the end card runs the playable
 * tracking script, whose events and the player's touches count in its scene's close metrics.
 */
@RunWith(RobolectricTestRunner::class)
class FullscreenAdActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val listener = object : AdnFullscreenAdListener {
        override fun onAdLoaded(adInfo: AdnAdInfo) { events += "loaded" }
        override fun onAdLoadFailed(error: AdnAdError) { events += "failed" }
        override fun onAdShown(adInfo: AdnAdInfo?) { events += "shown" }
        override fun onAdClicked(adInfo: AdnAdInfo?) { events += "clicked" }
        override fun onAdClosed(adInfo: AdnAdInfo?) { events += "closed" }
    }

    /**
     * Lets [ms] of the main looper's clock pass, 10 ms at a time, each step given at least as long in real time:
     * the scenes' timers (the clip's end, the close countdown) have their time whatever the load, and never run
     * ahead of the network.
     */
    private fun idle(ms: Long) {
        repeat((ms / 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** The first shown view of [type] in the window under [this]. */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) && visibility == View.VISIBLE -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    /** An interstitial loaded and shown: the activity its handler asked for, started. */
    private fun shownAd(): Pair<AdnFullscreenAd, ActivityController<FullscreenAdActivity>> {
        val statuses = LinkedBlockingQueue<AdnInitializationStatus>()
        AdnSdk.initialize(host.application) { statuses.add(it) }
        assertEquals(AdnInitializationStatus.Success, statuses.poll(20, TimeUnit.SECONDS))
        val ad = AdnSdk.getInterstitialAdInstance(host, listener)
        ad.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL))
        val until = System.currentTimeMillis() + 20_000
        while (!ad.isReady() && System.currentTimeMillis() < until) idle(50)
        ad.show()
        idle(200)
        return ad to Robolectric.buildActivity(FullscreenAdActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    @Test
    fun aShownAdOpensOnItsVideoThenItsEndCardAndItsListenerHearsTheShowTheClickAndTheClose() {
        val beaconsBefore = AdnAuctionRoutes.beacons().size
        val (_, controller) = shownAd()
        val activity = controller.get()
        idle(1_000)
        val window = activity.window.decorView
        assertEquals(listOf("loaded", "shown"), events)
        val player = window.find(StyledPlayerView::class.java)!!.player as ExoPlayerImpl
        // the video plays with its sound; its mute button mutes the player and the scene, a second tap unmutes
        val scene = FullscreenAdActivity.adController!!.sceneViewModels[0] as FullscreenVideoSceneViewModel
        val mute = window.find(ToggleButton::class.java)!!
        assertEquals(1f, player.volume)
        assertTrue(mute.performClick())
        idle(200)
        assertEquals(0f, player.volume)
        assertTrue(mute.isChecked)
        assertTrue((scene.uiState.value.asset as AdAssetUiState.Video).isMuted)
        // the mute tap sends the ad's mute tracker (its unmute tracker goes with the next tap)
        offMainUntil("the mute tracker", 20_000) {
            AdnAuctionRoutes.beacons().drop(beaconsBefore).any { it.substringAfter('/') == "mute" }
        }
        mute.performClick()
        idle(200)
        assertEquals(1f, player.volume)
        assertFalse((scene.uiState.value.asset as AdAssetUiState.Video).isMuted)
        // the placeholder clip ends after 5 s and the video scene closes itself: the end card's image shows
        val until = System.currentTimeMillis() + 60_000
        while (window.find(StyledPlayerView::class.java) != null && System.currentTimeMillis() < until) idle(50)
        idle(300)
        assertNull(window.find(StyledPlayerView::class.java))
        assertNotNull((window.find(ImageView::class.java)!!.drawable as BitmapDrawable).bitmap)
        // the video's trackers: its impression, the mute and unmute taps, and, as playback passed them, its start
        // and its completion, each once (each sent in the background: the last went as the clip ended)
        offMainUntil("the video's five trackers", 20_000) { AdnAuctionRoutes.beacons().size - beaconsBefore >= 5 }
        assertEquals(
            listOf("complete", "impression", "mute", "start", "unmute"),
            AdnAuctionRoutes.beacons().drop(beaconsBefore).map { it.substringAfter('/') }.sorted(),
        )
        // the close button takes no tap before its 2 s countdown is over
        val close = window.find(Button::class.java)!!
        assertFalse(close.isEnabled)
        // the player taps the end card's CTA: the store link opens, the listener hears the click
        FullscreenAdActivity.adController!!.sceneViewModels[1].onClickThrough(null, AdnClickElement.Cta, true)
        idle(2_500)
        assertEquals(listOf("loaded", "shown", "clicked"), events)
        // the ad's redirection tracker hears the click as the player's own, not an automatic one
        offMainUntil("the click's redirection tracker", 20_000) {
            AdnAuctionRoutes.beacons().drop(beaconsBefore).any { it.substringAfter('/').startsWith("redirect?") }
        }
        val redirect = AdnAuctionRoutes.beacons().drop(beaconsBefore).single { it.substringAfter('/').startsWith("redirect?") }
        assertTrue(redirect, "is_automatic=false" in redirect && "element_id=cta" in redirect)
        // the last scene closed by the player: the ad is closed
        assertTrue(close.performClick())
        idle(200)
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), events)
        assertTrue(activity.isFinishing)
        // once gone, the activity lets go of the ad, and nothing more is heard
        controller.pause().stop().destroy()
        idle(200)
        assertNull(FullscreenAdActivity.adController)
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), events)
    }

    @Test
    @Config(shadows = [PageLoadingWebView::class])
    fun aPlayableGetsTheTrackingScriptAndItsEventsAndTouchesCountInItsSceneCloseMetrics() {
        AdnAuctionRoutes.setPlayable(true)
        try {
            val (_, controller) = shownAd()
            val window = controller.get().window.decorView
            // after the video (5 s), the playable's page in the scene's MRAID web view
            val until = System.currentTimeMillis() + 60_000
            while (window.find(StyledPlayerView::class.java) != null && System.currentTimeMillis() < until) idle(50)
            idle(1_000)
            val webView = window.find(MraidWebView::class.java)!!
            val scene = FullscreenAdActivity.adController!!.sceneViewModels[1] as FullscreenHtmlSceneViewModel
            val mraid = (scene.uiState.value.asset as AdAssetUiState.Html).controller!!
            // the page runs the playable tracking script, which the remote config named, and reports to its bridge
            assertTrue(mraid.playableAnalyticsScript!!.contains("ADNPlayableAnalytics.track"))
            // an end card's page never gets it
            val sceneLoader = Room.sdkModule.adLoaderModule.fullscreenSceneLoader
            assertNull(sceneLoader.buildMraidController(awaitHtmlLoadEvent = false, isEndCard = true).playableAnalyticsScript)
            val bridge = shadowOf(webView).getJavascriptInterface("ADNPlayableAnalytics") as PlayableAnalyticsBridge
            // the page's script reports the game's start, its framework, an event the SDK doesn't know, the win
            listOf("game_started", "framework_phaser", "level_up", "game_won").forEach(bridge::track)
            // the player touches the page once, then swipes across it (a touch that scrolls)
            webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            webView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            webView.dispatchTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
            webView.dispatchTouchEvent(MotionEvent.obtain(100, 150, MotionEvent.ACTION_MOVE, 200f, 300f, 0))
            webView.dispatchTouchEvent(MotionEvent.obtain(100, 200, MotionEvent.ACTION_UP, 400f, 300f, 0))
            idle(300)
            val metrics = scene.sceneCloseMetrics
            assertEquals("html", metrics.assetType)
            assertTrue(metrics.gameStarted)
            assertEquals(true, metrics.wonGame)
            assertEquals("phaser", metrics.detectedFramework)
            assertEquals(2, metrics.tapCount)
            assertEquals(1, metrics.swipeCount)
        } finally {
            AdnAuctionRoutes.setPlayable(false)
        }
    }

    @Test
    fun anActivityStartedWithoutAnAdClosesAtOnce() {
        FullscreenAdActivity.adController = null
        val activity = Robolectric.buildActivity(FullscreenAdActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSceneLeftForTheStoreByItsGoToStoreCloseClosesWhenThePlayerComesBack() {
        val (_, controller) = shownAd()
        val window = controller.get().window.decorView
        idle(500)
        // the video's go-to-store close, as its close button does: the store opens, the ad goes to the background
        val video = FullscreenAdActivity.adController!!.sceneViewModels[0]
        video.onClickThrough(null, AdnClickElement.GoToStore, true)
        controller.pause().stop()
        idle(300)
        assertNotNull(window.find(StyledPlayerView::class.java))
        // the player comes back: the video closes as the player's close, its time in the store a redirection
        controller.start().resume()
        idle(300)
        assertNull(window.find(StyledPlayerView::class.java))
        assertEquals(SceneCloseType.USER, video.sceneCloseMetrics.closeType)
        assertEquals(1, video.sceneCloseMetrics.redirectionsDurations.size)
    }

    @Test
    fun anActivityTheSystemDestroysClosesTheAdButKeepsItsController() {
        // an earlier ad the player closed (its last scene), its activity still finishing when the next ad shows
        val (_, earlier) = shownAd()
        idle(500)
        FullscreenAdActivity.adController!!.sceneViewModels.last().onClose(false)
        idle(200)
        assertTrue(earlier.get().isFinishing)
        val (ad, controller) = shownAd()
        idle(500)
        val shared = FullscreenAdActivity.adController
        // the earlier activity goes only now: it leaves the shown ad's controller alone
        earlier.pause().stop().destroy()
        idle(200)
        assertEquals(shared, FullscreenAdActivity.adController)
        controller.pause().stop().destroy()
        idle(200)
        // not the player's close: dismissed as the system's, which the handler reports as closed; the
        // activity's shared controller stays for an activity the system may restore
        assertEquals(listOf("loaded", "shown", "closed", "loaded", "shown", "closed"), events)
        assertEquals(shared, FullscreenAdActivity.adController)
        // the ad is done: a second show is ignored
        ad.show()
        idle(100)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
