/*
 * Holds the tracking state for one browser session and sends it with each event to the tracking
 * URLs through the ad tracker.
 */
package io.adn.sdk.internal.ui.common.inappbrowser

import com.moloco.sdk.acm.services.g
import io.bidmachine.b
import io.bidmachine.m

internal class InAppBrowserTracker(
    private val sessionIndex: Int,
    private val trackingUrls: List<String>,
    private val adTracker: b.b.a,
) {
    private val sessionStartTime: Long = System.currentTimeMillis()

    var currentPageIndex: Int = 0
    var lastVisitedUrl: String? = null
    var isInitialPageLoaded: Boolean = false

    /**
     * Any failure, including the cast of adTracker.a, is caught and returned as a failed Result
     * rather than thrown. time_spent is the milliseconds since the tracker was created, and a null
     * URL is sent as an empty page_url.
     */
    fun sendTrackingEvent(url: String?, eventName: String): Result<Unit> = runCatching {
        (adTracker.a as g).track(
            trackingUrls,
            buildMap {
                put("event_name", eventName)
                put("click_index", sessionIndex.toString())
                put("page_index", currentPageIndex.toString())
                put("page_url", url?.let { m.urlEncode(it) }.orEmpty())
                put("time_spent", (System.currentTimeMillis() - sessionStartTime).toString())
            },
        )
    }
}
