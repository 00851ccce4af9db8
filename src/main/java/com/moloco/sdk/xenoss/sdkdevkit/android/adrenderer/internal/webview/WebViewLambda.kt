/*
 * Provides two Compose-facing callbacks for one WebView: a factory that makes it transparent,
 * visible and full-size inside a new FrameLayout, and an effect body whose result detaches it on
 * disposal.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Wraps [webView] in a full-size [FrameLayout]. */
internal class WebViewLambda(
    private val webView: WebView,
) : (Context) -> FrameLayout {

    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context).apply {
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.visibility = View.VISIBLE

            // addView throws if the WebView still has a parent, so it must have been detached
            // before this factory runs again.
            addView(
                webView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            )
        }
    }
}

/** Detaches [webView] from its parent when the effect is disposed. */
internal class WebViewDisposableEffect(
    private val webView: WebView,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Each call returns a new disposable bound to the same WebView.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return WebViewDisposable(webView)
    }
}
