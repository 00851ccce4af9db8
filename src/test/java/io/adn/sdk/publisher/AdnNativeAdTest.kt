package io.adn.sdk.publisher

import android.app.Activity
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.platform.ComposeView
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.thirdparty.omsdk.model.NativeDisplayAdSessionWithEvents
import io.adn.sdk.internal.ui.common.design.view.SimplifiedVideoView
import io.adn.sdk.internal.ui.nativead.NativeAdViewModel
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowser
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserRegistry
import java.io.File
import java.time.Duration
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.AdnAuctionRoutes
import stubserver.BackendServer

/**
 * A native ad through the facade: loaded from the stand-in bidder, its assets rendered, its impression heard and its
 * measurement session made once shown.
 */
@RunWith(RobolectricTestRunner::class)
class AdnNativeAdTest {
    companion object {
        const val OM_SDK_SCRIPT = "https://framework.voodoo-adn.com/omid/android/1.5.2/omsdk-v1.js"

        @JvmStatic
        @BeforeClass
        fun server() = BackendServer.start()
    }

    private val events = Collections.synchronizedList(mutableListOf<String>())

    private val listener = object : AdnNativeAdListener {
        override fun onAdMetadataLoaded(adInfo: AdnAdInfo) { events.add("metadata") }
        override fun onAdLoaded(adInfo: AdnAdInfo) { events.add("loaded:${adInfo.creativeType}") }
        override fun onAdLoadFailed(error: AdnAdError) { events.add("failed:$error") }
        override fun onAdImpression(adInfo: AdnAdInfo?) { events.add("impression") }
        override fun onAdClicked(adInfo: AdnAdInfo?) { events.add("clicked") }
    }

    /**
     * Runs the main looper until [condition] holds, its clock no faster than real time: the ad's load timer runs on
     * that clock while its bid and assets come over the network in real time.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no $what: $events" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** A native ad loaded through the facade on a new activity, its main media of [creativeType]. */
    private fun loadedAd(creativeType: String): Pair<AdnNativeAd, Activity> {
        AdnSdk.initialize(RuntimeEnvironment.getApplication()) { }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = AdnSdk.getNativeAdInstance(activity, listener)
        ad.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE))
        waitFor("load") { events.any { it.startsWith("loaded") || it.startsWith("failed") } }
        assertEquals(listOf("metadata", "loaded:$creativeType"), events.toList())
        return ad to activity
    }

    /** A native video ad loaded and its main media put in a new activity's window: made muted and paused, its player plays once seen on screen. */
    private fun shownVideoAd(): Pair<AdnNativeAd, SimplifiedVideoView> {
        val (ad, activity) = loadedAd("video")
        activity.setContentView(ad.renderingInfo!!.mainMediaView)
        fun View.video(): SimplifiedVideoView? = when (this) {
            is SimplifiedVideoView -> this
            is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).video() }
            else -> null
        }
        waitFor("the player") { activity.window.decorView.video() != null }
        val video = activity.window.decorView.video()!!
        waitFor("playback") { video.playWhenReady }
        return ad to video
    }

    @Test
    fun aNativeAdLoadsRendersItsAssetsAndCountsItsImpressionOnceShown() {
        val (ad, activity) = loadedAd("image")
        val renderer = ad.renderingInfo!!
        assertTrue(renderer.title!!.startsWith("Demo game for "))
        assertEquals("A game to try", renderer.body)
        assertEquals("Install", renderer.callToAction)
        assertEquals("Demo Studio", renderer.advertiser)
        assertEquals(16f / 9f, renderer.aspectRatio, 0.001f)
        assertTrue(File(renderer.iconUri!!.path!!).length() > 0)

        activity.setContentView(renderer.mainMediaView)
        waitFor("impression") { "impression" in events }
        // the shown media's measurement session, made on the OM SDK script the SDK downloaded at init and cached
        val script = Room.sdkModule.repositoryModule.storageRepository.createFileFromUrl(OM_SDK_SCRIPT)!!
        waitFor("OM SDK script") { script.exists() && script.readText().contains("omidSessionService") }
        val measurement = (renderer as NativeAdViewModel).mediaViewModel!!.adMeasurementController
        assertTrue(measurement.session is NativeDisplayAdSessionWithEvents)
        // a click the publisher reports on its CTA view is heard as the ad's click
        AdnNativeInteractionHandler().also(ad::prepareForInteraction).notifyClick(AdnClickElement.Cta)
        waitFor("click") { "clicked" in events }
        ad.destroy()
        assertEquals(false, ad.isReady())
    }

    @Test
    fun aContainerComposedBeforeTheAdLoadedTakesItsClicksOnceLoaded() {
        AdnSdk.initialize(RuntimeEnvironment.getApplication()) { }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the publisher opens the ad's in-app browser itself (the link asks for one): it shows it and releases it
        val browsers = mutableListOf<AdnInAppBrowser>()
        val launcher = object : AdnInAppBrowserLauncher {
            override fun isInternalDeeplink(url: String) = false
            override fun openInternalDeeplink(url: String) = Unit
            override fun open(browser: AdnInAppBrowser) { browsers.add(browser) }
        }
        val ad = AdnSdk.getNativeAdInstance(activity, listener, launcher)
        // the publisher's container is on screen from the start: it shows the ad once it has a renderer
        var adScope: AdnNativeAdScope? = null
        activity.setContentView(ComposeView(activity).apply { setContent { AdnNativeAdContainer(ad) { adScope = this } } })
        ad.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE))
        waitFor("the loaded ad in the container") { ad.renderingInfo is NativeAdViewModel && adScope?.renderingInfo === ad.renderingInfo }
        // a click the publisher reports through the container's scope is heard as the ad's click
        adScope!!.notifyAdElementClicked(AdnClickElement.Cta)
        waitFor("click") { "clicked" in events }
        // the click opened the in-app browser, listed in the SDK's registry until the publisher releases it
        val browser = browsers.single()
        assertTrue(AdnInAppBrowserRegistry.get(browser.uuid) === browser)
        browser.release()
        assertEquals(null, AdnInAppBrowserRegistry.get(browser.uuid))
        ad.destroy()
    }

    @Test
    fun aNativeVideoPlaysOnceOnScreenAndFollowsThePublishersMuteToggle() {
        AdnAuctionRoutes.setNativeVideo(true)
        try {
            val (ad, video) = shownVideoAd()
            // the publisher's mute toggle turns its sound on
            AdnNativeInteractionHandler().also(ad::prepareForInteraction).notifyMuteToggle(false)
            waitFor("sound") { !video.mutedState }
            waitFor("unmute tracker") { AdnAuctionRoutes.beacons().any { it.endsWith("/unmute") } }
            ad.destroy()
        } finally {
            AdnAuctionRoutes.setNativeVideo(false)
        }
    }

    @Test
    fun aDestroyedNativeAdsVideoStopsPlaying() {
        AdnAuctionRoutes.setNativeVideo(true)
        try {
            val (ad, video) = shownVideoAd()
            // the device prepares the clip (Robolectric's VideoView prepares nothing): it plays, on screen
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("native-clip"), ShadowMediaPlayer.MediaInfo(15_000, 0))
            val clip = MediaPlayer().apply { setDataSource("native-clip"); prepare() }
            shadowOf(video as VideoView).onPreparedListener.onPrepared(clip)
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(clip).state)
            // the publisher destroys the ad with its media still in the window: its video plays no more
            ad.destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).state)
        } finally {
            AdnAuctionRoutes.setNativeVideo(false)
        }
    }

    @Test
    fun aLoadThatTimesOutFailsOnceAndTheAdNeverBecomesReady() {
        AdnSdk.initialize(RuntimeEnvironment.getApplication()) { }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = AdnSdk.getNativeAdInstance(activity, listener)
        ad.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE, AdnLoadTimeout(5)))
        waitFor("failure") { events.any { it.startsWith("failed") } }
        // the bid that comes after the timeout is still read, but the ad is not loaded from it
        waitFor("late metadata") { "metadata" in events }
        // loaded again, it stays failed: an ad loads once
        ad.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE))
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        assertEquals(listOf("failed:Timeout", "metadata"), events.toList())
        assertEquals(false, ad.isReady())
    }
}
