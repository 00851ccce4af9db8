/*
 * Wraps an Android WebView that renders ad markup with JavaScript on, behind the MraidWebView
 * interface. The constructor builds and configures the WebView in a main-thread coroutine. load
 * waits for that job, installs a client that reports page completion through a one-shot deferred,
 * then loads the markup. Calls that touch the WebView post their work to the main dispatcher and
 * do nothing once webView is null, whether building failed or release ran. The JavaScript bridge
 * handles click, close, error and view-start events, so those methods need setup to have finished.
 */
package com.brirarix.renderer.infrastructure.mraid

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.brirarix.renderer.domain.mraid.MraidWebView
import com.brirarix.renderer.domain.mraid.ScreenSize
import com.brirarix.renderer.infrastructure.WebViewBuilder
import com.brirarix.renderer.infrastructure.mraid.exceptions.RenderingProcessKilledByInternalErrorException
import com.brirarix.renderer.infrastructure.mraid.exceptions.RenderingProcessRanOutOfMemoryException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class NativeMraidWebView
constructor(webViewBuilder: WebViewBuilder) : MraidWebView {

    // Holds the setup coroutine until the first load joins it and clears it.
    private var initJob: Job? = null

    protected var webView: WebView? = null

    private lateinit var jsInterface: JsAdInterface

    // Set by onReceivedError and never reset, so one failed resource marks the whole page as
    // failed.
    private var webViewError = false
    // Completes only once, so a later load call returns the first page's result.
    private val response = CompletableDeferred<Boolean>()

    // Default no-op, so a renderer loss before a listener is set is only cleaned up, not reported.
    private var onRenderingErrorListener: (Throwable) -> Unit = { }

    init {
        // Runs on Main because WebView must be created and used on the UI thread.
        initJob = GlobalScope.launch(Dispatchers.Main) {
            webView = try {
                webViewBuilder.build()
            } catch (e: RuntimeException) {
                null
            }
            // setRendererPriorityPolicy exists from API 26; passing true lets the priority drop
            // while the view is not visible.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                webView?.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
            }
            webView?.isVerticalScrollBarEnabled = false
            webView?.isHorizontalScrollBarEnabled = false
            webView?.settings?.setSupportZoom(false)
            webView?.settings?.javaScriptEnabled = true
            webView?.setBackgroundColor(Color.BLACK)

            jsInterface = JsAdInterface(this@NativeMraidWebView)
            // Scripts in the page reach the bridge through this global name.
            webView?.addJavascriptInterface(jsInterface, "JsAdInterface")
        }
    }

    override fun addWebViewToViewGroup(viewGroup: ViewGroup) {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.let { viewGroup.safeAddWebView(it) }
        }
    }

    override fun addWebViewToViewGroup(viewGroup: ViewGroup, layoutParams: RelativeLayout.LayoutParams) {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.let { viewGroup.safeAddWebView(it, layoutParams) }
        }
    }

    override fun evaluateJs(script: String) {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.evaluateJavascript(script, null)
        }
    }

    override fun getScreenSize(): ScreenSize {
        val screenWidth: Int
        val screenHeight: Int

        val resources = Resources.getSystem()
        val displayMetrics = resources.displayMetrics

        var dm = resources.displayMetrics
        // Converts pixels to dp using the system display, not the view; 1080 px at density 2.75
        // gives 392.7, truncated to 392.
        screenWidth = (displayMetrics.widthPixels / dm.density).toInt()
        screenHeight = (displayMetrics.heightPixels / dm.density).toInt()

        return ScreenSize(screenWidth, screenHeight)
    }

    override suspend fun load(xml: String): Boolean {
        // Waits for setup; clearing the job makes later loads skip the join.
        initJob?.join()
        initJob = null

        if (webView == null) {
            throw RuntimeException("WebView could not be initiated.")
        }

        withContext(Dispatchers.Main) {
            webView?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Reports true only if onReceivedError did not fire first.
                    response.complete(!webViewError)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    webViewError = true
                }

                override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                    // didCrash exists from API 26, so older devices always report an internal
                    // error.
                    val rendererRanOutOfMemory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            detail.didCrash().not()

                    // The lost renderer's web view is cleaned as soon as possible in either case.
                    release()
                    if (rendererRanOutOfMemory) {
                        // Renderer ran out of memory.
                        onRenderingErrorListener(RenderingProcessRanOutOfMemoryException())
                    } else {
                        // Unexpected error or kill
                        onRenderingErrorListener(RenderingProcessKilledByInternalErrorException())
                    }

                    // Returning true tells WebView the loss is handled (the listener has been
                    // notified); returning false would let the default handling terminate the app.
                    return true
                }
            }

            // With a null base URL, the markup loads as UTF-8 HTML.
            webView?.loadDataWithBaseURL(null, xml, MIME_TYPE, null, null)
        }

        // Suspends until onPageFinished first completes the deferred.
        return response.await()
    }

    override fun notifyError(error: String) {
        // jsInterface is lateinit, so this must run after the setup job has assigned it.
        jsInterface.notifyError(error)
    }

    override fun notifyViewStarted() {
        jsInterface.notifyViewStarted()
    }

    // Cleans up on Main; afterwards webView is null and every WebView call becomes a no-op.
    override fun release() {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.clearCache(true)
            webView?.context?.deleteDatabase("webview.db")
            webView?.context?.deleteDatabase("webviewCache.db")
            webView?.clearHistory()
            webView?.clearFormData()
            webView?.destroy()
            webView = null
        }
    }

    override fun setOnClickListener(callback: (String) -> Unit) {
        jsInterface.setOnClickListener { callback(it) }
    }

    override fun setOnCloseListener(callback: () -> Unit) {
        jsInterface.setOnCloseListener { callback() }
    }

    override fun setOnRenderingErrorListener(callback: (Throwable) -> Unit) {
        onRenderingErrorListener = callback
    }

    // If this runs after load's client is set, it replaces the completion and renderer-loss
    // handling that load relies on.
    override fun setWebViewClient(client: WebViewClient) {
        GlobalScope.launch(Dispatchers.Main) {
            webView?.webViewClient = client
        }
    }

    companion object {
        private const val MIME_TYPE = "text/html; charset=UTF-8"
    }
}
