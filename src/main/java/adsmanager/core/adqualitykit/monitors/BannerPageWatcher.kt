/*
 * Finds a WebView inside a banner view and runs the script on its page once the page stops
 * loading, passing the result to onResult. start() checks once, then listens for attach events;
 * while the banner is attached, each global layout triggers check() again. Each check() counts
 * toward MAX_CHECKS, and stop() removes both listeners. WebViews that are read are added to the
 * caller's readWebViews set, so a later search skips them unless they are loading.
 */
package adsmanager.core.adqualitykit.monitors

import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView

class BannerPageWatcher(
    private val bannerView: View,
    private val readWebViews: MutableSet<WebView>,
    private val script: () -> String,
    private val onResult: (String) -> Unit,
) {

    companion object {
        const val MAX_CHECKS = 30
    }

    private var current: WebView? = null
    private var stopped = false
    private var checks = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // The null check stops a second registration when start() calls this by hand and the
            // attach event also fires.
            if (!stopped && observer == null) {
                observer = view.viewTreeObserver.takeIf { it.isAlive }?.also {
                    it.addOnGlobalLayoutListener(layoutListener)
                }
                check()
            }
        }
        override fun onViewDetachedFromWindow(view: View) {
            // The layout listener is added again if the banner is attached once more.
            observer?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(layoutListener)
            observer = null
        }
    }

    private var observer: ViewTreeObserver? = null
    private fun check() {
        if (stopped) {
            return
        }
        // Layout events count too, so after 30 checks the watcher stops without a read.
        if (++checks > MAX_CHECKS) {
            stop()
            return
        }

        // The first WebView found is kept in current; if it is still loading, it is read once now
        // and again when loading ends.
        val webView = current ?: findNewWebView()?.also {
            current = it
            readWebViews.add(it)
            if (WebViewPages.isLoading(it)) {
                WebViewPages.read(it, script(), onResult)
            }
        } ?: return

        if (WebViewPages.isLoading(webView)) return
        WebViewPages.read(webView, script(), onResult)
        stop()
    }

    private fun findNewWebView(): WebView? {
        val webViews = WebViewPages.collect(bannerView)
        // A loading WebView is preferred; otherwise the last one is used, but only if it was not
        // read before.
        return (webViews.firstOrNull(WebViewPages::isLoading) ?: webViews.lastOrNull())
            ?.takeIf { WebViewPages.isLoading(it) || it !in readWebViews }
    }

    fun start() {
        check()
        // The first check may already have read the page, in which case no listeners are added.
        if (stopped) {
            return
        }
        bannerView.addOnAttachStateChangeListener(attachListener)
        if (bannerView.isAttachedToWindow) {
            attachListener.onViewAttachedToWindow(bannerView)
        }
    }

    fun stop() {
        stopped = true
        bannerView.removeOnAttachStateChangeListener(attachListener)
        observer?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(layoutListener)
        observer = null
    }
}
