/*
 * Keeps a pool of fullscreen ads of one ad type loaded, delegating when and which unit loads to a
 * coordinator chosen once at construction, while doing each actual load itself through the
 * callbacks it hands that coordinator. Every load goes through loadAdWithAnalytics, which picks
 * the bid floor and ceiling, reports start, success or failure to analytics, and returns a
 * LoadOutcome the coordinator uses for retries. Ad listener events (closed, display failure,
 * creative blocks, expired reloads) and lifecycle start/stop are turned into coordinator triggers.
 * The ads list is shared with the coordinator, and the isStopped and cachingOpened flags gate
 * loading across threads.
 */
package adsmanager.core.mediation

import adsmanager.core.analytics.AnalyticsSummedAd
import adsmanager.core.analytics.BidFloorParams
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.CacheConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.CacheRequest
import adsmanager.core.internal.CacheResult
import adsmanager.core.internal.Clock
import adsmanager.core.internal.EcpmMultiplierCalculator
import adsmanager.core.internal.IBidCeilingCalculator
import adsmanager.core.internal.IBidFloorCalculator
import adsmanager.core.internal.IEcpmMultiplierCalculator
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.LoadEvent
import adsmanager.core.internal.LoadEventListener
import adsmanager.core.internal.LoadTrigger
import adsmanager.core.internal.SystemClock
import adsmanager.core.mediation.evrovel.EvrovelFloorSource
import adsmanager.core.mediation.evrovel.EvrovelInsightResult
import adsmanager.core.mediation.evrovel.EvrovelLoadCoordinator
import adsmanager.core.mediation.evrovel.EvrovelPlan
import adsmanager.core.mediation.evrovel.EvrovelTrack
import adsmanager.core.mediation.strategies.StoreReviewGuard
import adsmanager.core.utils.AdResult
import adsmanager.core.utils.WildLogger

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the fullscreen ads of one ad type cached. Loading is driven by a
 * [CacheCoordinator]: the Evrovel coordinator when a [EvrovelPlan] is supplied,
 * the hybrid one otherwise.
 */
internal class WildFullScreenAdCacheController(
    ads: List<IWildFullScreenAd>,
    private val bidFloorCalculator: IBidFloorCalculator,
    private val bidCeilingCalculator: IBidCeilingCalculator,
    private val adType: AdType,
    adsConfig: WildAdsConfig,
    private val mediationId: MediationId,
    private val analytics: IAnalyticsReporter,
    private val memoryMonitor: IMemoryMonitor,
    private val adsDelegate: IAdsDelegate?,
    private val lifecycleOwner: LifecycleOwner,
    private val scope: CoroutineScope,
    private val clock: Clock = SystemClock,
    internal val cacheConfig: CacheConfig = adsConfig.effectiveCacheConfig(),
    private val loadEventListener: LoadEventListener = LoadEventListener.NONE,
    private val ecpmMultiplierCalculator: IEcpmMultiplierCalculator = EcpmMultiplierCalculator(),
    private val storeReviewGuard: StoreReviewGuard? = null,
    evrovelPlan: EvrovelPlan? = null,
    private val onAdCached: () -> Unit = {},
) : IWildFullScreenAdListener,
    DefaultLifecycleObserver {

    // Volatile because onConfigurationChanged may replace it on one thread while loads read
    // bidFloorConfigFor and highValueAdConfig on another; cacheConfig below is fixed at
    // construction and is not refreshed by this swap.
    @Volatile
    private var adsConfig: WildAdsConfig = adsConfig

    // The same list instance is passed to the coordinator, so units added via addToAdsList are
    // seen by it; the copy-on-write list lets readers iterate while another thread appends.
    internal val ads: MutableList<IWildFullScreenAd> = CopyOnWriteArrayList(ads)

    // Main-thread scope used for lifecycle registration and delegate callbacks; its SupervisorJob
    // keeps one failed launch from cancelling the others.
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // True while the lifecycle owner is stopped; read by both coordinators through their callbacks
    // and by startCache and onConfigurationChanged to refuse new loads.
    internal val isStopped = AtomicBoolean(false)

    // Set once caching was requested; foregrounding only resumes loading after that.
    private val cachingOpened = AtomicBoolean(false)

    // Total device memory is read once, on first use, while free memory is queried fresh on each
    // limit check.
    private val totalMemoryMb: Long by lazy { memoryMonitor.getDeviceRoundedMemoryMB() }

    // Declared after ads, isStopped and cachingOpened so those are already initialized when the
    // coordinator and its callbacks are built.
    private val coordinator: CacheCoordinator = if (evrovelPlan != null) {
        EvrovelLoadCoordinator(this.ads, adType, evrovelPlan, scope, evrovelCallbacks(), loadEventListener, clock)
    } else {
        HybridLoadCoordinator(this.ads, cacheConfig, scope, hybridCallbacks(), loadEventListener, clock)
    }

    init {
        // The observer is added on the main thread, after init returns; on registration the
        // lifecycle replays onStart if the owner is already started, which resumes loading only
        // when cachingOpened is set.
        uiScope.launch {
            lifecycleOwner.lifecycle.addObserver(this@WildFullScreenAdCacheController)
        }
        // Here ads is the constructor parameter, which holds the same units as the list property.
        for (ad in ads) {
            ad.setListener(this)
        }
        // With auto-caching on, caching counts as opened from the start, so later foregrounds also
        // trigger loads.
        if (this.adsConfig.effectiveCacheConfig().autoCacheVideoAds) {
            cachingOpened.set(true)
            coordinator.onTrigger(LoadTrigger.INITIALIZATION)
        }
    }

    // Reports the miss and asks the coordinator to load; called from the orderedCandidatesAds
    // getter.
    private fun cacheMiss() {
        analytics.cacheMiss(mediationId, adType)
        coordinator.onTrigger(LoadTrigger.CACHE_MISS)
    }

    // Null means no cap; the memory-limit config decides from total and current free memory.
    private fun cachedAdsLimitForHybrid(): Int? {
        return cacheConfig.memoryLimits.maxCachedAds(
            adType,
            { totalMemoryMb },
            memoryMonitor::getDeviceFreeMemoryMB,
        )
    }

    /**
     * Applies the calculated bid floor to [ad] when its unit uses one.
     * Returns (bid floor applied, floor params, eCPM base).
     */
    private fun calculateAndSetBidFloor(
        ad: IWildFullScreenAd,
        retryCountForFloor: Int,
    ): Triple<Double?, BidFloorParams?, Double?> {
        // Units without a bid floor skip the calculator entirely, so no params or eCPM base are
        // reported for them.
        if (!ad.adUnitConfig.isEnabledWithBidFloor) {
            return Triple(null, null, null)
        }
        val hasAdId = bidFloorCalculator.resolveHasAdId(adType)
        val params = bidFloorCalculator.getParams(adType, hasAdId)
        // A null result from the calculator becomes a pair of nulls, so the unit loads without a
        // floor.
        val (ecpmBase, bidFloor) = bidFloorCalculator.calculateBidFloor(adType, retryCountForFloor, hasAdId)
            ?: Pair(null, null)
        if (ecpmBase != null && bidFloor != null) {
            // Example: a computed floor of 0.0 with allowZeroBidFloor false is not applied to the
            // ad; the params and eCPM base are still returned for analytics.
            if (bidFloor <= 0.0 && !params.bidFloorConfig.allowZeroBidFloor) {
                return Triple(null, params, ecpmBase)
            }
            ad.setBidFloor(ecpmBase, bidFloor)
            return Triple(bidFloor, params, ecpmBase)
        }
        // Reached when only one of eCPM base or floor came back; nothing is set on the ad.
        return Triple(null, params, ecpmBase)
    }

    private fun emitExpiredReloadEvent(reload: ExpiredAdReload, detail: String) {
        loadEventListener.onLoadEvent(LoadEvent(adType, reload.expired.adUnitId, "expired-reload", detail))
    }

    // Callbacks the hybrid coordinator uses to check memory and screen state, run loads and report
    // skips.
    private fun hybridCallbacks(): AdUnitLoader.Callbacks {
        return object : AdUnitLoader.Callbacks {
            override fun cacheLimitRecheckIntervalMs(): Long {
                return cacheConfig.memoryLimits.effectiveRecheckIntervalMs()
            }

            override fun cachedAdsLimit(): Int? {
                return cachedAdsLimitForHybrid()
            }

            override val isAnyAdOnScreen: Boolean
                get() = this@WildFullScreenAdCacheController.isAnyAdOnScreen()

            override val isControllerStopped: Boolean
                get() = isStopped.get()

            /**
             * Separate from cachedAdsLimit: this asks the monitor whether the show limit for this
             * ad type is reached.
             */
            override fun isMemoryLimited(): Boolean {
                return memoryMonitor.isMemoryLimitShowForAdTypeReached(adType)
            }

            override suspend fun performLoad(
                ad: IWildFullScreenAd,
                trigger: LoadTrigger,
                retryCount: Int,
                floorRetryCount: Int,
                unitAttemptSeq: Int,
                backoffDelayMs: Long,
                phasedMode: Boolean,
                chainStartedAtMs: Long,
            ): LoadOutcome {
                // Hybrid loads never carry Evrovel fields, so the floor always comes from the
                // local calculator.
                return loadAdWithAnalytics(
                    ad = ad,
                    trigger = trigger,
                    unitRetryCount = retryCount,
                    floorRetryCount = floorRetryCount,
                    unitAttemptSeq = unitAttemptSeq,
                    backoffDelayMs = backoffDelayMs,
                    phasedMode = phasedMode,
                    unitChainStartedAtMs = chainStartedAtMs,
                )
            }

            override fun reportCacheLimitSkip(adUnitId: String, retryCount: Int) {
                // The message, including the free-memory query, is only built when debug logging
                // is enabled.
                if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                    val freeMemory = if (cacheConfig.memoryLimits.free.enabled) {
                        "free_memory_mb=${memoryMonitor.getDeviceFreeMemoryMB()} "
                    } else {
                        ""
                    }
                    val recheckIntervalMs = cacheConfig.memoryLimits.effectiveRecheckIntervalMs()
                    WildLogger.log(
                        "[Cache] cache limit reached ad_type=$adType ad_unit=$adUnitId" +
                            " max_cached_ads=${cachedAdsLimit()} ${freeMemory}recheck_in_ms=$recheckIntervalMs",
                        LogLevel.DEBUG,
                    )
                }
                // Cache-limit and memory skips are both reported to analytics as skips, each with
                // its own error type.
                analytics.cacheSkip(mediationId, adType, AdError.CacheLimitReached(), retryCount, adUnitId)
            }

            override fun reportMemorySkip(adUnitId: String, retryCount: Int) {
                analytics.cacheSkip(mediationId, adType, AdError.MemoryLimitReached(), retryCount, adUnitId)
            }

            override fun onRetryDue(loader: AdUnitLoader, trigger: LoadTrigger) {
            }

            override fun onUnitLoadCompleted(loader: AdUnitLoader, success: Boolean) {
            }
        }
    }

    /** Loads [ad] once, reporting the attempt to analytics, and summarizes how it went. */
    private suspend fun loadAdWithAnalytics(
        ad: IWildFullScreenAd,
        trigger: LoadTrigger,
        unitRetryCount: Int,
        floorRetryCount: Int? = null,
        unitAttemptSeq: Int,
        backoffDelayMs: Long,
        phasedMode: Boolean? = null,
        unitChainStartedAtMs: Long,
        evrovelTrack: EvrovelTrack? = null,
        evrovelFloorSource: EvrovelFloorSource? = null,
        evrovelFloor: Double? = null,
        evrovelInsightResult: EvrovelInsightResult? = null,
        evrovelInsightLatencyMs: Long? = null,
    ): LoadOutcome {
        // The bid floor source depends on the Evrovel fields. With no track, the local calculator is
        // used. BACKFILL clears the provider floor and applies none. FALLBACK uses the local
        // calculator and clears the provider floor when it yields nothing. Otherwise the plan's
        // floor is used, with no params or eCPM base.
        val bidFloorTriple: Triple<Double?, BidFloorParams?, Double?> = when {
            // A null floor retry count is treated as zero retries.
            evrovelTrack == null -> calculateAndSetBidFloor(ad, floorRetryCount ?: 0)
            evrovelTrack == EvrovelTrack.BACKFILL -> {
                // Backfill loads explicitly clear any provider floor left from an earlier load of
                // this unit.
                ad.setProviderBidFloor(null)
                Triple(null, null, null)
            }
            evrovelFloorSource == EvrovelFloorSource.FALLBACK -> {
                // Clearing on a null result keeps a previous provider floor from applying when the
                // local calculator gives none.
                calculateAndSetBidFloor(ad, floorRetryCount ?: 0).also {
                    if (it.first == null) {
                        ad.setProviderBidFloor(null)
                    }
                }
            }
            else -> {
                // The plan's floor may be null, which also clears the provider floor.
                ad.setProviderBidFloor(evrovelFloor)
                Triple(evrovelFloor, null, null)
            }
        }
        val (bidFloor, bidFloorParams, ecpmBase) = bidFloorTriple
        // A null or zero floor both count as no floor; example: floor 0.0 applied under
        // allowZeroBidFloor still gives hasBidFloor false.
        val hasBidFloor = (bidFloor ?: 0.0) > 0.0
        val bidCeiling = bidCeilingCalculator.calculateBidCeiling(adType, ad.adUnitConfig.adUnitId)
        // Only logs; the ceiling is still set on the ad below even if the band is empty.
        warnOnEmptyPriceBand(bidCeiling, bidFloor, ad.adUnitConfig.adUnitId)
        ad.setBidCeiling(bidCeiling)
        val nowMs = clock.nowMs()
        // Each attempt gets a fresh random attempt id; it is later stamped on the cached ad and on
        // any creative-block report so analytics can join them.
        val request = CacheRequest(
            ad.adUnitConfig.adUnitId,
            adType,
            UUID.randomUUID(),
            unitChainStartedAtMs,
            mediationId.toString(),
            bidFloor,
            bidFloorParams,
            ecpmBase,
            bidCeiling,
            bidCeilingCalculator.getParams(ad.adUnitConfig.adUnitId),
            lastStartTimestamp = nowMs,
            retryCount = unitRetryCount,
            loadTrigger = trigger,
            unitAttemptSeq = unitAttemptSeq,
            backoffDelayMs = backoffDelayMs,
            phasedMode = phasedMode,
            floorRetryCount = floorRetryCount,
            evrovelTrack = evrovelTrack,
            evrovelFloorSource = evrovelFloorSource,
            evrovelInsightResult = evrovelInsightResult,
            evrovelInsightLatencyMs = evrovelInsightLatencyMs,
        )
        // Start is reported before the load suspends, so the start event precedes the success or
        // failure event for this request.
        analytics.cacheStart(request)
        var failed = false
        var connectionError = false
        var errorCode: String? = null

        // Suspends until the ad network answers; the APS bid, creative block and creative analysis
        // read next are the ad's state from this load.
        val result = ad.load()
        request.apsBid = ad.lastApsBidOutcome
        val creativeBlock = ad.lastCreativeBlock?.also {
            analytics.creativeBlocked(
                it,
                mediationId,
                adType,
                ad.adUnitConfig.adUnitId,
                it.adInfo,
                request.attemptId.toString(),
            )
        }
        // Stored on the request whether the load succeeded or failed.
        request.creativeBlock = creativeBlock

        // On success the ad info gets the attempt id, cache time and ceiling before analytics and
        // the calculators see it.
        if (result is AdResult.Success) {
            val adInfo = result.value
            request.creativeAnalysis = ad.lastCreativeAnalysis
            adInfo.cacheAttemptId = request.attemptId.toString()
            adInfo.cachedAtMs = clock.nowMs()
            adInfo.bidCeiling = bidCeiling
            request.adInfo = adInfo
            request.stampMultipliers(adInfo)
            request.revenue = adInfo.revenue
            request.provider = adInfo.adNetworkName
            request.result = CacheResult.SUCCESS
            request.finishTimestamp = clock.nowMs()
            // Both calculators learn the cached eCPM, which can change the floor and ceiling of
            // later loads.
            bidFloorCalculator.recordLatestECPMCached(adType, adInfo.ecpm)
            bidCeilingCalculator.recordCeilingEcpmCached(adType, adInfo.ecpm)
            analytics.cacheSuccess(request, adInfo)
            notifyIfHighValue(adInfo)
        }
        // Failures still get multipliers stamped, computed from a null ad info.
        if (result is AdResult.Failure) {
            val error = result.error
            request.stampMultipliers(null)
            request.result = CacheResult.FAIL
            request.error = error
            analytics.cacheFail(request, error)
            failed = true
            errorCode = error.errorCode()
            // Connection errors are flagged separately so the coordinator can treat them
            // differently from no-fill.
            if (error.isConnectionError()) {
                connectionError = true
            }
        }
        // The floor is only kept when the failure was a connection error and the per-type config
        // asks for it.
        val preserveBidFloor = connectionError &&
            adsConfig.bidFloorConfigFor(adType).preserveBidFloorOnConnectionError
        return LoadOutcome(failed, connectionError, hasBidFloor, bidFloor, ecpmBase, errorCode, preserveBidFloor)
    }

    // Callbacks for the Evrovel coordinator; it reports skips with its own error instead of
    // separate cache and memory skip methods.
    private fun evrovelCallbacks(): EvrovelLoadCoordinator.Callbacks {
        return object : EvrovelLoadCoordinator.Callbacks {
            override val isAnyAdOnScreen: Boolean
                get() = this@WildFullScreenAdCacheController.isAnyAdOnScreen()

            override val isControllerStopped: Boolean
                get() = isStopped.get()

            override val isMemoryLimited: Boolean
                get() = memoryMonitor.isMemoryLimitShowForAdTypeReached(adType)

            /**
             * Evrovel loads leave phasedMode null, since that is a hybrid setting.
             */
            override suspend fun performLoad(load: EvrovelLoadCoordinator.TrackLoad): LoadOutcome {
                return loadAdWithAnalytics(
                    ad = load.ad,
                    trigger = load.trigger,
                    unitRetryCount = load.retryCount,
                    // Only the fallback floor comes from the local calculator and its retry count.
                    floorRetryCount = if (load.floorSource != EvrovelFloorSource.FALLBACK) null else load.floorRetryCount,
                    unitAttemptSeq = load.unitAttemptSeq,
                    backoffDelayMs = load.backoffDelayMs,
                    unitChainStartedAtMs = load.chainStartedAtMs,
                    evrovelTrack = load.track,
                    evrovelFloorSource = load.floorSource,
                    evrovelFloor = load.floor,
                    evrovelInsightResult = load.insightResult,
                    evrovelInsightLatencyMs = load.insightLatencyMs,
                )
            }

            override fun reportSkip(adUnitId: String, error: AdError, retryCount: Int) {
                analytics.cacheSkip(mediationId, adType, error, retryCount, adUnitId)
            }
        }
    }

    // Revenue equal to the minimum qualifies; example: minimum 0.05 and revenue 0.05 notifies,
    // 0.049 does not.
    private fun notifyIfHighValue(adInfo: WildAdInfo) {
        if (adInfo.revenue < adsConfig.highValueAdConfig.effectiveMinRevenueUsd) {
            return
        }
        WildLogger.log("[Cache] high-value ad cached ad_type=$adType ad_unit=${adInfo.adUnitId}", LogLevel.DEBUG)
        // The delegate is called on the main thread, after this method returns.
        uiScope.launch {
            adsDelegate?.highValueAdCached(adInfo)
        }
    }

    // Sets the creative, ad-network and eCPM multipliers for the ad info, or for null on failures.
    private fun CacheRequest.stampMultipliers(adInfo: WildAdInfo?) {
        val multipliers = ecpmMultiplierCalculator.multipliersFor(adInfo)
        creativeMultiplier = multipliers.creative
        adNetMultiplier = multipliers.adNet
        ecpmMultiplier = multipliers.ecpm
    }

    // Warns only when a positive ceiling is at or below the floor, a null floor counting as 0.0;
    // example: ceiling 1.5 and floor 2.0 warns, ceiling 1.0 and no floor does not, and a null or
    // zero ceiling never warns.
    private fun warnOnEmptyPriceBand(bidCeiling: Double?, bidFloor: Double?, adUnitId: String) {
        if (bidCeiling == null || bidCeiling <= 0.0) {
            return
        }
        if (bidCeiling > (bidFloor ?: 0.0)) {
            return
        }
        WildLogger.log(
            "[Load] bid ceiling is at or below the bid floor, so the price band is empty ad_type=$adType ad_unit=$adUnitId",
            LogLevel.WARNING,
        )
    }

    // The listener is set before the coordinator learns of the unit, so events from loads it
    // starts reach this controller.
    fun addToAdsList(ad: IWildFullScreenAd) {
        ads.add(ad)
        ad.setListener(this)
        coordinator.onUnitRegistered(ad)
    }

    // True for an empty list.
    internal fun areAllAdsReady(): Boolean {
        return ads.all { it.isReady }
    }

    fun getAdUnitIds(): List<String> {
        return ads.map { it.adUnitConfig.adUnitId }
    }

    // Free memory is sampled once so the reported limit and the reported free memory come from the
    // same reading.
    fun getCacheLimitDebugSnapshot(): CacheLimitDebugSnapshot {
        val deviceFreeMemoryMb = memoryMonitor.getDeviceFreeMemoryMB()
        val memoryLimits = cacheConfig.memoryLimits
        return CacheLimitDebugSnapshot(
            adType,
            memoryLimits.total.enabled || memoryLimits.free.enabled,
            memoryLimits.maxCachedAds(adType, { totalMemoryMb }, { deviceFreeMemoryMb }),
            deviceFreeMemoryMb,
            cacheConfig.memoryLimits.effectiveRecheckIntervalMs(),
        )
    }

    /** The ready ad with the highest effective score, or null when none is ready. */
    internal fun getCandidateAd(): IWildFullScreenAd? {
        // Ranks by effective score from the multiplier calculator rather than by raw eCPM; ties
        // keep the first ready ad in list order.
        return ads.filter { it.isReady }
            .maxByOrNull { ecpmMultiplierCalculator.getEffectiveScore(it.adInfo) }
    }

    // Load state snapshots come straight from whichever coordinator was chosen.
    fun getLoadStateSnapshots(): List<AdUnitLoadStateSnapshot> {
        return coordinator.snapshots()
    }

    /** Ready ads, best effective score first; an empty result counts as a cache miss. */
    val orderedCandidatesAds: List<IWildFullScreenAd>
        get() {
            // Every read that finds no ready ad counts as a miss and triggers a CACHE_MISS load,
            // so reading this getter has side effects.
            val ordered = ads.filter { it.isReady }
                .sortedByDescending { ecpmMultiplierCalculator.getEffectiveScore(it.adInfo) }
            if (ordered.isEmpty()) {
                cacheMiss()
            }
            return ordered
        }

    fun isAdReady(): Boolean {
        return ads.any { it.isReady }
    }

    fun isAnyAdOnScreen(): Boolean {
        return ads.any { it.isOnScreen }
    }

    // Example: serialInitialLoadCount 2 and maxParallelLoads 3 give "HYBRID M2/N3".
    fun loadBehaviorLabel(): String {
        return "HYBRID M${cacheConfig.serialInitialLoadCount}/N${cacheConfig.maxParallelLoads}"
    }

    // Suspends until the coordinator has handled the request for that unit.
    suspend fun loadSpecificAdUnit(adUnitId: String) {
        coordinator.requestUnit(adUnitId, LoadTrigger.EXPLICIT)
    }

    // Closing and display failure both end the show for the unit and let the coordinator reload
    // it, each with its own trigger.
    override fun onAdClosed(adInfo: WildAdInfo) {
        coordinator.onAdShowFinished(adInfo.adUnitId, LoadTrigger.RELOAD_AFTER_CLOSE)
    }

    override fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo) {
        coordinator.onAdShowFinished(adInfo.adUnitId, LoadTrigger.RELOAD_AFTER_DISPLAY_FAILURE)
    }

    // Displayed eCPMs feed the floor calculator; paid impressions below feed the ceiling
    // calculator.
    override fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean) {
        bidFloorCalculator.recordLatestECPMImpression(adType, adInfo.ecpm)
    }

    override fun onAdImpressionPaid(adInfo: WildAdInfo) {
        bidCeilingCalculator.recordLatestECPMPaid(adType, adInfo.ecpm)
    }

    // Called for every loaded ad, independent of the analytics reporting done in
    // loadAdWithAnalytics.
    override fun onAdLoaded(adInfo: WildAdInfo) {
        storeReviewGuard?.onFullScreenAdCached(adInfo)
        adsDelegate?.adCached(adInfo)
        onAdCached()
    }

    // The new config is stored even while stopped; loading is only triggered when auto-caching is
    // on and the app is not stopped.
    fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
        if (adsConfig.effectiveCacheConfig().autoCacheVideoAds && !isStopped.get()) {
            cachingOpened.set(true)
            coordinator.onTrigger(LoadTrigger.CONFIG_CHANGE)
        }
    }

    override fun onCreativeBlocked(block: CreativeBlock, adInfo: WildAdInfo?) {
        // A block at show time only tells the coordinator the unit's ad was refused; nothing is
        // reported to analytics here.
        if (block.stage == CreativeBlockStage.SHOW) {
            if (adInfo != null) {
                coordinator.onShowRefused(adInfo.adUnitId)
            }
            return
        }
        // Only blocks found on a cached ad are reported and reloaded; any other stage is ignored.
        if (block.stage != CreativeBlockStage.CACHED) {
            return
        }
        analytics.creativeBlocked(block, mediationId, adType, adInfo?.adUnitId, adInfo)
        adInfo?.let {
            // Launched because requestUnit suspends and listener callbacks do not.
            scope.launch {
                coordinator.requestUnit(it.adUnitId, LoadTrigger.RELOAD_AFTER_CREATIVE_BLOCK)
            }
        }
    }

    // Builds a fresh analytics request for the reload, with the chain start set to now and no
    // floor params.
    override fun onExpiredAdReloaded(reload: ExpiredAdReload) {
        val request = CacheRequest(
            reload.expired.adUnitId,
            adType,
            UUID.randomUUID(),
            clock.nowMs(),
            mediationId.toString(),
            reload.expired.bidFloor,
            null,
            reload.expired.ecpmBase,
            loadTrigger = LoadTrigger.EXPIRED_RELOAD,
            expiredCacheAttemptId = reload.expired.cacheAttemptId,
        )
        when (reload) {
            is ExpiredAdReload.Filled -> {
                val reloaded = reload.reloaded
                // Only a reload that was acted on gets a new attempt id and cache time, and only
                // it can notify as high value.
                if (reload.actedOn) {
                    reloaded.cacheAttemptId = request.attemptId.toString()
                    reloaded.cachedAtMs = clock.nowMs()
                }
                request.adInfo = reloaded
                request.replacedExpiredAd = reload.actedOn
                request.stampMultipliers(reloaded)
                request.revenue = reloaded.revenue
                request.provider = reloaded.adNetworkName
                request.result = CacheResult.SUCCESS
                request.finishTimestamp = clock.nowMs()
                emitExpiredReloadEvent(
                    reload,
                    "filled replaced_expired_ad=${reload.actedOn} ad_network=${reloaded.adNetwork.rawValue}",
                )
                analytics.cacheSuccess(request, reloaded)
                if (reload.actedOn) {
                    notifyIfHighValue(reloaded)
                }
            }
            is ExpiredAdReload.Failed -> {
                request.stampMultipliers(null)
                request.result = CacheResult.FAIL
                request.error = reload.error
                emitExpiredReloadEvent(
                    reload,
                    "failed dropped=${reload.actedOn} error=${reload.error.errorCode()}",
                )
                analytics.cacheFail(request, reload.error)
                // A failed reload that was acted on has dropped the ad, so the coordinator is
                // asked to refill.
                if (reload.actedOn) {
                    coordinator.onTrigger(LoadTrigger.RELOAD_AFTER_EXPIRY_FAILURE)
                }
            }
        }
    }

    // Clears the stopped flag on every start, but only resumes loading once caching has been
    // opened by init, startCache or a config change.
    override fun onStart(owner: LifecycleOwner) {
        isStopped.set(false)
        if (!cachingOpened.get()) {
            return
        }
        coordinator.onTrigger(LoadTrigger.APP_FOREGROUND)
    }

    // The coordinator is told to stop; later loads are refused through isControllerStopped.
    override fun onStop(owner: LifecycleOwner) {
        isStopped.set(true)
        coordinator.onStop()
    }

    // A call while stopped is dropped without opening caching, so the next onStart will not resume
    // it unless caching was already opened.
    fun startCache(trigger: LoadTrigger = LoadTrigger.EXPLICIT) {
        if (isStopped.get()) {
            return
        }
        cachingOpened.set(true)
        coordinator.onTrigger(trigger)
    }

    // One entry per ad in list order, whether or not it is ready.
    internal fun summedAds(): List<AnalyticsSummedAd> {
        return ads.map { AnalyticsSummedAd(it, ecpmMultiplierCalculator.ecpmMultiplier(it.adInfo)) }
    }

    override fun onAdClicked(adInfo: WildAdInfo) {
    }

    override fun onAdRewarded(adInfo: WildAdInfo) {
    }
}
