package com.brirarix.renderer.infrastructure.mraid

import android.view.ViewGroup
import android.webkit.WebView

/**
 * Adds the web view to this group, first taking it out of any group that already holds it (a view
 * can have only one parent).
 */
fun ViewGroup.safeAddWebView(webView: WebView) {
    (webView.parent as? ViewGroup)?.removeView(webView)
    addView(webView)
}

fun ViewGroup.safeAddWebView(webView: WebView, layoutParams: ViewGroup.LayoutParams) {
    (webView.parent as? ViewGroup)?.removeView(webView)
    addView(webView, layoutParams)
}
