/*
 * Serializable event tracker whose event and method codes, URL and extension may be null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class EventTrackerDto(
    val event: Int?,
    val method: Int?,
    val url: String?,
    val ext: AdMeasurementVerificationResourceDto?
)
