/*
 * Own code of the ad SDK (io.adn) that its shrinker moved under the outside package com.bytedance.kgy.kgy (not a
 * ByteDance class): the MRAID bridge of an HTML scene, which loads the ad into its web view (rz) and talks to the
 * ad's mraid script there. Written from its callers.
 */
package com.bytedance.kgy.kgy

import io.adn.sdk.internal.ui.common.mraid.MraidLayoutMetrics
import io.adn.sdk.internal.ui.common.mraid.MraidWebView
import io.adn.sdk.internal.ui.common.mraid.RectValues

internal class MraidBridge {
    /** The web view the ad is loaded into. */
    @JvmField var rz: Any? = null

    var webWebView: MraidWebView?
        get() = rz as? MraidWebView
        set(value) {
            rz = value
        }

    /** Whether a load waits for the page's own load event before it counts as done. */
    var awaitHtmlLoadEvent: Boolean = false

    /** Loads [content] (markup, or a URL) into the web view; fails when there is none or the page fails. */
    suspend fun load(content: String): Result<Unit> =
        webWebView?.load(content, awaitHtmlLoadEvent) ?: Result.failure(IllegalStateException("no web view"))

    /** Runs [js] in the ad's page. */
    fun sendJs(js: String) {
        webWebView?.evaluateJavascript(js, null)
    }

    /** Tells the ad's script the screen size, its maximum size and its current and default positions (dp). */
    fun sendLayoutMetrics(metrics: MraidLayoutMetrics) {
        sendJs("mraidbridge.setScreenSize(${metrics.screenDpRect.width},${metrics.screenDpRect.height})")
        sendJs("mraidbridge.setMaxSize(${metrics.rootViewDpRect.width},${metrics.rootViewDpRect.height})")
        sendJs("mraidbridge.setCurrentPosition(${position(metrics.currentAdDpRect)})")
        sendJs("mraidbridge.setDefaultPosition(${position(metrics.defaultAdDpRect)})")
    }

    private fun position(rect: RectValues) = "${rect.left},${rect.top},${rect.width},${rect.height}"

    fun destroy() {
        rz = null
    }
}
