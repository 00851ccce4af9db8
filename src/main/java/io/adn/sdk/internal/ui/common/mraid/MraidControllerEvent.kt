package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.model.UserInteractionType
import io.adn.sdk.publisher.AdnClickElement

/**
 * What an MRAID controller reports to its screen.
 */
internal sealed interface MraidControllerEvent {
    data object Displayed : MraidControllerEvent
    data object Dismiss : MraidControllerEvent
    data class ClickThrough(
        val clickPosition: ClickPosition?,
        val clickElement: AdnClickElement?,
        val hasUserClicked: Boolean,
    ) : MraidControllerEvent
    data class UserInteraction(val type: UserInteractionType) : MraidControllerEvent
    /** A playable analytics event and the time it was received. */
    data class PlayableAnalytics(val event: PlayableAnalyticsEvent, val receivedAtMs: Long) : MraidControllerEvent
}
