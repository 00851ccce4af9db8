/*
 * Drives the VAST and MRAID renderers under Robolectric. Each test builds a Renderer with
 * Renderer.forType from an inline creative, records every listener callback as a string in events,
 * and calls load() and show(). It then builds by hand the activity the renderer asked the context
 * to start, because Robolectric records started intents without launching them, and advances the
 * main looper's clock so the video plays. Assertions compare the ordered event strings, whether
 * screens are finishing, views on the player screens, the beacons AdnAuctionRoutes recorded, and
 * the JavaScript the MRAID web view evaluated.
 */
package com.brirarix.renderer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.webkit.WebView
import com.beltatia.testing.Waiting.runMainUntil
import com.brirarix.renderer.domain.mraid.MraidRenderer
import com.brirarix.renderer.domain.mraid.views.MraidWebViewActivity
import com.brirarix.renderer.domain.vast.VastRenderer
import com.brirarix.renderer.domain.vast.views.VastVideoView
import com.brirarix.renderer.infrastructure.mraid.JsAdInterface
import com.brirarix.renderer.infrastructure.mraid.NativeMraidWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.AdnAuctionRoutes
import stubserver.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RendererTest {
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Assertions compare whole lists, so a callback that fires twice or out of order fails them.
     */
    private val events = mutableListOf<String>()

    /**
     * Builds a 5-second linear creative with a 2-second skip offset; mediaFiles goes inside
     * MediaFiles, and more is appended after the first Creative, which is where the end-card tests
     * put a companion Creative.
     */
    private fun vast(mediaFiles: String, more: String = "") = """<VAST version="3.0"><Ad id="1"><InLine><AdSystem>test</AdSystem>
        <Creatives><Creative><Linear skipoffset="00:00:02"><Duration>00:00:05</Duration>
        <MediaFiles>$mediaFiles</MediaFiles></Linear></Creative>$more</Creatives></InLine></Ad></VAST>"""

    private val videoFile = """<MediaFile delivery="progressive" type="video/mp4">http://127.0.0.1:9/video.mp4</MediaFile>"""

    /**
     * Each of the seven callbacks appends one fixed string; the failure callbacks add the
     * throwable's message, which the show-failed assertions compare word for word.
     */
    private fun listen(renderer: Renderer) {
        renderer.setOnAdLoadedListener { events.add("loaded") }
        renderer.setOnAdLoadFailedListener { events.add("load failed: ${it.message}") }
        renderer.setOnAdShowStartedListener { events.add("started") }
        renderer.setOnAdShowFailedListener { events.add("show failed: ${it.message}") }
        renderer.setOnAdClickedListener { events.add("clicked") }
        renderer.setOnAdCompletedListener { events.add("completed") }
        renderer.setOnAdClosedListener { events.add("closed") }
    }

    /**
     * nextStartedActivity removes the recorded intent, so a second call yields the next one;
     * setup() creates, starts and resumes the screen so it actually runs.
     */
    private fun startRequested(): Activity {
        val intent: Intent = shadowOf(context).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aVastAdLoadsPlaysInItsScreenAndCloses() {
        // Its impression, completion and a progress offset at its end (5 s, the last second the progress
        // ticks never report before the video ends) are tracked on the stand-in's VAST beacon collector.
        BackendServer.start()
        val beacon = "https://collector.ads.example/vast/renderer"
        // Puts an Impression before Creatives and TrackingEvents before MediaFiles inside Linear;
        // their URLs end in /impression, /complete and /progress, which beacons() reports as the
        // "renderer/…" names below.
        val tracked = vast(videoFile).replace("<Creatives>", "<Impression>$beacon/impression</Impression><Creatives>")
            .replace("<MediaFiles>", """<TrackingEvents><Tracking event="complete">$beacon/complete</Tracking>""" +
                """<Tracking event="progress" offset="00:00:05">$beacon/progress</Tracking></TrackingEvents><MediaFiles>""")
        val renderer = Renderer.forType(tracked, Renderer.MediaType.VAST, context) as VastRenderer
        listen(renderer)
        renderer.load()
        runMainUntil(5_000) { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)

        renderer.show()
        val screen = startRequested()
        assertEquals("VastVideoPlayerActivity", screen.javaClass.simpleName)
        // Six seconds of looper time pass the 5-second duration, so playback, completion and
        // closing all happen inside this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertEquals(listOf("loaded", "started", "completed", "closed"), events)
        assertTrue(screen.isFinishing)
        // "Learn more" on the player's screen reports the click to the caller.
        screen.findViewById<View>(R.id.learn_more_button).performClick()
        assertEquals("clicked", events.last())
        // The skip button came once the skip offset (2 s) had passed.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.skip_button).visibility)
        // Beacons are sent asynchronously, so the test waits for them; sorted() makes the final
        // check independent of the order they were sent in.
        runMainUntil(10_000) { AdnAuctionRoutes.beacons().containsAll(listOf("renderer/impression", "renderer/complete")) }
        runMainUntil(2_000) { AdnAuctionRoutes.beacons().contains("renderer/progress") }
        assertEquals(listOf("renderer/complete", "renderer/impression", "renderer/progress"), AdnAuctionRoutes.beacons().sorted())
        // A second show after the ad closed fails with the same message as a creative that never
        // loaded.
        renderer.show()
        assertEquals("show failed: Vast not loaded or failed to load", events.last())
    }

    @Test
    fun aVastAdSkippedWithoutAnEndCardCloses() {
        val renderer = Renderer.forType(vast(videoFile), Renderer.MediaType.VAST, context) as VastRenderer
        listen(renderer)
        renderer.load()
        runMainUntil(5_000) { events.isNotEmpty() }
        renderer.show()
        val intent: Intent = shadowOf(context).nextStartedActivity
        // Only created (resumed, the stand-in's clip plays to its end at once); then what the skip button calls.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val screen = Robolectric.buildActivity(type, intent).create().get()
        renderer.onVideoViewSkipped(screen as VastVideoView)

        // There is no "started" because the screen was never resumed; a skip with no end card
        // gives completed and then closed.
        assertEquals(listOf("loaded", "completed", "closed"), events)
        assertTrue(screen.isFinishing)
    }

    /** Loads and shows a VAST ad whose end card is the image at [imageUrl], plays its video; returns the end card's screen. */
    private fun playVideoBeforeEndCard(imageUrl: String): Activity {
        BackendServer.start()
        // A second Creative with a 32×48 companion whose static image is the URL given.
        val endCard = """<Creative><CompanionAds><Companion width="32" height="48"><StaticResource creativeType="image/png">
            <![CDATA[$imageUrl]]></StaticResource></Companion></CompanionAds></Creative>"""
        val renderer = Renderer.forType(vast(videoFile, endCard), Renderer.MediaType.VAST, context) as VastRenderer
        listen(renderer)
        renderer.load()
        // The end card's image comes from the exchange.
        runMainUntil(20_000) { events.isNotEmpty() }
        renderer.show()
        // The video on top, the end card beneath it.
        val screens = generateSequence { shadowOf(context).nextStartedActivity }.toList()
            .associateBy { it.component!!.className.substringAfterLast('.') }
        // getValue throws if the renderer never asked for the named screen, which fails the test.
        @Suppress("UNCHECKED_CAST")
        fun open(name: String) = Robolectric.buildActivity(
            Class.forName(screens.getValue(name).component!!.className) as Class<out Activity>, screens[name]
        ).setup().get()
        open("VastVideoPlayerActivity")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // With an end card there is no "closed" yet: the ad stays open after the video ends.
        assertEquals(listOf("loaded", "started", "completed"), events)
        return open("CompanionPlayerActivity")
    }

    @Test
    fun aVastAdWithAnEndCardShowsItsImageAfterTheVideoAndClosesWhenThePlayerClosesIt() {
        val endScreen = playVideoBeforeEndCard("https://exchange.ads.example/v1/creatives/1/end-card.png?width=32&height=48")
        // A non-null drawable shows the image fetched during load() is on the end card.
        assertNotNull(endScreen.findViewById<ImageView>(R.id.image_view)?.drawable)
        // Back is swallowed, as on the video's screen: a back press never takes the end card away unclosed.
        endScreen.onBackPressed()
        assertFalse("the end card went on back, its ad unclosed: $events", endScreen.isFinishing)
        endScreen.findViewById<View>(R.id.close_button)?.performClick()
        assertEquals("closed", events.last())
        assertTrue(endScreen.isFinishing)
    }

    @Test
    fun anEndCardWhoseImageIsGoneClosesWithTheAdAfterTheVideo() {
        val endScreen = playVideoBeforeEndCard("https://exchange.ads.example/v1/creatives/1/gone.png")
        // The image could not be fetched, yet load still succeeded (the helper saw "loaded"); the
        // ad closes right after the video and the end card screen finishes.
        assertEquals(listOf("loaded", "started", "completed", "closed"), events)
        assertTrue(endScreen.isFinishing)
    }

    @Test
    fun aVastAdWithoutAVideoFailsToLoadAndCannotShow() {
        val renderer = Renderer.forType(vast(""), Renderer.MediaType.VAST, context)
        listen(renderer)
        renderer.load()
        runMainUntil(5_000) { events.isNotEmpty() }
        renderer.show()

        // Exactly two events: the load failure and the refused show, with no "started".
        assertEquals(2, events.size)
        assertTrue(events[0], events[0].startsWith("load failed: "))
        assertEquals("show failed: Vast not loaded or failed to load", events[1])
        assertFalse(renderer.hasLoaded())
    }

    @Test
    fun aVastAdWhoseSkipOffsetIsAPercentageLoads() {
        // VAST also gives the skip offset as a share of the duration: 40% of 5 s.
        val renderer = Renderer.forType(vast(videoFile).replace("00:00:02", "40%"), Renderer.MediaType.VAST, context)
        listen(renderer)
        renderer.load()
        runMainUntil(5_000) { events.isNotEmpty() }

        assertEquals(listOf("loaded"), events)
    }

    @Test
    fun aVastAdWhoseVideoUrlEndsInASpaceAndANewLineInItsCDataLoads() {
        // The assertion below shows that trailing whitespace in the CDATA does not stop the ad
        // from loading.
        val file = "<MediaFile delivery=\"progressive\" type=\"video/mp4\"><![CDATA[http://127.0.0.1:9/video.mp4 \n]]></MediaFile>"
        val renderer = Renderer.forType(vast(file), Renderer.MediaType.VAST, context)
        listen(renderer)
        renderer.load()
        runMainUntil(5_000) { events.isNotEmpty() }

        assertEquals(listOf("loaded"), events)
    }

    /** Loads an MRAID ad (its page finished in the renderer's web view); returns the renderer and that web view. */
    private fun loadedMraid(): Pair<MraidRenderer, WebView> {
        val renderer = Renderer.forType("<div>ad</div>", Renderer.MediaType.MRAID, context) as MraidRenderer
        listen(renderer)
        renderer.load()
        // Reads the private webView field of NativeMraidWebView by reflection; the wait below
        // holds until that web view exists and has had loadDataWithBaseURL called.
        val field = NativeMraidWebView::class.java.getDeclaredField("webView").apply { isAccessible = true }
        runMainUntil(5_000) { (field.get(renderer.webView) as WebView?)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        val webView = field.get(renderer.webView) as WebView
        // Robolectric's WebView renders nothing, so the page-finished callback is invoked by hand;
        // the renderer reports "loaded" only afterwards.
        shadowOf(webView).webViewClient.onPageFinished(webView, null)
        runMainUntil(5_000) { events.isNotEmpty() }
        return renderer to webView
    }

    @Test
    fun theMraidScriptsCallsReachTheRenderer() {
        val (renderer, webView) = loadedMraid()
        assertEquals(listOf("loaded"), events)

        assertTrue(renderer.show(null))
        val screen = startRequested()
        val js = shadowOf(webView).getJavascriptInterface("JsAdInterface") as JsAdInterface
        assertEquals("default", js.getState())
        // The screen's size in dp (Robolectric's default screen); an expand is refused to the ad with an error.
        assertEquals(listOf(320, 470), listOf(js.getScreenWidth(), js.getScreenHeight()))
        // idle() runs the posted work, so the error call has been evaluated in the web view before
        // the assertion.
        js.expand()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:mraid.call('error', 'expand not supported');", shadowOf(webView).lastEvaluatedJavascript)
        js.open("https://store.example/app")
        js.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://store.example/app", shadowOf(screen).nextStartedActivity?.dataString)

        // open reported "clicked" and close reported "completed", but not yet "closed": the
        // recreate test shows "closed" arrives only once the screen is destroyed.
        assertEquals(listOf("loaded", "started", "clicked", "completed"), events)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theMraidScreenOpenedWithNoAdBehindItCloses() {
        // Started without the renderer's intent, the screen finishes itself during create.
        assertTrue(Robolectric.buildActivity(MraidWebViewActivity::class.java).create().get().isFinishing)
    }

    @Test
    fun anMraidAdRecreatedStaysOnItsScreenWithoutClosing() {
        val (renderer, webView) = loadedMraid()
        renderer.show(null)
        val intent: Intent = shadowOf(context).nextStartedActivity
        val screen = Robolectric.buildActivity(MraidWebViewActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // A configuration change recreates the screen: the same ad goes on showing in the new one.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "started"), events)
        // The new activity hosts the same web view instance, so the ad keeps its page across the
        // recreation.
        assertSame(screen.get(), (webView.parent as View).context)
        (shadowOf(webView).getJavascriptInterface("JsAdInterface") as JsAdInterface).close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().isFinishing)
        // Destroying the screen after the player's close is what emits "closed"; the destruction
        // during recreate did not.
        screen.pause().stop().destroy()
        // Closed once, when the player closed it.
        assertEquals(listOf("loaded", "started", "completed", "closed"), events)
    }
}
