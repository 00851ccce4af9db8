/*
 * Banner form of the MRAID renderer. Attaching takes over link clicks in the web view and adds the
 * view to the given layout at full size. Showing reports its outcome through inherited callbacks.
 * Attach quietly does nothing without a layout, while show reports an error and returns false.
 */
package com.brirarix.renderer.domain.mraid

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.brirarix.renderer.domain.LogLevel
import com.brirarix.renderer.domain.playstore.PlayStoreLink

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MraidBannerRenderer(
    val context: Context,
    payload: String,
    webView: MraidWebView,
    logLevel: LogLevel = LogLevel.INFO
) : MraidRenderer(context, payload, webView, logLevel) {

    override fun attachToView(viewGroup: ViewGroup?) {
        if (viewGroup == null) return
        // Links opened from the banner go to the store instead of loading in the web view
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    PlayStoreLink(context).launch(url)
                }
                // Returning true keeps the web view from loading any URL itself, including a null
                // one.
                return true
            }
        })
        // The view is added on the main thread, where views must be changed; attach returns before
        // the view is added.
        GlobalScope.launch(Dispatchers.Main) {
            webView.addWebViewToViewGroup(
                viewGroup,
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            )
        }
    }

    override fun show(viewGroup: ViewGroup?): Boolean {
        if (viewGroup == null) {
            onWebViewError("no viewGroup was passed to attach webview")
            return false
        }
        // onWebViewStarted fires only when the parent's show reports success.
        return super.show(viewGroup).also { success ->
            if(success) onWebViewStarted()
        }
    }
}
