/*
 * Drives MraidWebViewClient under Robolectric with main-frame navigations and reads what it emits
 * on its event and loadResult flows. Each test launches a collector on the main dispatcher and
 * idles the main looper once before acting, so the collector runs up to its subscription. It idles
 * the looper again before asserting, so emitted values reach the list.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** An HTML scene's page talking to the SDK: the MRAID commands and load reports its web view client turns into events. */
@RunWith(RobolectricTestRunner::class)
class MraidWebViewClientTest {
    private val context = RuntimeEnvironment.getApplication()
    private val client = MraidWebViewClient(context)
    private val webView = WebView(context)

    /**
     * The boolean is shouldOverrideUrlLoading's answer: true means the client handled the URL and
     * the web view does not load it.
     */
    private fun navigate(url: String) = client.shouldOverrideUrlLoading(webView, request(url))

    /**
     * Only getUrl varies between requests; every request is a main-frame GET with a gesture and no
     * headers.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun commandsBecomeEventsAndOtherLinksAreKeptInThePage() {
        val events = mutableListOf<MraidWebViewEvent>()
        CoroutineScope(Dispatchers.Main).launch { client.event.collect { events += it } }
        ShadowLooper.idleMainLooper()

        val store = "https://store.example/app?clickElement=cta"
        assertTrue(navigate("mraid://open?url=" + Uri.encode(store)))
        // Five navigations go in but only two events are expected: the duplicate open, the
        // out-of-range resize and the tel link add none.
        assertTrue(navigate("mraid://open?url=" + Uri.encode(store))) // repeated at once: dropped
        assertTrue(navigate("mraid://resize?width=-5&height=50&offsetX=0&offsetY=0")) // width out of range: dropped
        assertTrue(navigate("tel:123")) // neither a web, store nor MRAID link: no event, still kept in the page
        assertTrue(navigate("mraid://close"))
        ShadowLooper.idleMainLooper()

        assertEquals(2, events.size)
        val open = events[0] as MraidWebViewEvent.Open
        assertEquals(Uri.parse(store), open.uri)
        assertEquals(AdnClickElement.Cta, open.clickedElement)
        assertEquals(MraidEventOrigin.MRAID, open.eventType)
        assertEquals(MraidWebViewEvent.Close(MraidEventOrigin.MRAID), events[1])
    }

    @Test
    fun thePageReportsItsOwnLoadOnceWhenTheClientWaitsForIt() {
        val results = mutableListOf<Result<Unit>>()
        CoroutineScope(Dispatchers.Main).launch { client.loadResult.collect { results += it } }
        // Set before onPageFinished so that a finished load alone does not produce a result; the
        // page's own report must come through navigation.
        client.awaitHtmlLoadEvent = true
        ShadowLooper.idleMainLooper()

        client.onPageFinished(webView, "https://appassets.androidplatform.net/") // not yet: the page reports
        navigate("https://load-error/?error=script")
        navigate("https://load-success/") // only the first report counts
        ShadowLooper.idleMainLooper()

        // An error report and then a success report arrive, but only the error is expected; its
        // message carries the error parameter's value "script".
        assertEquals(1, results.size)
        val error = results[0].exceptionOrNull() as AdException
        assertEquals(AdError.WebviewLoadError, error.error)
        assertTrue(error.message!!.contains("script"))
    }

    @Test
    fun thePagesFirstMraidScriptIsTheBundledBridge() {
        // The first mraid.js request is answered with the bundled bridge script; the second gets
        // null, so the web view fetches it normally.
        val bridge = client.shouldInterceptRequest(webView, request("https://ads.example/mraid.js"))
        assertTrue(bridge!!.data.bufferedReader().readText().contains("window.mraidbridge"))
        assertNull(client.shouldInterceptRequest(webView, request("https://ads.example/mraid.js"))) // later ones keep their own URL
    }
}
