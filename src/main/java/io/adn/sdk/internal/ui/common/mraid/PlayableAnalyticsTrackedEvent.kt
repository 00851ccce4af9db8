/*
 * Pairs a playable analytics event with the time it was received, held in receivedAtMs.
 */
package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent

internal data class PlayableAnalyticsTrackedEvent(
  val event: PlayableAnalyticsEvent,
  val receivedAtMs: Long,
)
