/*
 * Hosts ad content in a transparent web view with scripting on and zoom off, and lets callers load
 * it and suspend until the attached client reports a result. load() passes the wait flag to the
 * client, loads either by URL or as inline HTML, then returns the first result the client emits.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.content.Context
import android.graphics.Color
import android.webkit.WebView

import io.adn.sdk.internal.ui.common.design.view.BaseWebView

import io.bidmachine.m as UrlHelpers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

internal class MraidWebView(
    context: Context,
) : BaseWebView(context.applicationContext) {
    val mraidWebViewClient = MraidWebViewClient(context)

    init {
        WebView.setWebContentsDebuggingEnabled(false)
        setJavaScriptEnabled(true)
        setZoomEnabled(false)
        setFileAndContentAccessEnabled(false)
        setAutoPlayMediaEnabled(true)
        setBackgroundColor(Color.TRANSPARENT)

        webViewClient = mraidWebViewClient
    }

    suspend fun load(
        content: String,
        awaitHtmlLoadEvent: Boolean,
    ): Result<Unit> =
        withContext(Dispatchers.Main) {
            try {
                // Set before any load call so the client reads it for this load's events.
                mraidWebViewClient.awaitHtmlLoadEvent = awaitHtmlLoadEvent

                // Content that is neither an HTTP(S) URL nor a file URL is treated as inline HTML
                val uri = UrlHelpers.toUri(content)
                if ((uri == null || !UrlHelpers.isHttpUrl(uri)) && !content.startsWith("file://")) {
                    // Inline markup gets a fixed https base URL, which becomes the page origin for
                    // relative references.
                    loadDataWithBaseURL(
                        "https://appassets.androidplatform.net",
                        content,
                        "text/html",
                        "utf-8",
                        null,
                    )
                } else {
                    loadUrl(content)
                }
                // Suspends until the client emits, then returns only that first result.
                mraidWebViewClient.loadResult.take(1).first()
            } catch (e: Throwable) {
                // Any throwable raised while loading or waiting comes back as a failed Result.
                Result.failure(e)
            }
        }
}
