/*
 * Reacts to fullscreen ad events from the ad activity; only a user-initiated dismiss acts, closing
 * the activity.
 */
package io.adn.sdk.internal.ui.fullscreen

import io.adn.sdk.internal.domain.model.ad.DismissOrigin
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent

/**
 * Handles a fullscreen ad event by performing the required action.
 */
internal fun handleFullscreenAdEvent(activity: FullscreenAdActivity, event: FullscreenAdEvent) {
    val adController = FullscreenAdActivity.adController
    when (event) {
        is FullscreenAdEvent.Dismiss -> {
            // Dismissals from any other origin fall through with no effect, so the activity stays
            // open.
            if (event.origin == DismissOrigin.User) {
                // Set before finish() so the flag already holds when the activity starts closing.
                activity.closedByUser = true
                activity.finish()
            }
        }
        else -> { /* ignore */ }
    }
}
