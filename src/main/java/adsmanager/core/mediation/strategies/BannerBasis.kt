/*
 * Holds banner revenue, refresh and offset figures; every default is zero or empty and usable is
 * false, so a no-argument instance is marked unusable.
 */
package adsmanager.core.mediation.strategies

data class BannerBasis(
    val meanRevenue: Double = 0.0,
    val refreshSeconds: Double = 0.0,
    val sampleCount: Int = 0,
    val usable: Boolean = false,
    val openGapSeconds: Double = 0.0,
    val closedRefreshSeconds: Double = 0.0,
    val offsets: List<Double> = emptyList(),
)
