package adsmanager.core.internal

import adsmanager.core.analytics.BidFloorParams
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.BaseEcpmCalculation
import adsmanager.core.configuration.BidFloorAlgorithm
import adsmanager.core.configuration.BidFloorConfig
import adsmanager.core.configuration.EcpmUserFloorConfig
import adsmanager.core.configuration.PreviousSessionFallback
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.utils.WildLogger
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow

private const val PREVIOUS_SESSION_SOURCE = "PREVIOUS_SESSION"

/**
 * Only INTERSTITIAL and REWARDED belong here; every other ad type is excluded.
 */
internal val AD_ID_MULTIPLIER_TYPES = listOf(AdType.INTERSTITIAL, AdType.REWARDED)

/**
 * Computes bid floors per ad type from in-session, previous-session and player-history ECPMs,
 * honoring retry progression and an optional first-attempt gain.
 */
internal class BidFloorCalculator(
    private val ecpmUserFloorStore: EcpmUserFloorStore = InMemoryEcpmUserFloorStore(),
    /** Persists the last session's ECPMs; defaults to in-memory (nothing survives a process death). */
    private val lastSessionEcpmStore: LastSessionEcpmStore = InMemoryLastSessionEcpmStore(),
    /** Reads the current Advertising ID availability; `null` means unknown. */
    private val readAdvertisingId: () -> Boolean? = { null },
    private val analytics: IAnalyticsReporter? = null,
    /** Last completed Advertising ID read; `null` until one finishes. */
    private val lastFinishedAdvertisingIdRead: () -> Boolean? = { null },
    private val refreshAdvertisingId: () -> Unit = {},
    /** Region used for the static ECPM table; defaults to the device locale's country. */
    private val regionProvider: () -> String? = {
        Locale.getDefault().country.takeIf { it.isNotBlank() }
    },
) : IBidFloorCalculator {

    /**
     * Active configuration per ad type, with overrides already applied (Bid Floor = global +
     * overrides). Swapped wholesale on config refresh.
     */
    @Volatile
    private var bidFloorConfigs: Map<AdType, ResolvedBidFloorConfig> =
        AdType.entries.associateWith { ResolvedBidFloorConfig(BidFloorConfig(false), false) }

    private data class ResolvedBidFloorConfig(
        val config: BidFloorConfig,
        val overridden: Boolean,
    )

    /** Running total/count/last of cached ads' ECPM per type. */
    private var cachedAdEcpmTotal: MutableMap<AdType, Double> = ConcurrentHashMap()
    private var cachedAdEcpmCount: MutableMap<AdType, Int> = ConcurrentHashMap()
    private var lastCachedAdEcpm: MutableMap<AdType, Double> = ConcurrentHashMap()

    /** Running total/count/last of shown ads' ECPM per type. */
    private var shownAdEcpmTotal: MutableMap<AdType, Double> = ConcurrentHashMap()
    private var shownAdEcpmCount: MutableMap<AdType, Int> = ConcurrentHashMap()
    private var lastShownAdEcpm: MutableMap<AdType, Double> = ConcurrentHashMap()

    // Guards ecpmHistory and historyLoaded.
    private val historyLock = Any()

    /** Player-lifetime ECPM history per type, persisted through [ecpmUserFloorStore]. */
    private val ecpmHistory = mutableMapOf<AdType, MutableList<Double>>()
    private val historyLoaded = mutableSetOf<AdType>()

    // Guards the previous-session maps, previousSessionLoaded and previousSessionAnyTypeShown.
    private val previousSessionLock = Any()
    /** Last session's shown/cached ECPMs per type, mirrored from [lastSessionEcpmStore]. */
    private val previousSessionShown = mutableMapOf<AdType, Double>()
    private val previousSessionCached = mutableMapOf<AdType, Double>()
    private val previousSessionLoaded = mutableSetOf<AdType>()

    /** `null` = not loaded yet; the store read is deferred until the last-session fallback is used. */
    private var previousSessionAnyTypeShown: Double? = null

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        val overridden = newConfig.overriddenBidFloorAdTypes()
        // A new map is assigned in one write, so readers see either the old configuration or the
        // new one, never a mix.
        bidFloorConfigs = AdType.entries.associateWith { type ->
            ResolvedBidFloorConfig(
                config = newConfig.bidFloorConfigFor(type),
                overridden = type in overridden,
            )
        }
        // Reports the raw config blocks rather than the resolved per-type configs. A null block
        // reports nothing.
        reportAdIdMultiplierBelowOne("bidFloorConfig", newConfig.bidFloorConfig)
        reportAdIdMultiplierBelowOne("interstitialBidFloorConfig", newConfig.interstitialBidFloorConfig)
        reportAdIdMultiplierBelowOne("rewardedBidFloorConfig", newConfig.rewardedBidFloorConfig)
        // The Advertising ID is refreshed only when some enabled block serves a multiplier.
        if (anyBlockServesAdIdMultiplier()) refreshAdvertisingId()
    }

    /** Logs and reports an `adIdMultiplier` below 1, which is ignored. */
    private fun reportAdIdMultiplierBelowOne(block: String, config: BidFloorConfig?) {
        // A null config or null multiplier reports nothing.
        val multiplier = config?.adIdMultiplier ?: return
        if (multiplier >= 1.0) return
        val field = "$block.adIdMultiplier"
        WildLogger.log(
            "[Config] invalid config; adIdMultiplier below 1 is ignored field=$field value=$multiplier",
            LogLevel.ERROR,
        )
        analytics?.configInvalid("", field, multiplier.toString(), "below_1")
    }

    override fun recordLatestECPMCached(adType: AdType, ecpm: Double) {
        cachedAdEcpmCount[adType] = (cachedAdEcpmCount[adType] ?: 0) + 1
        cachedAdEcpmTotal[adType] = (cachedAdEcpmTotal[adType] ?: 0.0) + ecpm
        lastCachedAdEcpm[adType] = ecpm
        // The in-memory previous-session values are not touched by this save.
        lastSessionEcpmStore.saveCached(adType, ecpm)
    }

    override fun recordLatestECPMImpression(adType: AdType, ecpm: Double) {
        shownAdEcpmCount[adType] = (shownAdEcpmCount[adType] ?: 0) + 1
        shownAdEcpmTotal[adType] = (shownAdEcpmTotal[adType] ?: 0.0) + ecpm
        lastShownAdEcpm[adType] = ecpm
        // Appends to the history before the last-session store is overwritten.
        appendToUserFloorHistory(adType, ecpm)
        lastSessionEcpmStore.saveShown(adType, ecpm)
        previousSessionAnyType() // ensure the previous session's value is loaded before the store is overwritten
        lastSessionEcpmStore.saveShownAnyType(ecpm)
    }

    /**
     * Computes the bid floor for one ad type and attempt, recording the decision for the debug
     * snapshot; `null` when the bid floor is disabled for the type.
     */
    override fun calculateBidFloor(
        adType: AdType,
        retryCount: Int,
        hasAdId: Boolean?,
    ): Pair<Double, Double>? {
        val config = configFor(adType)
        // A disabled type returns before any decision is recorded.
        if (!config.enabled) return null
        // The first-attempt floor is only considered on retry 0.
        val sessionInitialFloor = if (retryCount == 0) firstAttemptFloor(adType) else null
        val (baseEcpm, baseEcpmSource) = if (sessionInitialFloor != null) {
            sessionInitialFloor.first to "PREVIOUS_SESSION"
        } else {
            calculateBaseEcpmWithSource(adType)
        }
        // A first-attempt floor replaces the algorithm's output entirely, so neither maxRetries
        // nor the corridor tiers apply to it.
        val (instantBidFloor, bidFloor) = sessionInitialFloor
            ?: when (config.algorithm) {
                BidFloorAlgorithm.DYNAMIC -> calculateBidFloorDynamic(adType, retryCount, baseEcpm)
                BidFloorAlgorithm.CORRIDORS -> calculateBidFloorCorridors(adType, retryCount, baseEcpm)
            }

        // The Advertising ID multiplier scales the algorithm's floor; the player-value floor
        // from [EcpmUserFloorConfig] is a lower bound for the served value.
        val playerValueFloor = computePlayerValueFloor(adType) ?: 0.0
        // A hasAdId of false or null leaves the floor unscaled.
        val adIdMultiplier = adIdMultiplier(config, hasAdId)
        // For example, a floor of 2.0 with multiplier 1.5 gives 3.0, and a player-value floor of
        // 3.5 lifts that to 3.5. With retries exhausted (floor 0.0), the player-value floor alone
        // is served.
        val servedFloor = maxOf((bidFloor * adIdMultiplier), playerValueFloor)

        val decision = BidFloorDecisionDebug(
            retryCount = retryCount,
            baseEcpm = instantBidFloor,
            baseSource = baseEcpmSource,
            hasAdId = hasAdId,
            appliedAdIdMultiplier = adIdMultiplier,
            bidFloor = servedFloor,
        )
        // The first decision per type is kept for the life of this instance, and the last one is
        // overwritten on every call.
        firstDecisions.putIfAbsent(adType, decision)
        lastDecisions[adType] = decision
        // first: the base ECPM of the decision; second: the served floor.
        return instantBidFloor to servedFloor
    }

    /** Served Advertising ID multiplier when the user has an Advertising ID, otherwise 1. */
    private fun adIdMultiplier(config: BidFloorConfig, hasAdId: Boolean?): Double =
        if (hasAdId == true) config.servedAdIdMultiplier ?: 1.0 else 1.0

    // First and latest bid-floor decisions per ad type, for debug snapshots.
    private val firstDecisions = ConcurrentHashMap<AdType, BidFloorDecisionDebug>()
    private val lastDecisions = ConcurrentHashMap<AdType, BidFloorDecisionDebug>()

    // region User Floor (player-value floor from showed-ECPM history)

    /**
     * Records a shown ad's ECPM into the bounded, persistent history for [adType].
     * Disabled config → the history is untouched but whatever was saved persists.
     */
    private fun appendToUserFloorHistory(adType: AdType, estimatedCpm: Double) {
        val config = configFor(adType).ecpmUserFloorConfig
        // While disabled, shown ECPMs are not added, and the persisted history stays as it was.
        if (!config.enabled) return
        // A listSize of zero or below still keeps one entry.
        val cap = maxOf(1, config.listSize)
        synchronized(historyLock) {
            val history = ensureLoaded(adType)
            history.add(estimatedCpm)
            // Drops the oldest entries first. For example, with cap 3, [1, 2, 3] plus 4 becomes
            // [2, 3, 4].
            while (history.size > cap) history.removeAt(0)
            // Saves a copy taken under the lock, so the store never sees the list mid-change.
            ecpmUserFloorStore.save(adType, history.toList())
        }
    }

    /** Loads the persisted history of [adType] on first use; call under [historyLock]. */
    private fun ensureLoaded(adType: AdType): MutableList<Double> {
        // add returns true only the first time, so the store is read once per type.
        if (historyLoaded.add(adType)) {
            ecpmHistory[adType] = ecpmUserFloorStore.load(adType).toMutableList()
        }
        return ecpmHistory.getOrPut(adType) { ArrayList() }
    }

    /**
     * Resolves the player-value floor from accumulated history; `null` when the feature is
     * disabled. Interstitial uses the rewarded list too and reports the lower value.
     */
    private fun computePlayerValueFloor(adType: AdType): Double? {
        val config = configFor(adType).ecpmUserFloorConfig
        // A disabled feature means no lower bound, and calculateBidFloor treats that as 0.0.
        if (!config.enabled) return null
        val ownFloor = playerValueFloorFor(adType, config)
        if (adType != AdType.INTERSTITIAL) return ownFloor
        val rewardedFloor = playerValueFloorFor(AdType.REWARDED, config)
        // A null on either side counts as 0.0, so the result is 0.0 unless both lists yield a
        // floor. For example, 2.0 and null give 0.0. The rewarded list is evaluated with the
        // interstitial's config.
        return minOf(ownFloor ?: 0.0, rewardedFloor ?: 0.0) // lowest reported value
    }

    private fun playerValueFloorFor(adType: AdType, config: EcpmUserFloorConfig): Double? {
        // Copies the history under the lock and computes the floor outside it.
        val history = synchronized(historyLock) { ensureLoaded(adType).toList() }
        // Percentile is clamped to 0..100 and then scaled, so 150 becomes 1.0. minHistory is at
        // least 1.
        return EcpmUserFloorComputer.computeFloor(
            history,
            config.percentile.coerceIn(0, 100) / 100.0,
            maxOf(1, config.minHistory),
            config.minShowPercentage,
        )
    }

    // endregion

    // region Last-session fallback (bootstrap when no in-session ECPM exists yet)

    /**
     * Previous session's most recent shown ECPM across all ad types; `0.0` when no session has
     * ever recorded one.
     */
    private fun previousSessionAnyType(): Double {
        synchronized(previousSessionLock) {
            val cached = previousSessionAnyTypeShown
            if (cached == null) {
                // A missing stored value is cached as 0.0, so the store is read at most once per
                // process. Later saves never change this field, so it keeps the previous session's
                // value for the rest of the session.
                val loaded = lastSessionEcpmStore.loadShownAnyType() ?: 0.0
                previousSessionAnyTypeShown = loaded
                return loaded
            }
            return cached
        }
    }

    /** Previous session's base ECPM from the configured strategy, corrected by the multiplier. */
    private fun previousSessionBaseEcpm(adType: AdType): Double {
        val defaultConfig = configFor(adType).defaultBaseEcpmConfig
        val raw = when (defaultConfig.previousSessionFallback) {
            // NONE returns early, so the multiplier is never applied.
            PreviousSessionFallback.NONE -> return 0.0
            PreviousSessionFallback.LAST_IMPRESSION -> previousSessionEcpm(adType).first
            PreviousSessionFallback.LAST_CACHED -> previousSessionEcpm(adType).second
            PreviousSessionFallback.LAST_IMPRESSION_ANY_TYPE -> previousSessionAnyType()
        }
        // A multiplier of zero or below is treated as 1. For example, raw 2.0 with 0.8 gives 1.6,
        // and with 0 it gives 2.0.
        val multiplier = defaultConfig.previousSessionMultiplier.takeIf { it > 0.0 } ?: 1.0
        return raw * multiplier
    }

    // first is the shown ECPM and second is the cached ECPM of the previous session.
    private fun previousSessionEcpm(adType: AdType): Pair<Double, Double> {
        synchronized(previousSessionLock) {
            // Loads each type once. Later saveShown/saveCached calls do not update these maps, so
            // they keep returning the previous session's values for the whole session.
            if (previousSessionLoaded.add(adType)) {
                previousSessionShown[adType] = lastSessionEcpmStore.loadShown(adType) ?: 0.0
                previousSessionCached[adType] = lastSessionEcpmStore.loadCached(adType) ?: 0.0
            }
            return (previousSessionShown[adType] ?: 0.0) to (previousSessionCached[adType] ?: 0.0)
        }
    }

    /**
     * First-attempt floor from the previous session base ECPM times the optional
     * `validFirstAttemptGain`, for a type with no in-session activity yet; `null`
     * when the gain is unset or no previous-session ECPM is available.
     */
    private fun firstAttemptFloor(adType: AdType): Pair<Double, Double>? {
        val fallbackGain = configFor(adType).defaultBaseEcpmConfig.validFirstAttemptGain
            ?: return null
        // The key appears only after the first recordLatestECPMCached for the type. Until then,
        // every retryCount 0 call takes the gain floor.
        if (cachedAdEcpmCount.containsKey(adType)) return null // not the first attempt of the type
        val previousSession = previousSessionBaseEcpm(adType)
        // A zero or negative previous-session value falls back to the regular base ECPM and
        // algorithm.
        if (previousSession <= 0.0) return null
        // For example, a previous-session ECPM of 2.0 with gain 1.2 gives a first-attempt floor of
        // 2.4.
        val gainFloor = previousSession * fallbackGain
        return previousSession to gainFloor
    }

    // endregion

    // region Corridors datasets

    /** Chooses the next floor tier from the configured corridor of the active segment. */
    internal fun calculateBidFloorCorridors(
        adType: AdType,
        retryCount: Int,
        baseEcpm: Double = calculateBaseEcpm(adType),
    ): Pair<Double, Double> {
        val config = configFor(adType).corridorsBidFloorConfig
        val segment = config.segment
        val corridors = config.corridors
        val optimizeStartIndex = config.optimizeStartIndex

        // Only presence matters: an empty list is a valid opt-out (corridor ends when exhausted).
        val corridor: List<Double> = corridors[segment] ?: return (baseEcpm to 0.0)

        // With optimizeStartIndex, tiers not below the base ECPM are skipped. For example,
        // corridor [5, 3, 1] with base 4 starts at index 1, so retry 0 gives 3.0 and retry 2 runs
        // past the end.
        val effectiveRetry = retryCount + if (optimizeStartIndex) {
            findFirstSmallerBidFloor(corridor, baseEcpm)
        } else {
            0
        }
        // A second value of 0.0 marks an exhausted corridor.
        if (effectiveRetry >= corridor.size) return (baseEcpm to 0.0)

        val bidFloor = corridor[effectiveRetry]
        return baseEcpm to bidFloor
    }

    private fun findFirstSmallerBidFloor(corridor: List<Double>, baseEcpm: Double): Int {
        val index = corridor.indexOfFirst { baseEcpm > it }
        // When no tier is below the base ECPM, the result is the corridor size, which exhausts the
        // corridor on the first attempt.
        return if (index == -1) corridor.size else index
    }

    // endregion

    // region Dynamic algorithm

    /** Enforces the retry budget of the dynamic algorithm and computes its decayed floor. */
    internal fun calculateBidFloorDynamic(
        adType: AdType,
        retryCount: Int,
        baseEcpm: Double = calculateBaseEcpm(adType),
    ): Pair<Double, Double> {
        val config = configFor(adType).dynamicBidFloorConfig
        val decayCorrector = config.decay
        val gainCorrector = config.gain
        val maxRetries = config.maxRetries

        // Once the retry budget is spent, the floor is 0.0.
        if (retryCount >= maxRetries) return (baseEcpm to 0.0)

        // For example, base 2.0, gain 1.5, decay 0.8 and retry 2 give 2.0 × 1.5 × 0.64 = 1.92.
        val bidFloor = baseEcpm * gainCorrector * decayCorrector.pow(retryCount)
        return baseEcpm to bidFloor
    }

    // endregion

    // region Base ECPM calculation

    internal fun configFor(adType: AdType): BidFloorConfig =
        bidFloorConfigs[adType]?.config ?: BidFloorConfig(false)

    /** Base ECPM for [adType] under the effective strategy. */
    private fun calculateBaseEcpm(adType: AdType): Double =
        calculateBaseEcpmWithSource(adType).first

    /**
     * [calculateBaseEcpm] together with the source that supplied the value — surfaced per decision
     * for the debug counters. The strategy branches map to their [BaseEcpmCalculation];
     * [BaseEcpmCalculation.DEFAULT] resolves to a nested cascade source ([resolveDefaultBaseEcpm]).
     */
    private fun calculateBaseEcpmWithSource(adType: AdType): Pair<Double, String> {
        // Types with nothing recorded yet read as 0.0.
        val lastCached = lastCachedAdEcpm[adType] ?: 0.0
        val meanCachedEcpm = (cachedAdEcpmTotal[adType] ?: 0.0).let { total ->
            val count = cachedAdEcpmCount[adType] ?: 0
            if (count > 0) total / count else 0.0
        }

        val lastShown = lastShownAdEcpm[adType] ?: 0.0
        val meanShownEcpm = (shownAdEcpmTotal[adType] ?: 0.0).let { total ->
            val count = shownAdEcpmCount[adType] ?: 0
            if (count > 0) total / count else 0.0
        }

        return when (val strategy = effectiveBaseEcpmCalculation(adType)) {
            BaseEcpmCalculation.AUTO, BaseEcpmCalculation.LAST_CACHED_AD ->
                lastCached to strategy.name
            BaseEcpmCalculation.MEAN_CACHED_ADS -> meanCachedEcpm to strategy.name
            BaseEcpmCalculation.LAST_IMPRESSION_AD -> lastShown to strategy.name
            BaseEcpmCalculation.MEAN_IMPRESSION_ADS -> meanShownEcpm to strategy.name
            // The default cascade uses the last shown and last cached values, never the means.
            BaseEcpmCalculation.DEFAULT -> resolveDefaultBaseEcpm(adType, lastShown, lastCached)
        }
    }

    /**
     * Cascades the default resolver: live session → the configured
     * [PreviousSessionFallback]-corrected value → the static regional table. Returns the value and
     * the source that supplied it.
     */
    private fun resolveDefaultBaseEcpm(
        adType: AdType,
        sessionShown: Double,
        sessionCached: Double,
    ): Pair<Double, String> = when {
        sessionShown > 0.0 -> sessionShown to "SESSION_IMPRESSION"
        sessionCached > 0.0 -> sessionCached to "SESSION_CACHE"
        // Both calls read values that are already loaded, so they return the same result.
        previousSessionBaseEcpm(adType) > 0.0 -> previousSessionBaseEcpm(adType) to "PREVIOUS_SESSION"
        else -> {
            val staticEcpm = staticRegionEcpm(adType)
            // The source is "NONE" when no tier produced a positive value.
            staticEcpm to if (staticEcpm > 0.0) "STATIC_TABLE" else "NONE"
        }
    }

    /**
     * Static floor from a configured regional table, keyed by the uppercase region from
     * [regionProvider] (falling back to `defaultEcpm`); `0.0` when the tier is disabled.
     */
    private fun staticRegionEcpm(adType: AdType): Double {
        val fallback =
            configFor(adType).defaultBaseEcpmConfig.staticEcpmFallbackConfig
        if (!fallback.enabled) return 0.0
        val region = regionProvider()?.uppercase()?.takeIf { it.isNotBlank() }
        // A blank region, or one missing from byRegion, uses defaultEcpm.
        return region?.let { fallback.byRegion[it] } ?: fallback.defaultEcpm
    }

    /** Resolves the base ECPM's strategy: a non-AUTO declaration wins, AUTO resolves to DEFAULT. */
    internal fun effectiveBaseEcpmCalculation(adType: AdType): BaseEcpmCalculation {
        val explicit = configFor(adType).baseEcpmCalculation
        // Never returns AUTO.
        if (explicit != BaseEcpmCalculation.AUTO) return explicit
        return BaseEcpmCalculation.DEFAULT
    }

    // endregion

    // region Debug

    override fun getDebugSnapshot(): BidFloorDebugSnapshot {
        // Reads the volatile field once for the overridden flags.
        val bidFloorConfigs = bidFloorConfigs
        val perAdType = AdType.entries.associate { type ->
            val config = configFor(type)
            val shownCount = shownAdEcpmCount[type] ?: 0
            val cachedCount = cachedAdEcpmCount[type] ?: 0
            // Triggers the deferred previous-session load for every type.
            val (sessionShown, sessionCached) = previousSessionEcpm(type)
            type to BidFloorAdTypeDebug(
                enabled = config.enabled,
                overridden = (bidFloorConfigs[type]?.overridden ?: false),
                baseEcpmCalculation = when (val declared = config.baseEcpmCalculation) {
                    // When the declared strategy differs from the effective one, both are shown,
                    // such as "AUTO -> DEFAULT".
                    effectiveBaseEcpmCalculation(type) -> declared.toString()
                    else -> "$declared -> ${effectiveBaseEcpmCalculation(type)}"
                },
                algorithm = config.algorithm.toString(),
                previousSessionFallback = config.defaultBaseEcpmConfig.previousSessionFallback.toString(),
                previousSessionMultiplier =
                    config.defaultBaseEcpmConfig.previousSessionMultiplier,
                firstAttemptGain =
                    config.defaultBaseEcpmConfig.validFirstAttemptGain,
                staticFallbackEnabled =
                    config.defaultBaseEcpmConfig.staticEcpmFallbackConfig.enabled,
                lastImpressionEcpm = lastShownAdEcpm[type] ?: 0.0,
                meanImpressionEcpm = if (shownCount > 0) (shownAdEcpmTotal[type] ?: 0.0) / shownCount else 0.0,
                lastCachedEcpm = lastCachedAdEcpm[type] ?: 0.0,
                meanCachedEcpm = if (cachedCount > 0) (cachedAdEcpmTotal[type] ?: 0.0) / cachedCount else 0.0,
                impressionCount = shownCount,
                cachedCount = cachedCount,
                storedShownEcpm = sessionShown,
                storedCachedEcpm = sessionCached,
                resolvedBaseEcpm = calculateBaseEcpm(type),
                adIdMultiplier = config.servedAdIdMultiplier,
                staticTableEcpm = staticRegionEcpm(type)
                    .takeIf { config.defaultBaseEcpmConfig.staticEcpmFallbackConfig.enabled },
                firstDecision = firstDecisions[type],
                lastDecision = lastDecisions[type],
            )
        }
        // Also triggers the deferred any-type load if it has not happened yet.
        return BidFloorDebugSnapshot(
            region = regionProvider(),
            previousSessionAnyTypeEcpm = previousSessionAnyType(),
            perAdType = perAdType,
            // Null when no block serves the adIdMultiplier; otherwise the last finished read.
            deviceHasAdId = if (anyBlockServesAdIdMultiplier()) {
                lastFinishedAdvertisingIdRead()
            } else {
                null
            },
        )
    }

    // endregion

    // region Advertising ID (adIdMultiplier input)

    /** Parameters of the active bid-floor calculation for [adType]. */
    override fun getParams(adType: AdType, hasAdId: Boolean?): BidFloorParams =
        BidFloorParams(
            configFor(adType),
            effectiveBaseEcpmCalculation(adType),
            hasAdId,
        )

    // True when at least one listed type is enabled and serves an Advertising ID multiplier.
    private fun anyBlockServesAdIdMultiplier(): Boolean =
        AD_ID_MULTIPLIER_TYPES.any { type ->
            val cfg = configFor(type)
            cfg.enabled && cfg.servedAdIdMultiplier != null
        }

    /**
     * Reads Advertising ID availability only when the active configuration of [adType] serves an
     * Advertising ID multiplier; otherwise `null`.
     */
    override fun resolveHasAdId(adType: AdType): Boolean? {
        val config = configFor(adType)
        // The Advertising ID is not read when no multiplier would use it.
        return if (!config.enabled || config.servedAdIdMultiplier == null) {
            null
        } else {
            readAdvertisingId()
        }
    }

    /** Refreshes Advertising ID availability while at least one block serves the multiplier. */
    override fun onAppForeground() {
        // Skips the refresh when no enabled block serves the multiplier.
        if (anyBlockServesAdIdMultiplier()) refreshAdvertisingId()
    }

    // endregion
}
