package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent

/**
 * MRAID controller event that carries a playable analytics event and the time it was received.
 */
internal data class PlayableAnalytics(
    val event: PlayableAnalyticsEvent,
    val receivedAtMs: Long,
) : MraidControllerEvent
