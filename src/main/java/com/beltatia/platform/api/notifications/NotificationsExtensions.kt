package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.Outcome
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Preloads [urls] and suspends until every URL finishes; results are in the same order as
 * [urls]. Returns an empty list when [urls] is empty.
 */
public suspend fun Notifications.preloadRemoteImageUrls(
    urls: List<String>,
): List<Outcome<String, NotificationsPreloadFailure>> {
    // With an empty list no callback fires, so return before suspending.
    if (urls.isEmpty()) return emptyList()
    return suspendCancellableCoroutine { continuation ->
        val outcomes = arrayOfNulls<Outcome<String, NotificationsPreloadFailure>>(urls.size)
        var remaining = urls.size
        val lock = Any()

        preloadRemoteImageUrls(urls) { index, outcome ->
            val done = synchronized(lock) {
                outcomes[index] = outcome
                remaining--
                remaining == 0
            }
            if (done) {
                // Every slot is filled once remaining hits zero, so requireNotNull holds.
                continuation.resume(outcomes.map { requireNotNull(it) })
            }
        }
    }
}
