package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Threshold above which an ad's estimated revenue counts as high-value.
 */
@Serializable
data class HighValueAdConfig(
    /** Minimum estimated revenue (USD) for an ad to be treated as high-value. */
    val minRevenueUsd: Double = DEFAULT_MIN_REVENUE_USD,
) {
    /** [minRevenueUsd], or [DEFAULT_MIN_REVENUE_USD] when the configured value is <= 0 or non-finite. */
    val effectiveMinRevenueUsd: Double
        get() = if (minRevenueUsd.isFinite() && minRevenueUsd > 0.0) minRevenueUsd else DEFAULT_MIN_REVENUE_USD

    /**
     * Also the fallback for effectiveMinRevenueUsd, so a zero, negative or NaN setting resolves to
     * 1.0 USD.
     */
    companion object {
        const val DEFAULT_MIN_REVENUE_USD: Double = 1.0
    }
}
