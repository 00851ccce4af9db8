/*
 * Clamps the raw cost-adjusted config into usable ranges once, at construction, so every value
 * read later is already bounded.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.configuration.CostAdjustedConfig

/** Runtime settings for the cost-adjusted banner-expectation estimate (window, TTL, grace, bounds). */
internal class BannerBasisSettings(config: CostAdjustedConfig) {
    val bufferSize: Int = maxOf(1, config.bannerBufferSize)
    val bannerBufferEntryTtlSeconds: Double = maxOf(config.bannerBufferEntryTtlSeconds, 1.0)
    val bannerDurationCeilSeconds: Double = maxOf(config.bannerDurationCeilSeconds, 1.0)
    /**
     * The floor is kept between zero and the ceiling: a floor of 50 with a ceiling of 30 becomes
     * 30.
     */
    val bannerDurationFloorSeconds: Double =
        minOf(maxOf(config.bannerDurationFloorSeconds, 0.0), bannerDurationCeilSeconds)
    val loadGraceSeconds: Double = maxOf(config.bannerLoadGraceSeconds, 0.0)
}
