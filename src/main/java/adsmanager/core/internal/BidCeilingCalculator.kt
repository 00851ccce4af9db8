/*
 * Produces optional per-ad-unit bid ceilings, only after onMediationResolved has recorded MAX.
 * onConfigurationChanged swaps in the per-unit configs and then runs three log/analytics
 * diagnostics. The record methods feed per-ad-type eCPM observations that the MULTIPLIER algorithm
 * scales. These observations are shared by all units of a type and are never cleared, not even
 * when the configuration changes.
 */
package adsmanager.core.internal

import adsmanager.core.analytics.BidCeilingParams
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.BidCeilingAlgorithm
import adsmanager.core.configuration.BidCeilingBaseEcpm
import adsmanager.core.configuration.BidCeilingConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.utils.WildLogger

import java.util.concurrent.ConcurrentHashMap

/**
 * Calculates bid ceiling values based on configured algorithms and observed eCPMs.
 * Returns 'null' for cases where a ceiling cannot be calculated, so ad loaders load normally.
 *
 * Thread-safe: observation maps use ConcurrentHashMap, config swaps replace references
 * atomically.
 */
internal class BidCeilingCalculator(
    private val analytics: IAnalyticsReporter? = null,
) : IBidCeilingCalculator {

    // Set once mediation is resolved; ceilings are only calculated for MAX.
    @Volatile private var resolvedMediation: MediationId? = null
    /**
     * Keyed by ad unit id. It is empty until the first configuration and whenever the feature is
     * disabled.
     */
    @Volatile private var bidCeilings: Map<String, BidCeilingConfig> = emptyMap()

    /*
     * ECPM observations, tracked per ad type across all ad units of that type.
     */
    // ECPM of the first cached ad,
    private val firstCachedAdEcpm = ConcurrentHashMap<AdType, Double>()
    // ECPM of the last cached ad,
    private val lastCachedCeilingEcpm = ConcurrentHashMap<AdType, Double>()
    // ECPM of the last paid ad
    private val lastPaidAdEcpm = ConcurrentHashMap<AdType, Double>()

    /**
     * The config is looked up by ad unit but the observation by ad type. Example: MULTIPLIER 1.5
     * over a LAST_CACHED eCPM of 4.0 gives 6.0; ABSOLUTE with fixedValue 0.0 gives null.
     */
    override fun calculateBidCeiling(adType: AdType, adUnitId: String): Double? {
        if (resolvedMediation != MediationId.MAX) {
            return null
        }

        val config = bidCeilings[adUnitId] ?: return null
        if (!config.enabled) return null

        return when (config.algorithm) {
            BidCeilingAlgorithm.ABSOLUTE -> config.fixedValue.takeIf { it > 0.0 }
            BidCeilingAlgorithm.MULTIPLIER -> {
                // A non-positive multiplier yields null rather than a zero or negative ceiling.
                if (config.multiplier <= 0.0) return null
                val observedEcpm = baseEcpmObservation(adType, config.baseEcpm) ?: return null
                config.multiplier * observedEcpm
            }
        }
    }

    /**
     * Returns the positive ECPM observed for [adType] by the configured base, or null.
     */
    private fun baseEcpmObservation(adType: AdType, baseEcpm: BidCeilingBaseEcpm): Double? {
        val observedEcpm = when(baseEcpm) {
            BidCeilingBaseEcpm.FIRST_CACHED -> firstCachedAdEcpm[adType]
            BidCeilingBaseEcpm.LAST_CACHED -> lastCachedCeilingEcpm[adType]
            BidCeilingBaseEcpm.LAST_PAID -> lastPaidAdEcpm[adType]
        }
        return observedEcpm?.takeIf { it > 0.0 } // Non-positive observations don't count
    }

    /**
     * Uses the same MAX gate, but it wraps the unit's config whatever its enabled flag or
     * algorithm.
     */
    override fun getParams(adUnitId: String): BidCeilingParams? {
        if (resolvedMediation != MediationId.MAX) return null
        return bidCeilings[adUnitId]?.let(::BidCeilingParams)
    }

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        val ceilingConfig = newConfig.bidCeilingConfig

        val effective: Map<String, BidCeilingConfig> = if (ceilingConfig.enabled) {
            // Only units listed as overrides get an entry, so calculateBidCeiling returns null for
            // any other unit.
            ceilingConfig.adUnits.mapValues { it.value.toConfig(ceilingConfig) }
        } else { // Disabling clears the previous ceilings
            emptyMap()
        }
        // A single volatile write of the whole map, so readers see either the old map or the new
        // one, never a mix.
        bidCeilings = effective
        warnOnUnknownBidCeilingAdUnits(newConfig)
        warnOnInertLastPaidBidCeiling(newConfig, effective)
        reportImplausibleFixedValues(ceilingConfig, effective)
    }

    override fun onMediationResolved(mediationId: MediationId) {
        resolvedMediation = mediationId
    }

    /**
     * Any value, including zero or negative, overwrites the LAST_CACHED slot, and
     * baseEcpmObservation then yields null until a positive value is cached.
     */
    override fun recordCeilingEcpmCached(adType: AdType, ecpm: Double) {
        // Only the first positive observation per ad type is kept for FIRST_CACHED
        lastCachedCeilingEcpm[adType] = ecpm
        if (ecpm > 0.0) firstCachedAdEcpm.putIfAbsent(adType, ecpm)
    }

    override fun recordLatestECPMPaid(adType: AdType, ecpm: Double) {
        // Non-positive payments are ignored, so the last positive value stays in place.
        if (ecpm > 0.0) lastPaidAdEcpm[adType] = ecpm
    }

    // Warns when LAST_PAID is likely not to resolve due to the revenue callback being off.
    private fun warnOnInertLastPaidBidCeiling(
        newConfig: WildAdsConfig,
        resolvedCeilings: Map<String, BidCeilingConfig>,
    ) {
        // When the revenue callback is on, LAST_PAID is assumed to resolve and nothing is checked.
        if (newConfig.impressionTriggerConfig.useRevenueCallback) return
        val maxConfig = newConfig.maxConfig ?: return
        // Banner units are excluded; only rewarded and interstitial units feed this check.
        val paidAdUnits = maxConfig.rewardedAdUnits + maxConfig.interstitialAdUnits
        if (paidAdUnits.isEmpty()) return

        for (ad in paidAdUnits) {
            val ceilingConfig = resolvedCeilings[ad.adUnitId] ?: continue
            if (!ceilingConfig.enabled) continue
            if (ceilingConfig.algorithm != BidCeilingAlgorithm.MULTIPLIER) continue
            // Written as a negated comparison, so a NaN multiplier is skipped too.
            if (!(ceilingConfig.multiplier > 0.0)) continue

            if (ceilingConfig.baseEcpm == BidCeilingBaseEcpm.LAST_PAID) {
                WildLogger.log(
                    "[Config] bid ceiling base eCPM never resolves for interstitial or rewarded without the revenue callback " +
                        "base_ecpm=LAST_PAID use_revenue_callback=false",
                    LogLevel.WARNING,
                )
                // Returns after the first hit, so there is at most one warning per configuration
                // change.
                return
            }
        }
    }

    companion object {
        // Absolute fixed values below this are unlikely to be an eCPM.
        const val MIN_PLAUSIBLE_FIXED_VALUE = 0.1
    }

    /*
     * Report when an absolute fixed value is implausibly low as an eCPM,
     * as it may be per-impression revenue
     */
    private fun reportImplausibleFixedValues(
        servedConfig: BidCeilingConfig,
        resolvedCeilings: Map<String, BidCeilingConfig>,
    ) {
        // Example: three units that inherit a common 0.05 produce one common-level report, while a
        // unit overriding 0.02 gets its own report with its own field path.
        var warnedOnCommonLevel = false

        for ((adUnitId, ceilingConfig) in resolvedCeilings) {
            if (!ceilingConfig.enabled || ceilingConfig.algorithm != BidCeilingAlgorithm.ABSOLUTE ||
                ceilingConfig.fixedValue <= 0.0 ||
                ceilingConfig.fixedValue >= MIN_PLAUSIBLE_FIXED_VALUE
            ) continue

            val perAdUnitOverride = servedConfig.adUnits[adUnitId]
            // A non-null per-unit fixedValue in the served config marks an override; otherwise the
            // value came from the common level.
            val overrides = perAdUnitOverride?.fixedValue != null

            // The common fixed value is reported only once
            if (!overrides && warnedOnCommonLevel) continue
            if (!overrides) warnedOnCommonLevel = true

            val field = if (overrides) "bidCeilingConfig.adUnits.$adUnitId.fixedValue" else "bidCeilingConfig.fixedValue"
            WildLogger.log(
                "[Config] bid ceiling fixed value is below a plausible eCPM and may be per-impression revenue field=$field",
                LogLevel.ERROR,
            )
            // The mediation string is empty if no mediation has been resolved yet.
            analytics?.configInvalid(
                resolvedMediation?.toString().orEmpty(),
                field,
                ceilingConfig.fixedValue.toString(),
                "fixed_value_below_plausible_ecpm",
            )
        }
    }

    private fun warnOnUnknownBidCeilingAdUnits(newConfig: WildAdsConfig) {
        val overriddenIds = newConfig.bidCeilingConfig.adUnits.keys
        if (overriddenIds.isEmpty()) return
        // Checked only against MAX ad units. When there is no MAX config, or it lists no units,
        // the check is skipped rather than flagging every override.
        val maxConfig = newConfig.maxConfig ?: return
        val configuredIds = (maxConfig.bannerAdUnits + maxConfig.rewardedAdUnits + maxConfig.interstitialAdUnits)
            .map { it.adUnitId }
            .toSet()
        if (configuredIds.isEmpty()) return

        for (id in overriddenIds) {
            if (id in configuredIds) continue
            WildLogger.log("[Config] bid ceiling override references an unknown ad unit ad_unit=$id", LogLevel.WARNING)
        }
    }
}
