/*
 * A required impression tracking URL with an optional identifier.
 */
package io.adn.sdk.internal.data.dto

data class VastImpressionDto(
    val id: String?,
    val impressionUrl: String
)
