/*
 * Loads and shows an MRAID ad in an MraidWebView. load() runs on an IO coroutine, prepends
 * JsFacade.facade to the payload and loads the result, moving state from INITIAL through LOADING
 * to LOADED. show() requires LOADED, moves to SHOWING, wires rendering-error, click and close
 * handlers on the web view, and then opens MraidWebViewActivity through attachToView. The activity
 * side reports back through onWebViewStarted, onWebViewError and onWebViewClosed. Every event
 * callback defaults to a no-op, so events with no listener set are dropped.
 */
package com.brirarix.renderer.domain.mraid

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.brirarix.renderer.Renderer
import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.LogLevel.ERROR
import com.brirarix.renderer.domain.LogLevel.INFO
import com.brirarix.renderer.domain.LogLevel.WARNING
import com.brirarix.renderer.domain.Logger
import com.brirarix.renderer.domain.RendererLocator
import com.brirarix.renderer.domain.RendererState
import com.brirarix.renderer.domain.RendererState.LOADED
import com.brirarix.renderer.domain.RendererState.LOADING
import com.brirarix.renderer.domain.StdOutLogger
import com.brirarix.renderer.domain.mraid.views.MraidWebViewActivity
import com.brirarix.renderer.infrastructure.mraid.JsFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

open class MraidRenderer(private val context: Context,
                    internal val payload: String,
                    val webView: MraidWebView,
                    logLevel: LogLevel = INFO) : Renderer {

    internal var pageErrorListener: (() -> Unit)? = null
    private var userClickedAdCallback: ((String) -> Unit)? = null
    private var userClosedAdCallback: (() -> Unit)? = null

    override val logger: Logger = StdOutLogger(logLevel)

    /**
     * This scope has no Job, so nothing here cancels launched coroutines; the Job returned by load
     * is the only handle to one.
     */
    private val crContext = CoroutineScope(EmptyCoroutineContext)

    private var adShowStarted: () -> Unit = {}

    private var adCompleted: () -> Unit = {}

    private var adClosed: () -> Unit = {}

    private var adClicked: () -> Unit = {}

    private var adLoaded: () -> Unit = {}

    private var adShowFailed: (Error) -> Unit = {}

    internal var adLoadFailed: (Error) -> Unit = {}


    /**
     * Lifecycle is INITIAL, then LOADING, then LOADED, then SHOWING, then SHOWN; a rendering crash
     * sets WEBVIEW_RP_KILLED instead.
     */
    internal var state: RendererState = RendererState.INITIAL

    /**
     * Assigned in load; show only reaches code that reads it once state is LOADED, so it is set by
     * then.
     */
    lateinit var html: String

    open fun attachToView(viewGroup: ViewGroup?) {

        // TODO: Find the parent topActivity from the viewGroup for the intent
        //  so the topActivity is beneath the current one and removed once the
        //  mraidActivity is closed

        val mraidIntent = Intent(context, MraidWebViewActivity::class.java)

        // The same html string serves as the intent extra "id" and as the RendererLocator key, so
        // anything reading that extra can find this renderer under it.
        mraidIntent.putExtra("id", html)
        RendererLocator.put(html, this)

        context.startActivity(mraidIntent)
    }

    override fun hasLoaded() = state == RendererState.LOADED

    override fun load(): Job = crContext.launch(Dispatchers.IO) {
        // load is single-use: any call after the first reports a load failure and returns without
        // touching the web view.
        if (state != RendererState.INITIAL) {
            adLoadFailed.invoke(Error("Load ad called at invalid state"))
            logger.log(ERROR, "Load ad called at invalid state $state")
            return@launch
        }

        state = RendererState.LOADING
        // A crash during loading sets WEBVIEW_RP_KILLED, which makes the state check in
        // loadWebView skip its own report, so the failure is reported once.
        webView.setOnRenderingErrorListener {
            state = RendererState.WEBVIEW_RP_KILLED
            pageErrorListener?.invoke()
            adLoadFailed.invoke(Error(it.message))
        }

        html = JsFacade.facade + payload

        loadWebView(webView, html)

    }

    internal suspend fun loadWebView(webView: MraidWebView, xml: String) {
        var isLoaded = false
        var exception: Exception? = null
        // A thrown exception is kept so its message can be used in the failure text below.
        try {
            isLoaded = webView.load(xml)
        } catch (e: Exception) {
            exception = e
        }

        // If state left LOADING while the web view was loading, for example through the
        // rendering-error listener, the outcome is ignored.
        if (state != LOADING) {
            return
        }

        if (isLoaded) {
            state = LOADED
            adLoaded.invoke()
        } else {
            pageErrorListener?.invoke()
            RendererLocator.remove(html)
            // With no exception, a false result from webView.load gives "Failed to load a
            // resource: Internal webView MraidWebView returned false when trying to load."
            val text = exception?.localizedMessage ?: "Internal webView MraidWebView returned false when trying to load."
            val errorMessage = "Failed to load a resource: $text"
            adLoadFailed.invoke(Error(errorMessage))
        }
    }

    fun onWebViewClosed() {
        adClosed.invoke()
    }

    fun onWebViewError(error: String) {
        webView.notifyError(error)
        adShowFailed.invoke(Error(error))
    }

    fun onWebViewStarted() {
        webView.notifyViewStarted()
        adShowStarted.invoke()
    }

    /**
     * Each setter replaces the previous wrapper, so only the latest callback is kept; the wrapper
     * logs before calling it.
     */
    override fun setOnAdClickedListener(callback: () -> Unit) {
        adClicked = {
            logger.log(INFO, "Ad was clicked")
            callback.invoke()
        }
    }

    override fun setOnAdClosedListener(callback: () -> Unit) {
        adClosed = {
            logger.log(INFO, "Ad was closed")
            callback.invoke()
        }
    }

    override fun setOnAdCompletedListener(callback: () -> Unit) {
        adCompleted = {
            logger.log(INFO, "Ad completed")
            callback.invoke()
        }
    }

    override fun setOnAdLoadFailedListener(callback: (Error) -> Unit) {
        adLoadFailed = { error ->
            logger.log(ERROR, "Error while loading Ad (${error.message}): ${error.cause}")
            callback.invoke(error)
        }
    }

    override fun setOnAdLoadedListener(callback: () -> Unit) {
        adLoaded = {
            logger.log(INFO, "Ad was loaded")
            callback.invoke()
        }
    }

    override fun setOnAdShowFailedListener(callback: (Error) -> Unit) {
        adShowFailed = { error ->
            logger.log(ERROR, "Error while showing Ad (${error.message}): ${error.cause}")
            callback.invoke(error)
        }
    }

    override fun setOnAdShowStartedListener(callback: () -> Unit) {
        adShowStarted = {
            logger.log(INFO, "Ad started to been shown")
            callback.invoke()
        }
    }

    fun setOnPageErrorListener(callback: () -> Unit) {
        pageErrorListener = callback
    }

    fun setOnUserClickedAdListener(callback: (String) -> Unit) {
        userClickedAdCallback = callback
    }

    fun setOnUserClosedAdListener(callback: () -> Unit) {
        userClosedAdCallback = callback
    }

    /**
     * Discards the Boolean result of show(null).
     */
    override fun show() {
        show(null)
    }

    override fun show(viewGroup: ViewGroup?): Boolean {

        // Fails for every state other than LOADED, including a second show call, because state is
        // SHOWING by then.
        if (!hasLoaded()) {
            logger.log(WARNING, "Mraid not loaded or failed to load")
            adShowFailed.invoke(Error("Mraid not loaded or failed to load"))
            return false
        }

        state = RendererState.SHOWING
        logger.log(INFO, "Showing Ad...")
        // Replaces the loading-time listener: while showing, a crash also unregisters the renderer
        // and releases the web view, and it is reported as a show failure rather than a load
        // failure.
        webView.setOnRenderingErrorListener {
            RendererLocator.remove(html)
            webView.release()
            state = RendererState.WEBVIEW_RP_KILLED
            pageErrorListener?.invoke()
            adShowFailed.invoke(Error(it.message))
        }
        webView.setOnClickListener {
            // The user callback receives the String from the click event before the logged
            // adClicked wrapper runs.
            userClickedAdCallback?.invoke(it)
            adClicked.invoke()
        }
        // Closing ends the show: the renderer is unregistered, the web view is released, and state
        // becomes SHOWN before adCompleted and then the user close callback fire; adClosed fires
        // separately, from onWebViewClosed.
        webView.setOnCloseListener {
            RendererLocator.remove(html)
            webView.release()
            state = RendererState.SHOWN
            adCompleted.invoke()
            userClosedAdCallback?.invoke()

        }

        attachToView(viewGroup)

        return true
    }
}
