/*
 * Pairs a tracking url with an offset given as a whole-number percentage in percents.
 */
package io.adn.sdk.internal.domain.model.ad

data class PercentageOffsetTracker(
    val url: String,
    val percents: Int,
)
