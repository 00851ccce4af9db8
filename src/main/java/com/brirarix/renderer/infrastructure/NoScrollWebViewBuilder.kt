package com.brirarix.renderer.infrastructure

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

/**
 * Builds a WebView that does not scroll: no scroll bars, no over-scroll, and move gestures are
 * consumed before the page sees them. Taps still reach the page.
 */
class NoScrollWebViewBuilder(private val context: Context) : WebViewBuilder {
    @SuppressLint("ClickableViewAccessibility")
    override fun build(): WebView = WebView(context).apply {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }
    }
}
