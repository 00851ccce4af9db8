package com.brirarix.renderer.infrastructure.mraid

import android.webkit.JavascriptInterface
import com.brirarix.renderer.domain.mraid.MraidWebView

/**
 * Class responsible for exposing a javascript interface that will be injected to the js
 * within the webview.
 *
 * The implementation of this interface should follow the MRAID 2.0 spec specifications.
 */
class JsAdInterface(private val webView: MraidWebView) {

    /**
     * Possible states of the MRAID settings.
     * We won't implement all of them.
     */
    enum class State(val value: String) {
        LOADING("loading"),
        DEFAULT("default"),
        EXPANDED("expanded")
    }

    /**
     * State starts as LOADING and only notifyViewStarted moves it to DEFAULT. EXPANDED is never
     * set here, since expand is refused.
     */
    private var currentState = State.LOADING
    private var onClickedCallback: ((String) -> Unit)? = null
    private var onCloseClickedCallback: (() -> Unit)? = null

    /**
     * When used, a close button needs to be added by the MRAID Host.
     * We don't support this behaviour.
     */
    @JavascriptInterface
    fun useCustomClose(value: Boolean?) {
        //not supported
    }

    /**
     * Called when the ad asks the host to open a link
     * @param link url to be opened
     */
    @JavascriptInterface
    fun open(link: String?) {
        // A null link is dropped. If no click listener has been set, the request is ignored.
        link?.let { onClickedCallback?.invoke(it) }
    }

    /**
     * When used, this method obliges the host to show a fullscreen webview with the content of
     * this ad.
     * In current library's version this method is not supported.
     */
    @JavascriptInterface
    fun expand() {
        // Expansion is refused by sending an error event back to the ad. The reported state does
        // not change.
        notifyError("expand not supported")
    }

    /**
     * Called when the ad asks the host to close it
     */
    @JavascriptInterface
    fun close() {
        onCloseClickedCallback?.invoke()
    }

    @JavascriptInterface
    fun getState(): String = currentState.value

    @JavascriptInterface
    fun getVersion(): String = "2.0"

    @JavascriptInterface
    fun getScreenHeight(): Int = webView.getScreenSize().height
    @JavascriptInterface
    fun getScreenWidth(): Int = webView.getScreenSize().width

    // Receiving events

    fun notifyViewStarted() {
        this.currentState = State.DEFAULT
        // currentState is set before 'ready' fires, so an ad calling getState from its ready
        // handler already reads "default". The stateChange event follows 'ready'.
        webView.evaluateJs("javascript:mraid.call('ready', undefined);")
        notifyStateChanged(currentState)
    }

    fun notifyStateChanged(state: State) {
        webView.evaluateJs("javascript:mraid.call('stateChange', '${state.value}');")
    }

    fun notifyError(error: String) {
        webView.evaluateJs("javascript:mraid.call('error', '${error}');")
    }

    fun setOnClickListener(callback: (String) -> Unit) {
        // Only one listener is kept, so a later call replaces the earlier one. The same holds for
        // the close listener.
        this.onClickedCallback = callback
    }

    fun setOnCloseListener(callback: () -> Unit) {
        this.onCloseClickedCallback = callback
    }
}
