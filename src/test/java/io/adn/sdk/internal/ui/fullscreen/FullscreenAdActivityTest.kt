package io.adn.sdk.internal.ui.fullscreen

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.zxing.oned.UPCAWriter
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.data.repository.AdTrackerSenderImpl
import io.adn.sdk.internal.data.repository.AdVideoLoader
import io.adn.sdk.internal.data.repository.FirstChunkSizeCalculatorImpl
import io.adn.sdk.internal.data.repository.FullscreenAdLoaderImpl
import io.adn.sdk.internal.data.repository.FullscreenAdSceneLoaderImpl
import io.adn.sdk.internal.data.repository.PlayableTrackingScriptProviderImpl
import io.adn.sdk.internal.data.repository.VastLoaderImpl
import io.adn.sdk.internal.data.repository.player.StreamingVideoLoader
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.BidExtra
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.DismissOrigin
import io.adn.sdk.internal.domain.model.ad.DisplayMode
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.ui.fullscreen.mapper.toUiState
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenImageSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnInitializationStatus
import io.adn.sdk.publisher.AdnSdk
import io.bidmachine.b
import io.bidmachine.iab.mraid.a
import io.bidmachine.k
import io.bidmachine.l
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/**
 * A fullscreen ad loaded by the SDK's load use case from the stand-in CDN (a video, then its end card), its view
 * model built and shown as FullscreenAdHandler does: FullscreenAdActivity opens on it and shows each scene.
 */
@RunWith(RobolectricTestRunner::class)
class FullscreenAdActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<FullscreenAdEvent>()

    private fun idle(ms: Long) {
        val until = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < until) {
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

    private inline fun <reified T : View> View.find(): T? = find(T::class.java)

    private val vast = "<VAST version=\"4.1\"><Ad id=\"a\"><InLine><Impression>https://collector.ads.example/vast/a/impression" +
        "</Impression><Creatives><Creative id=\"video\"><Linear><VideoClicks><ClickThrough>https://store.example/demo-game" +
        "</ClickThrough><ClickTracking>https://collector.ads.example/vast/a/click</ClickTracking></VideoClicks><MediaFiles>" +
        "<MediaFile delivery=\"progressive\" type=\"video/mp4\">https://cdn.ads.example/creatives/video.mp4</MediaFile>" +
        "</MediaFiles></Linear></Creative><Creative id=\"end-card\"><CompanionAds><Companion><StaticResource " +
        "creativeType=\"image/png\">https://cdn.ads.example/creatives/end-card.png?width=720&amp;height=1280</StaticResource>" +
        "<CompanionClickThrough>https://store.example/demo-game</CompanionClickThrough><CompanionClickTracking>" +
        "https://collector.ads.example/vast/a/end-card-click</CompanionClickTracking></Companion>" +
        "</CompanionAds></Creative></Creatives></InLine></Ad></VAST>"

    /** The ad loaded (with the layout the SDK gives when the bid sets none) and its view model, as the handler builds them. */
    private fun loadedAd(): FullscreenAdViewModel {
        val statuses = LinkedBlockingQueue<AdnInitializationStatus>()
        AdnSdk.initialize(host.application) { statuses.add(it) }
        assertEquals(AdnInitializationStatus.Success, statuses.poll(20, TimeUnit.SECONDS))
        val sdkModule = Room.sdkModule
        val fileLoader = sdkModule.adLoaderModule.fileLoader
        val sceneLoader = FullscreenAdSceneLoaderImpl(
            fileLoader,
            AdVideoLoader(fileLoader, StreamingVideoLoader(sdkModule.mediaModule.playerCacheDataSourceFactory, FirstChunkSizeCalculatorImpl())),
            (sdkModule.repositoryModule.zzk as Lazy<*>).value as PlayableTrackingScriptProviderImpl,
        )
        val reporter = sdkModule.analyticsModule.createDiagnosticReporter()
        val loader = FullscreenAdLoaderImpl(VastLoaderImpl(VastParser(), sdkModule.dataSourceModule.remoteDataSource), sceneLoader)
        val bid = BidResponse(
            AdnAdPlacement.INTERSTITIAL, vast, AdConfig(ArrayList(), DisplayMode.Push, false, false), null, null,
            BidExtra("a", "b", 1.0, null, null),
        )
        val entity = runBlocking { l(loader, reporter)(host, bid) }
        val assets = b.b.a(sceneLoader)
        val scenes = entity.scenes.map { scene ->
            when (scene) {
                is FullscreenAdScene.Video -> {
                    val state = MutableStateFlow(scene.toUiState(AdAssetUiState.Video(scene.config, true, scene.isMute, autoPlay = true, playbackPosition = 0)))
                    FullscreenVideoSceneViewModel(
                        scene, sdkModule.mediaModule.videoPlayerFactory, sdkModule.createAdVideoTracker(scene.url, scene.tracking, reporter),
                        a.createSceneController(scene, assets, reporter, state), state,
                    )
                }
                is FullscreenAdScene.Image -> {
                    val state = MutableStateFlow(scene.toUiState(AdAssetUiState.Image(scene.config, true)))
                    FullscreenImageSceneViewModel(a.createSceneController(scene, assets, reporter, state), state)
                }
                is FullscreenAdScene.Html -> error("no HTML scene in this ad")
            }
        }
        val tracker = UPCAWriter(g(AdTrackerSenderImpl(sdkModule.dataSourceModule.remoteDataSource, reporter)), 29)
        return FullscreenAdViewModel(entity, scenes, k.b(host), reporter, tracker).also { ad ->
            ad.adEvent.onEach { events += it }.launchIn(CoroutineScope(Dispatchers.Main))
        }
    }

    @Test
    fun aShownAdOpensOnItsVideoThenItsEndCardAndThePlayersCloseEndsIt() {
        val ad = loadedAd()
        ad.show(host)
        idle(200)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(FullscreenAdActivity::class.java, intent).setup().get()
        idle(1_000)
        val window = activity.window.decorView
        assertNotNull(window.find<StyledPlayerView>())
        assertTrue(FullscreenAdEvent.Impression.INSTANCE in events)
        // the placeholder clip ends after 5 s and the video scene closes itself: the end card's image shows
        idle(5_500)
        assertNull(window.find<StyledPlayerView>())
        assertNotNull(window.find<ImageView>()!!.drawable)
        // its close button takes a tap once its 5 s countdown is over; the last scene closed dismisses the ad
        val close = window.find<Button>()!!
        assertTrue(!close.isEnabled)
        idle(5_500)
        assertTrue(close.performClick())
        idle(200)
        assertEquals(FullscreenAdEvent.Dismiss(DismissOrigin.User), events.last())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anActivityStartedWithoutAnAdClosesAtOnce() {
        FullscreenAdActivity.adController = null
        val activity = Robolectric.buildActivity(FullscreenAdActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anActivityTheSystemDestroysDismissesTheAdAsTheSystemsAndKeepsIt() {
        val ad = loadedAd()
        ad.show(host)
        idle(200)
        val controller = Robolectric.buildActivity(FullscreenAdActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        idle(500)
        controller.pause().stop().destroy()
        idle(200)
        assertEquals(FullscreenAdEvent.Dismiss(DismissOrigin.System), events.last())
        assertEquals(ad, FullscreenAdActivity.adController)
    }
}
