package io.adn.sdk.internal.domain.model.ad

/**
 * Event reported by a playable creative through the analytics bridge.
 */
sealed interface PlayableAnalyticsEvent {
    data object GameStarted : PlayableAnalyticsEvent
    data object GameWon : PlayableAnalyticsEvent
    data object GameLost : PlayableAnalyticsEvent
    data object CtaClick : PlayableAnalyticsEvent

    /*
     * Playable analytics event that reports a framework, identified only by its name.
     */
    data class Framework(
        val name: String
    ) : PlayableAnalyticsEvent
}
