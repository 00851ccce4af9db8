package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.domain.model.ad.VastOffset

/**
 * One tracking URL of a linear creative, by its event name as written (e.g. "start", "progress"); the
 * offset only for progress events.
 */
data class VastTrackingDto(
    val event: String,
    val url: String,
    val offset: VastOffset?
)
