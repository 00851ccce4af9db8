/*
 * Repeatedly runs the tracker's visibility check until the calling coroutine is cancelled.
 */
package io.adn.sdk.internal.ui.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.pollVisibility(tracker: ViewVisibilityTracker) {
    while (isActive) {
        tracker.checkVisibility()
        // The check runs first, then the loop waits intervalMs.
        delay(tracker.intervalMs)
    }
}
