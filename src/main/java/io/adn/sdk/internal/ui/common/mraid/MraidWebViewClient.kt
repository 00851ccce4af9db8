/*
 * Connects a WebView that hosts MRAID ad markup to the SDK. It serves the bundled MRAID script in
 * place of the page's first mraid.js request, reports a single load outcome on loadResult, and
 * turns intercepted navigations into MraidWebViewEvent values on event. The load outcome comes
 * from page-finished, load errors, loss of the render process, or the page navigating to the
 * load-success or load-error hosts, and only the first of these is emitted. Callers set
 * injectedScript and awaitHtmlLoadEvent before loading, so they take effect on the next page start
 * and finish.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.core.net.toUri
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

import io.adn.sdk.internal.common.utils.DebouncedEventEmitter
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.publisher.AdnClickElement
import io.bidmachine.m

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class MraidWebViewClient(context: Context) : WebViewClientCompat() {

    /**
     * Maps every path on the loader's default appassets.androidplatform.net domain to the app's
     * assets folder, so the rewritten mraid.js URL resolves to the adn_mraid.js asset.
     */
    private val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/", WebViewAssetLoader.AssetsPathHandler(context.applicationContext))
        .build()

    /**
     * Main-thread scope, so load results and debounced events are emitted on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Has no replay or buffer, so a result emitted while nobody collects loadResult is lost.
     * Collectors should subscribe before loading starts.
     */
    internal val _loadResult = MutableSharedFlow<Result<Unit>>()
    val loadResult: Flow<Result<Unit>> = _loadResult

    // Events sharing the same key are dropped when emitted again within the debounce window.
    private val eventEmitter = DebouncedEventEmitter<MraidWebViewEvent>(scope) { it.javaClass.name }
    val event: Flow<MraidWebViewEvent> = eventEmitter.events

    /**
     * When true, onPageFinished reports nothing. The outcome must then come from the page through
     * the load-success or load-error hosts, or from an error callback.
     */
    var awaitHtmlLoadEvent = false
    /**
     * Set once, so only the first mraid.js request is rewritten. Later ones go to the asset loader
     * unchanged.
     */
    private var isMraidInjected = false
    var injectedScript: String? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Cleared before it runs, so the script is evaluated once, on the next page start only. If
        // a page starts twice, the script runs only the first time.
        injectedScript?.let {
            injectedScript = null
            view?.evaluateJavascript(it, null)
        }
    }

    private var isLoadingCompleted = false

    /**
     * The first result wins. For example, onReceivedError followed by onPageFinished emits only
     * the failure. isLoadingCompleted is never cleared in this class, so one client reports at
     * most one outcome.
     */
    private fun notifyLoadComplete(result: Result<Unit>) {
        if (isLoadingCompleted) return
        isLoadingCompleted = true
        scope.launch { _loadResult.emit(result) }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (awaitHtmlLoadEvent) return
        notifyLoadComplete(Result.success(Unit))
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        notifyLoadComplete(
            Result.failure(
                AdException(
                    error = AdError.WebviewLoadError,
                    message = "WebView load failed (code=$errorCode, description=$description, url=$failingUrl)"
                )
            )
        )
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        notifyLoadComplete(
            Result.failure(
                AdException(
                    error = AdError.WebviewLoadError,
                    message = "WebView render process gone (didCrash=${detail?.didCrash()})"
                )
            )
        )
        // Returning true tells the WebView framework that the app handled the loss of the render
        // process, so the app process is not killed along with it.
        return true
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Any exception yields null, which lets the WebView fetch the request normally. The asset
        // loader also returns null for URLs outside its domain, so ordinary network requests pass
        // through.
        return runCatching {
            var url = request.url.toString()
            // The first mraid.js request is served from the bundled script.
            if (!isMraidInjected && url.endsWith("mraid.js")) {
                isMraidInjected = true
                url = "https://appassets.androidplatform.net/adn_mraid.js"
            }
            assetLoader.shouldInterceptRequest(url.toUri())
        }.getOrNull()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        Log.d("WebView", "OverrideUrlLoading: $url")
        // The page reports its own load outcome through these hosts.
        when (url.host) {
            "load-success" -> {
                notifyLoadComplete(Result.success(Unit))
                return true
            }
            "load-error" -> {
                // A missing error parameter gives null, and the message falls back to "unknown".
                val error = runCatching { url.getQueryParameter("error") }.getOrNull()
                notifyLoadComplete(
                    Result.failure(
                        AdException(
                            error = AdError.WebviewLoadError,
                            message = "Load error: ${error ?: "unknown"} (url=$url)"
                        )
                    )
                )
                return true
            }
        }

        // URLs that pass either check on m count as external redirections. The mraid scheme
        // carries an ad command in its host and arguments in its query. Any other URL yields no
        // event but is still blocked.
        val origin = when {
            m.isHttpUrl(url) || m.isAppStoreUrl(url) -> MraidEventOrigin.EXTERNAL_REDIRECTION
            url.scheme == "mraid" -> MraidEventOrigin.MRAID
            else -> null
        }

        val event = when (origin) {
            MraidEventOrigin.EXTERNAL_REDIRECTION -> MraidWebViewEvent.Open(eventType = origin, uri = url, clickedElement = null)
            MraidEventOrigin.MRAID -> {
                val args = mutableMapOf<String, String>()
                url.queryParameterNames.forEach { key ->
                    val value = url.getQueryParameters(key)
                    args[key] = TextUtils.join(",", value)
                }
                when (url.host) {
                    "playVideo" -> args["uri"]?.let { uri ->
                        runCatching {
                            // A missing uri argument yields no event, whereas expand emits even
                            // with a null uri.
                            MraidWebViewEvent.PlayVideo(uri = Uri.parse(uri))
                        }.getOrNull()
                    }
                    "expand" -> MraidWebViewEvent.Expand(uri = runCatching {
                        // Expand is emitted even without a url argument, with uri left null.
                        args["url"]?.let { Uri.parse(it) }
                    }.getOrNull())
                    "resize" -> runCatching {
                        // Any exception from parseSize or checkRange makes the whole resize event
                        // null. allowOffscreen is true unless the argument is exactly "false"; for
                        // example, an absent value or "yes" gives true.
                        MraidWebViewEvent.Resize(
                            widthDp = MraidWebViewEvent.parseSize(args["width"]).also { MraidWebViewEvent.checkRange(it, 0) },
                            heightDp = MraidWebViewEvent.parseSize(args["height"]).also { MraidWebViewEvent.checkRange(it, 0) },
                            offsetX = MraidWebViewEvent.parseSize(args["offsetX"]).also { MraidWebViewEvent.checkRange(it, -100000) },
                            offsetY = MraidWebViewEvent.parseSize(args["offsetY"]).also { MraidWebViewEvent.checkRange(it, -100000) },
                            allowOffscreen = when (args["allowOffscreen"]) { "true" -> true; "false" -> false; else -> null } ?: true
                        )
                    }.getOrNull()
                    "open" -> {
                        val openUrl = runCatching {
                            args["url"]?.let { Uri.parse(it) }
                        }.getOrNull()
                        val clickElement = runCatching {
                            // clickElement is read from the opened URL's own query, not from the
                            // mraid URL. Values other than the two known keys give a null element.
                            openUrl?.getQueryParameter("clickElement")?.let {
                                when (it) {
                                    AdnClickElement.MainMedia.key -> AdnClickElement.MainMedia
                                    AdnClickElement.Cta.key -> AdnClickElement.Cta
                                    else -> null
                                }
                            }
                        }.getOrNull()
                        MraidWebViewEvent.Open(eventType = origin, uri = openUrl, clickedElement = clickElement)
                    }
                    "close" -> MraidWebViewEvent.Close(origin)
                    "setOrientationProperties" -> run {
                        // Parsing is strict: only exactly "true" or "false" pass. For example,
                        // "True" or "1" makes the whole command produce no event, and so does an
                        // unknown forceOrientation.
                        val allowOrientationChange =
                            args["allowOrientationChange"]?.toBooleanStrictOrNull() ?: return@run null
                        val forceOrientation = when (args["forceOrientation"]) {
                            "none" -> MraidOrientation.None
                            "portrait" -> MraidOrientation.Portrait
                            "landscape" -> MraidOrientation.Landscape
                            else -> return@run null
                        }
                        MraidWebViewEvent.SetOrientationProperties(
                            allowOrientationChange = allowOrientationChange,
                            forceOrientation = forceOrientation
                        )
                    }

                    else -> null
                }
            }
            null -> null
        }

        // Debounced by event class name, so a second Resize within the window is dropped even if
        // its sizes differ.
        event?.let { eventEmitter.emit(it) }
        // Always true, so the WebView never navigates on its own, including for unrecognized URLs.
        return true
    }
}
