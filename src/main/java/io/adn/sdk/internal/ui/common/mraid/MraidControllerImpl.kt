/*
 * Loads an MRAID ad page into a fresh web view off-screen and publishes what happens in it as
 * controller events. Loading creates the view, optionally wires the playable analytics script and
 * bridge, briefly attaches a container to the activity's content view to measure it, then loads
 * the content through the bridge. After a successful load, the page gets its MRAID setup and ready
 * event and is viewable for about 200 ms. Whether the load succeeds or fails, the container then
 * ends up invisible and detached. Gesture, page and analytics handlers all report back through
 * emitEvent, and destroy cancels the shared scope and releases the view and bridge.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.bytedance.kgy.kgy.MraidBridge
import io.adn.sdk.internal.ui.common.mraid.MraidWebViewKt.ALL_ORIGINS
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.ui.common.model.ClickPosition
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class MraidControllerImpl(
    val playableAnalyticsScript: String?,
) : Destroyable {

    /**
     * Always Interstitial, and sent to the page once each successful load completes.
     */
    val placementType = MraidPlacementType.Interstitial
    val mraidBridge = MraidBridge()
    /**
     * Cancelled in destroy, after which emitEvent launches nothing and pending open checks stop.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Exists only when a script is given, and loadContent registers the bridge only when both are
     * non-null.
     */
    val playableAnalyticsBridge: PlayableAnalyticsBridge? =
        playableAnalyticsScript?.let { PlayableAnalyticsBridge() }

    var mraidWebView: MraidWebView? = null

    /**
     * Set by a tap; the open handler counts an open as a touch click when this time is under 500
     * ms old.
     */
    var lastUserClickDate: Long? = null
    var lastUserClickPosition: ClickPosition? = null
    /**
     * Read by ordinal in the open handler, and null falls into the branch that allows every open.
     */
    var redirectionStrategy: RedirectionStrategy? = null

    /**
     * Lets onLoadComplete act once per load; loadContent clears it at the start of each load.
     */
    var loadResult: Result<Unit>? = null
    var adContainer: FrameLayout? = null
    var loadAdContainer: ViewGroup? = null
    var layoutMetrics = MraidLayoutMetrics()
    private var state = MraidViewState.Default

    /**
     * Default shared flow with no replay, so an event emitted while nothing collects is lost.
     */
    private val _event = MutableSharedFlow<MraidControllerEvent>()
    val event: SharedFlow<MraidControllerEvent> = _event

    fun emitEvent(event: MraidControllerEvent) {
        // Each event goes out in its own coroutine, so callers never suspend.
        scope.launch { _event.emit(event) }
    }

    /** The web view's gesture handler (zzade): a touch down, reported as the player's touch. */
    fun onWebViewClick() {
        MraidControllerImplExternalSyntheticLambda0(this, 0)()
    }

    /** The gesture handler's tap: its time and position, which an open that follows reads as the player's click. */
    fun onUserTap(position: ClickPosition) {
        MraidControllerImplExternalSyntheticLambda1(this, 0)(position)
    }

    /** The gesture handler's swipe (a scrolled gesture ended), with its duration in seconds. */
    fun onUserSwipe(swipeDurationSeconds: Double) {
        MraidControllerImplExternalSyntheticLambda1(this, 1)(swipeDurationSeconds)
    }

    /** One of the page's events (its MRAID commands and links); collection goes on (true). */
    fun handleWebViewEvent(event: MraidWebViewEvent): Boolean {
        // A new handler per event; it keeps no state, and all state lives in the controller.
        MraidWebViewEventHandler(this)(event)
        return true
    }

    /** One of the playable's analytics events, handed to the scene as a controller event; collection goes on (true). */
    fun handlePlayableAnalyticsEvent(event: PlayableAnalyticsTrackedEvent): Boolean {
        PlayableAnalyticsEventHandler(this)(event)
        return true
    }

    override fun destroy() {
        // Any throw ends the block silently, so a failing web view destroy also skips the bridge
        // destroy.
        runCatching {
            scope.cancel()
            mraidWebView?.destroy()
            mraidWebView = null
            mraidBridge.destroy()
        }
    }

    /**
     * The file is read on IO, and a read failure is returned without touching any view. On success
     * the page is prefixed with a script tag for mraid.js, so that script loads first.
     */
    suspend fun loadFile(activity: Activity, filePath: String): Result<Unit> {
        return runCatching {
            withContext(Dispatchers.IO) {
                File(filePath).readText()
            }
        }.fold(
            onSuccess = { loadContent(activity, "<script src=\"mraid.js\"></script>$it") },
            onFailure = { Result.failure(it) },
        )
    }

    suspend fun loadContent(activity: Activity, content: String): Result<Unit> {
        // All view work runs on the main thread.
        return withContext(Dispatchers.Main) {
            // Without this reset, onLoadComplete would skip every load after the first.
            loadResult = null
            state = MraidViewState.Default
            val container = FrameLayout(activity)
            val webView = MraidWebView(activity).also {
                // The old web view is destroyed before the new one replaces it and becomes the
                // bridge's target.
                mraidWebView?.destroy()
                mraidWebView = it
                mraidBridge.webWebView = it
                val script = playableAnalyticsScript
                val bridge = playableAnalyticsBridge
                if (script != null && bridge != null) {
                    it.addJavascriptInterface(bridge, "ADNPlayableAnalytics")
                    // Where document-start scripts are supported, the script runs on every origin
                    // before page scripts; otherwise the web view client is handed the script to
                    // inject.
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
                        WebViewCompat.addDocumentStartJavaScript(it, script, ALL_ORIGINS)
                    } else {
                        it.mraidWebViewClient.injectedScript = script
                    }
                }
            }
            // A failure to add the view is ignored.
            runCatching { container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
            adContainer?.removeAllViews()
            adContainer = container
            // If the content view is missing, nothing is attached and the previous layoutMetrics
            // stay.
            loadAdContainer = runCatching { activity.findViewById<ViewGroup>(android.R.id.content) }.getOrNull()
                ?.also { viewGroup ->
                    viewGroup.addView(container, 0)
                    layoutMetrics = runCatching {
                        val density = viewGroup.resources.displayMetrics.density
                        val location = IntArray(2)
                        viewGroup.getLocationOnScreen(location)
                        // Pixels become dp and are truncated: at density 2.75, a width of 1080 px
                        // gives 392.7 and so 392 dp.
                        val x = (location[0] / density).toInt()
                        val y = (location[1] / density).toInt()
                        val width = (viewGroup.width / density).toInt()
                        val height = (viewGroup.height / density).toInt()
                        val adRect = RectValues(x, y, width, height)
                        // The screen rect sits at the origin with the measured size, and the other
                        // three rects all equal the measured rect.
                        MraidLayoutMetrics(
                            screenDpRect = RectValues(0, 0, width, height),
                            rootViewDpRect = adRect,
                            currentAdDpRect = adRect,
                            defaultAdDpRect = adRect,
                        )
                    }.getOrDefault(MraidLayoutMetrics())
                }

            // One result both drives onLoadComplete and is returned to the caller.
            val result = mraidBridge.load(content)
            onLoadComplete(result)
            result
        }
    }

    private suspend fun onLoadComplete(result: Result<Unit>) {
        // Only the first result of a load is handled.
        if (loadResult != null) return
        loadResult = result
        if (result.isSuccess) {
            // Reports all five support flags as false.
            mraidBridge.sendJs("mraidbridge.setSupports(false,false,false,false,false)")
            // quote turns the value into an escaped JavaScript string literal.
            mraidBridge.sendJs("mraidbridge.setPlacementType(${JSONObject.quote(placementType.value)})")
            mraidBridge.sendLayoutMetrics(layoutMetrics)
            setMraidViewState(MraidViewState.Default)
            mraidBridge.sendJs("mraidbridge.setIsViewable(true)")
            // Hides images that have an empty source
            mraidBridge.sendJs(
                """
                    var style = document.createElement('style');
                    style.innerHTML = 'img[src=""] {  display: none; }';
                    document.head.appendChild(style);
                """
            )
            mraidBridge.sendJs("mraidbridge.notifyReadyEvent()")

            // The page stays viewable for about 200 ms, then is marked not viewable.
            delay(200)
            mraidBridge.sendJs("mraidbridge.setIsViewable(false)")
        }
        // Success or failure, the container and web view are hidden and the container is detached.
        adContainer?.visibility = View.INVISIBLE
        mraidWebView?.visibility = View.INVISIBLE

        val adContainer = adContainer
        val loadAdContainer = loadAdContainer
        if (adContainer != null && loadAdContainer != null) {
            // An error while removing the container is ignored.
            runCatching { loadAdContainer.removeView(adContainer) }
        }
    }

    fun setMraidViewState(viewState: MraidViewState) {
        // The state is kept locally and also sent to the page as a quoted string.
        state = viewState
        mraidBridge.sendJs("mraidbridge.setState(${JSONObject.quote(viewState.value)})")
    }
}
