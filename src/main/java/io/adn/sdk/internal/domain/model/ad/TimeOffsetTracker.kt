/*
 * Pairs a tracking url with an offset given in millis.
 */
package io.adn.sdk.internal.domain.model.ad

data class TimeOffsetTracker(
    val url: String,
    val millis: Long
)
