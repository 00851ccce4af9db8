/*
 * Playable analytics event that reports a framework, identified only by its name.
 */
package io.adn.sdk.internal.domain.model.ad

data class Framework(
    val name: String
) : PlayableAnalyticsEvent
