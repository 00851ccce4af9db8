package adsmanager.core.adqualitykit.monitors

import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView

/**
 * Reads the pages of a full-screen ad: on each layout of [root], every web view that has finished
 * loading and was not read yet is read once, up to [MAX_CHECKS] layouts.
 */
class FullscreenPageWatcher(
    private val root: View,
    private val script: () -> String,
    private val onResult: (String) -> Unit,
) {
    companion object {
        const val MAX_CHECKS = 30
    }

    private val read = mutableSetOf<WebView>()
    private var stopped = false
    private var checks = 0
    private var observer: ViewTreeObserver? = null
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }

    private fun check() {
        if (stopped) return
        if (++checks > MAX_CHECKS) {
            stop()
            return
        }
        WebViewPages.collect(root)
            .filter { it !in read && !WebViewPages.isLoading(it) }
            .forEach {
                read += it
                WebViewPages.read(it, script(), onResult)
            }
    }

    fun start() {
        check()
        if (stopped) return
        observer = root.viewTreeObserver.takeIf { it.isAlive }?.also { it.addOnGlobalLayoutListener(layoutListener) }
    }

    fun stop() {
        stopped = true
        observer?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(layoutListener)
        observer = null
    }
}
