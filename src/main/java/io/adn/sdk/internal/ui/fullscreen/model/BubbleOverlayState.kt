package io.adn.sdk.internal.ui.fullscreen.model

import io.adn.sdk.internal.ui.common.model.ClickPosition

/**
 * Tracks whether the bubble overlay is visible.
 *
 * Mutually exclusive: the overlay is either hidden or visible at a specific
 * click position.
 */
sealed class BubbleOverlayState {

    /** The bubble is not shown. */
    object Hidden : BubbleOverlayState()

    /** The bubble is shown at [position]. */
    data class Visible(val position: ClickPosition) : BubbleOverlayState()
}
