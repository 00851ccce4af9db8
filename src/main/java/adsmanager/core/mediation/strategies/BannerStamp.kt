/*
 * Pairs one revenue amount with a raw seconds value; neither field has a default.
 */
package adsmanager.core.mediation.strategies

data class BannerStamp(
    val revenue: Double,
    val rawSeconds: Double,
)
