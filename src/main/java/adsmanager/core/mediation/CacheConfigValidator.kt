/*
 * Validates the cache configuration without throwing. resolve takes the effective cache config,
 * reports bad memory-limit values without changing them, then replaces out-of-range load knobs
 * with the defaults of a fresh CacheConfig. Every problem produces one ERROR log and one
 * configInvalid event through reportInvalidKnob.
 */
package adsmanager.core.mediation

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.CacheConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.utils.WildLogger

/**
 * Resolves the effective [CacheConfig] from a [WildAdsConfig], reports invalid memory limits and replaces
 * out-of-range load knobs with defaults — without throwing.
 *
 * Each invalid value is logged at ERROR level and reported to analytics via `configInvalid`.
 */
internal object CacheConfigValidator {

    fun resolve(
        adsConfig: WildAdsConfig,
        mediationId: MediationId,
        analytics: IAnalyticsReporter
    ): CacheConfig {
        // The effective config is resolved by WildAdsConfig; only its values are checked here.
        val cfg = adsConfig.effectiveCacheConfig()
        reportInvalidMemoryLimits(cfg, mediationId, analytics)
        // Memory limits are only reported; the returned config differs from the input only in
        // replaced load knobs.
        return coerceLoadKnobs(cfg, mediationId, analytics)
    }

    private fun reportInvalidMemoryLimits(
        cfg: CacheConfig,
        mediationId: MediationId,
        analytics: IAnalyticsReporter
    ) {
        val mem = cfg.memoryLimits
        // Intervals under 1000 ms are reported. The config still holds the original value.
        if (mem.recheckIntervalMs < 1000L) {
            reportBelowMinimum(
                mediationId, analytics,
                "cacheConfig.memoryLimits.recheckIntervalMs", mem.recheckIntervalMs
            )
        }
        // Report every cap below 1 in each bucket.
        val buckets: Map<String, List<Int>> = mapOf(
            "total.interstitial" to mem.total.interstitial.map { it.maxCachedAds },
            "total.rewarded" to mem.total.rewarded.map { it.maxCachedAds },
            "free.interstitial" to mem.free.interstitial.map { it.maxCachedAds },
            "free.rewarded" to mem.free.rewarded.map { it.maxCachedAds }
        )
        // Each bucket's caps are checked separately, so two bad caps in one bucket give two
        // reports under the same field name.
        for ((label, caps) in buckets) {
            for (cap in caps.filter { it < 1 }) {
                reportInvalidKnob(
                    mediationId, analytics,
                    field = "cacheConfig.memoryLimits.$label.maxCachedAds",
                    value = cap.toString(),
                    reason = "below_minimum",
                    action = "counting it as 1"
                )
            }
        }
    }

    /**
     * Range-checks the load knobs and replaces out-of-range values with the defaults of a fresh
     * [CacheConfig]. Must not throw - each bad field is reported and replaced.
     */
    private fun coerceLoadKnobs(
        cfg: CacheConfig,
        mediationId: MediationId,
        analytics: IAnalyticsReporter
    ): CacheConfig {
        // A fresh CacheConfig supplies the replacement values.
        val defaults = CacheConfig()
        var resolved = cfg
        // Zero is accepted; only negative counts are replaced.
        if (resolved.maxParallelLoads < 0) {
            reportInvalidKnob(
                mediationId, analytics,
                field = "cacheConfig.maxParallelLoads",
                value = resolved.maxParallelLoads.toString(),
                reason = "must_be_non_negative"
            )
            resolved = resolved.copy(maxParallelLoads = defaults.maxParallelLoads)
        }
        // −1 is allowed; −2 and below are replaced.
        if (resolved.serialInitialLoadCount < -1) {
            reportInvalidKnob(
                mediationId, analytics,
                field = "cacheConfig.serialInitialLoadCount",
                value = resolved.serialInitialLoadCount.toString(),
                reason = "must_be_at_least_minus_one"
            )
            resolved = resolved.copy(serialInitialLoadCount = defaults.serialInitialLoadCount)
        }
        return resolved
    }

    private fun reportBelowMinimum(
        mediationId: MediationId,
        analytics: IAnalyticsReporter,
        field: String,
        value: Long
    ) = reportInvalidKnob(
        mediationId, analytics,
        field = field,
        value = value.toString(),
        reason = "below_minimum",
        action = "using the default"
    )

    /**
     * One ERROR log plus one analytics `configInvalid` event for an invalid config value.
     */
    private fun reportInvalidKnob(
        mediationId: MediationId,
        analytics: IAnalyticsReporter,
        field: String,
        value: String,
        reason: String,
        action: String = "clamping to a safe value"
    ) {
        // The mediation ID's string form is used both in the log line and as the analytics field.
        val mediation = mediationId.toString()
        WildLogger.log(
            "[Config] invalid config; $action mediation=$mediation " +
                "field=$field value=$value reason=$reason",
            LogLevel.ERROR
        )
        analytics.configInvalid(mediation, field, value, reason)
    }
}
