package com.brirarix.renderer.domain.mraid

import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.RelativeLayout

/**
 * The web view an MRAID renderer drives: loads the creative, attaches it to a view group, runs
 * scripts in it and reports clicks, closes and rendering errors.
 */
interface MraidWebView {
    fun addWebViewToViewGroup(viewGroup: ViewGroup)
    fun addWebViewToViewGroup(viewGroup: ViewGroup, layoutParams: RelativeLayout.LayoutParams)
    fun evaluateJs(script: String)
    fun getScreenSize(): ScreenSize
    suspend fun load(xml: String): Boolean
    fun notifyError(error: String)
    fun notifyViewStarted()
    fun release()
    fun setOnClickListener(callback: (String) -> Unit)
    fun setOnCloseListener(callback: () -> Unit)
    fun setOnRenderingErrorListener(callback: (Throwable) -> Unit)
    fun setWebViewClient(client: WebViewClient)
}
