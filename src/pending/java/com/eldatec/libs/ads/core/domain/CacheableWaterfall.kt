package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineErrorEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallCacheRoutineStartEvent
import com.eldatec.libs.ads.core.domain.events.WaterfallExecutionResult
import com.eldatec.libs.ads.core.domain.events.WaterfallRoutineResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultAlreadyCached
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.waterfalls.CacheContext
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatus
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.eldatec.libs.ads.core.domain.waterfalls.WaterfallExecutionSource
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable

class CacheableWaterfall(
    val name: String,
    override val adType: AdType,
    override val trackingId: String?,
    override val isFallback: Boolean,
    override val definitions: List<WaterfallDefinition>,
    private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
    private val adsConfig: AdsConfig,
    private val complianceService: PolicyComplianceService,
    val cacheRoutineStatusRepository: CacheRoutineStatusRepository,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val uuidGenerator: UUIDGenerator
) : Waterfall {

    companion object {
        /**
         * This returns a builder for assembling a waterfall, not a CacheableWaterfall itself.
         */
        fun withName(
            name: String,
            adsConfig: AdsConfig,
            complianceService: PolicyComplianceService,
            cacheRoutineStatusRepository: CacheRoutineStatusRepository,
            eventBus: EventBus,
            timer: Timer,
            uuidGenerator: UUIDGenerator
        ) = WaterfallBuilder(
            name,
            adsConfig,
            complianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )
    }

    private val log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.CACHE)

    /**
     * Both values are computed once at construction. This is enough because definitions is never
     * changed in place, and with() builds a new instance instead.
     */
    override val isEmpty = definitions.isEmpty()
    override val size = definitions.size
    private var cacheInProcess = false
    private var currentPointer = -1

    /**
     * Checks if some of the [WaterfallDefinition]s from [definitions] can cache
     *
     * @return true if some [WaterfallDefinition]s can cache
     */
    fun hasCache() = definitions.any { it.hasCache() }

    /**
     * This method returns the position of the [WaterfallDefinition] received
     *
     * @return position of [waterfallDefinition] in [definitions], or -1 if it is not there
     */
    override fun indexOf(waterfallDefinition: WaterfallDefinition) = definitions.indexOf(waterfallDefinition)

    /**
     * This method starts the cache process of this [CacheableWaterfall].
     * At first, it checks if the [CacheableWaterfall] is already running. If it is already, the process is stopped and a logging message is logged.
     * Next, it checks if this ad type should be cached, as some [AdType] should not be cached.
     * If this ad type should not be cached, the process is stopped and a logging message is logged.
     * Finally, if this [CacheableWaterfall] is not empty, the ads are enabled and the ad type is enabled, then
     * the process of caching happens; otherwise the routine error is tracked.
     *
     * @return [Completable] the result of this routine
     */
    fun startCache(source: WaterfallExecutionSource): Completable {
        // The checks run only when the Completable is subscribed, and they run again on every
        // subscription.
        return Completable.fromCallable {
            log.debug(
                "startCache for waterfall",
                mapOf(
                    "type" to LogType.CACHE,
                    "adType" to adType,
                    "name" to name,
                    "source" to source
                )
            )
            // The running check reads the repository by ad type and waterfall type. Any waterfall
            // stored under the same pair blocks this one, whatever its name.
            if (isWaterfallAlreadyRunning()) {
                log.warning(
                    "cache is already in process",
                    mapOf(
                        "type" to LogType.CACHE,
                        "cacheContext" to cacheRoutineStatusRepository.get(adType, waterfallType()),
                        "adType" to adType,
                        "name" to name,
                        "source" to source
                    )
                )
            } else if(!adType.shouldCache()) {
                log.warning(
                    "cant start cache process for this ad type",
                    mapOf(
                        "type" to LogType.CACHE,
                        "adType" to adType
                    )
                )
            } else {
                val isAdTypeCacheEnabled = adsConfig.adTypeEnabled(adType)
                // Compliance is checked even when the ad type is disabled, because
                // trackRoutineError needs a result to pass along.
                val policyComplianceResult = complianceService.adsEnabled(adType, adsConfig)
                // All three conditions must hold: the ad type is enabled in config, there is at
                // least one definition, and the compliance check returned ShowAdPolicySuccess. If
                // any one fails, an error event is sent and nothing is cached.
                if (isAdTypeCacheEnabled && !isEmpty && policyComplianceResult is ShowAdPolicySuccess) {
                    doCache(source)
                } else {
                    trackRoutineError(isAdTypeCacheEnabled, policyComplianceResult)
                }
            }
        }
    }

    /**
     * Adds a new [WaterfallDefinition] to this waterfall at the given position.
     *
     * @return new [CacheableWaterfall] with the added definition
     */
    fun with(waterfallDefinition: WaterfallDefinition, position: Int): CacheableWaterfall {
        // The list is copied, so this waterfall keeps its own definitions and a new instance is
        // returned. The local name shadows the property inside this method only.
        val definitions = definitions.toMutableList()
        definitions.addTo(position, waterfallDefinition)
        return CacheableWaterfall(name,
                                adType,
                                trackingId,
                                isFallback,
                                definitions,
                                doCacheWaterfallDefinition,
                                adsConfig,
                                complianceService,
                                cacheRoutineStatusRepository,
                                eventBus,
                                timer,
                                uuidGenerator)
    }

    /**
     * Checks if this [CacheableWaterfall] is currently running a cache process of its [WaterfallDefinition].
     * For that, it checks the state saved by the last cache process; a running state older than ten minutes
     * is not considered running anymore.
     *
     * @return true if [CacheableWaterfall] is running or false if not
     */
    private fun isWaterfallAlreadyRunning() = cacheRoutineStatusRepository.get(adType, waterfallType())?.let {
        // A stored status counts as running only for 600000 ms (10 minutes) after its timestamp,
        // so a status left as running, for example when the finish step never ran, stops blocking
        // new routines after that. With no stored status, the waterfall is not running.
        it.status == CacheRoutineStatus.running && timer.elapsedTimeInMillis(it.timestampval) < 600000L
    } ?: false

    /**
     * This method tracks the start of the cache process of this [CacheableWaterfall] by sending an event to the event bus and
     * logging a messaging.
     *
     * @param cacheContext context information of the current cache process
     */
    private fun trackCacheRoutineStart(cacheContext: CacheContext) {
        log.debug(
            "starting cache routine",
            mapOf(
                "type" to LogType.CACHE,
                "name" to name,
                "cacheId" to cacheContext.id,
                "adType" to cacheContext.waterfall.adType,
                "isFallback" to cacheContext.waterfall.isFallback,
                "trackingId" to trackingId
            )
        )
        // The start event carries the definition count, so the finish event's position can be
        // compared with the waterfall's size.
        val event = WaterfallCacheRoutineStartEvent(cacheContext.id,
                                                    cacheContext.waterfall.adType,
                                                    cacheContext.waterfall.waterfallType(),
                                                    cacheContext.waterfall.trackingId ?: "",
                                                    cacheContext.waterfall.size)
        eventBus.onNext(event)
    }

    /**
     * This method tracks the rejection of the current cache process of this [CacheableWaterfall] by sending an event to the event bus and
     * logging a messaging.
     *
     * @param isAdTypeCacheEnabled if this [AdType] is enabled or not
     * @param policyComplianceResult [ShowAdPolicyResult] is this [CacheableWaterfall] can cache or not
     */
    private fun trackRoutineError(isAdTypeCacheEnabled: Boolean, policyComplianceResult: ShowAdPolicyResult) {
        val reason = getRoutineErrorReason(isAdTypeCacheEnabled, policyComplianceResult)
        log.warning(
            "error cache routine",
            mapOf(
                "type" to LogType.CACHE,
                "name" to name,
                "adType" to adType,
                "isFallback" to isFallback,
                "trackingId" to trackingId,
                "reason" to reason
            )
        )
        val callRoutineErrorParams = WaterfallCacheRoutineErrorEvent(com.brirarix.libs.ads.core.domain.AdType.valueOf(adType.name),
                                                                    waterfallType(),
                                                                    trackingId,
                                                                    reason)
        // The error event carries no cache id, because no routine was started and no context was
        // created.
        eventBus.onNext(callRoutineErrorParams)
    }

    /**
     * When cache process could not start, the reason is checked and returned by this method:
     *      1. ads are disabled
     *      2. empty waterfall
     *      3. policy compliance previous rejections
     *
     * @param isAdTypeCacheEnabled if this [AdType] is enabled or not
     * @param policyComplianceResult [ShowAdPolicyResult] is this [CacheableWaterfall] can cache or not
     * @return [DisplayFailedReason] reason why this [CacheableWaterfall] rejected the cache process,
     */
    private fun getRoutineErrorReason(isAdTypeCacheEnabled: Boolean, policyComplianceResult: ShowAdPolicyResult): DisplayFailedReason {
        // The order sets the reported reason when several checks fail at once: a disabled ad type
        // wins over an empty waterfall. The else branch is reached only when the type is enabled
        // and the waterfall is not empty, so the compliance check was what failed there.
        return when {
            !isAdTypeCacheEnabled -> DisplayFailedReason.ADS_DISABLED
            isEmpty       -> DisplayFailedReason.EMPTY_WATERFALL
            else          -> (policyComplianceResult as ShowAdPolicyReject).displayFailedReason
        }
    }

    /**
     * This method receives the result of the cache process of the [CacheableWaterfall] and tracks it by sending an event to the event bus and
     * logging a messaging.
     *
     * @param result [WaterfallRoutineResult] result of the cache process, including the provider id and placement id of the last visited definition
     * @param cacheContext context information of the current cache process
     */
    private fun trackCacheRoutineFinish(
        result: WaterfallRoutineResult,
        cacheContext: CacheContext
    ) {
        log.debug(
            "end cache routine",
            mapOf(
                "type" to LogType.CACHE,
                "lastVisitedPosition" to result.position,
                "routineResult" to result.result,
                "name" to name,
                "cacheId" to cacheContext.id,
                "adType" to cacheContext.waterfall.adType,
                "isFallback" to cacheContext.waterfall.isFallback,
                "trackingId" to trackingId
            )
        )
        // Elapsed time is measured from the routine start, not from the last definition. For
        // example, a start at 1000 and a finish at 4500 gives 3500 ms.
        val currentTimestampval = timer.currentTimeMillis()
        val elapsedTime = currentTimestampval - cacheContext.timestampval
        val event = WaterfallCacheRoutineFinishEvent(cacheContext.id,
                                                     cacheContext.waterfall.adType,
                                                     cacheContext.waterfall.waterfallType(),
                                                     cacheContext.waterfall.trackingId ?: "",
                                                     cacheContext.waterfall.size,
                                                     elapsedTime,
                                                     result.position,
                                                     result.result,
                                                     result.providerId,
                                                     result.placementId,
                                                     cacheContext.source)
        eventBus.onNext(event)
    }

    /**
     * This method checks, if the cache process of the [CacheableWaterfall] can continue or should stop.
     * The cache process should stop in 2 cases:
     *      1. waterfall was filled by some ad
     *      2. the last visited waterfall position is equal to the size of the waterfall in the context [cacheContext]
     *
     * @param result [WaterfallRoutineResult] result of the cache process, including the provider id and placement id of the last visited definition
     * @param cacheContext context information of the current cache process
     * @return true if cache process should stop or false if not
     */
    private fun waterfallGotFilledOrReachedEnd(
        result: WaterfallRoutineResult,
        cacheContext: CacheContext
    ): Boolean {
        // The filled check runs first. Reaching the end matters only for results that were not
        // filled.
        return  waterfallGotFilled(result) || reachedToEndOfWaterfall(result, cacheContext)
    }

    /**
     * This method checks if the cache process of the [CacheableWaterfall] finished due to filling of the waterfall.
     *
     * @param result [WaterfallRoutineResult] result of the cache process, including the provider id and placement id of the last visited definition
     * @return true if waterfall got filled, or false if not
     */
    private fun waterfallGotFilled(result: WaterfallRoutineResult) = result.result == WaterfallExecutionResult.filled

    /**
     *This method checks if the cache process of the [CacheableWaterfall] finished due to  reaching the end of the waterfall.
     *
     * @param result [WaterfallRoutineResult] result of the cache process, including the provider id and placement id of the last visited definition
     * @param cacheContext context information of the current cache process
     * @return true if cache process reached end of waterfall, or false if not
     */
    private fun reachedToEndOfWaterfall(
        result: WaterfallRoutineResult,
        cacheContext: CacheContext
    ) = result.position == cacheContext.waterfall.definitions.size

    /**
     * This method contains the cache routine process of this [CacheableWaterfall] object.
     * At start, a new [CacheContext] is created with a [CacheRoutineStatus.running] status and trigger the start for this process.
     * When cache process finished, the [CacheContext] is saved as [CacheRoutineStatus.finished] state and the cache process is tracked.
     *
     * @return [Disposable] disposable of the cache process
     */
    private fun doCache(source: WaterfallExecutionSource): Disposable {
        // startCache does not keep the returned Disposables and does not wait for their result, so
        // the routine cannot be cancelled from startCache. No scheduler is set, so the work runs
        // on the thread that subscribes.
        return Single.fromCallable {
                val cacheContext = createInitialContext(this, source)
                trackCacheRoutineStart(cacheContext)
                startWaterfallCache(cacheContext)
        }.subscribe()
    }

    /**
     * This method start with iterating all [WaterfallDefinition]s from [definitions] and caches the ads of those, which are applicable.
     * The iteration of the waterfall will stop when:
     * 1. An ad from one [WaterfallDefinition] gets filled
     * 2. When last retrieved waterfall is equal to the size of the [WaterfallDefinition]s
     * 3. When none ad could be cached
     *
     * At the end of the process, the status of the cache context is updated and an analytics event is triggered.
     *
     * @param cacheContext current context of the cache process
     * @return [Disposable] disposable of the [CacheableWaterfall.startWaterfallCache]
     */
    private fun startWaterfallCache(cacheContext: CacheContext): Disposable {
        // Definitions are visited one at a time in list order, because concatMap waits for each
        // Single before starting the next. takeUntil passes on the result that meets the stop
        // condition and then stops, and takeLast(1) keeps only the final result. So the finish
        // step runs once, with the first filled result or with the result of the last definition.
        // An empty list would emit nothing and never write a finished status, which is why
        // startCache refuses empty waterfalls.
        return cacheContext.waterfall
                .definitions
                .toObservable()
                .concatMap { waterfallEntry ->
                    Single.fromCallable {
                            // The position comes from indexOf, so if the same definition appears
                            // twice, both visits report the first index.
                            Pair(waterfallEntry, createContextFrom(cacheContext, waterfallEntry))
                        }
                        .doOnSuccess { cacheRoutineStatusRepository.put(it.second) }
                        .flatMap { (it, context) ->  cacheWaterfallDefinition(it, cacheContext.id)
                                                        .map { result ->
                                                            val routineResult = when (result) {
                                                                is AdCacheResultSuccess -> WaterfallExecutionResult.filled
                                                                is AdCacheResultAlreadyCached -> WaterfallExecutionResult.filled
                                                                else -> WaterfallExecutionResult.notFilled
                                                            }
                                                            WaterfallRoutineResult(routineResult,
                                                                                    it.providerId,
                                                                                    context.lastVisitedPosition,
                                                                                    it.placementId)
                                                        }
                                                        .onErrorReturn {
                                                            // A failed cache attempt counts as notFilled with
                                                            // empty provider and placement ids, so one failing
                                                            // definition does not end the routine and the next
                                                            // definition is still tried.
                                                            WaterfallRoutineResult(
                                                                WaterfallExecutionResult.notFilled,
                                                                "",
                                                                context.lastVisitedPosition,
                                                                "")
                                                        }
                                                }
                                                .toObservable()
                }
                .takeUntil { waterfallGotFilledOrReachedEnd(it, cacheContext) }
                .takeLast(1)
                .doOnNext { result ->
                    val updatedCacheContext = CacheContext(cacheContext.id,
                                                    cacheContext.waterfall,
                                                    cacheContext.timestampval,
                                                    result.position,
                                                    CacheRoutineStatus.finished,
                                                    cacheContext.source)
                    log.debug(
                        "saving waterfall cache context",
                        mapOf(
                            "adType" to adType,
                            "name" to name,
                            "context" to updatedCacheContext,
                            "result" to result
                        )
                    )
                    // The finished record keeps the position actually reached.
                    cacheRoutineStatusRepository.put(updatedCacheContext)
                    trackCacheRoutineFinish(result, cacheContext)
                }
                .subscribe()
    }

    /**
     * This method builds the initial [CacheContext] object of this current cache process.
     * The [id] is taken from [uuidGenerator]
     * The [timestampval] is a mark when started this process
     * The last visited position of the [definitions] is zero as the cache process starts with the first [WaterfallDefinition]
     * The state is set as [CacheRoutineStatus.running]
     *
     * @return a new [CacheContext] object
     */
    private fun createInitialContext(waterfall: Waterfall, source: WaterfallExecutionSource) = CacheContext(id = uuidGenerator.next(),
                                                                                    waterfall = waterfall,
                                                                                    timestampval = timer.currentTimeMillis(),
                                                                                    lastVisitedPosition = 0,
                                                                                    status = CacheRoutineStatus.running,
                                                                                    source = source)

    /**
     * The id, start timestamp and source are copied, so every per-definition record of one routine
     * shares the routine's id and start time. Only the position changes, taken as the definition's
     * index in the context waterfall.
     */
    internal fun createContextFrom(cacheContext: CacheContext, waterfallDefinition: WaterfallDefinition) = CacheContext(id = cacheContext.id,
                                                                                    waterfall = cacheContext.waterfall,
                                                                                    timestampval = cacheContext.timestampval,
                                                                                    lastVisitedPosition = cacheContext.waterfall.indexOf(waterfallDefinition),
                                                                                    status = CacheRoutineStatus.running,
                                                                                    source = cacheContext.source)

    /**
     * This method caches the next ad of one [WaterfallDefinition].
     *
     * @param waterfallDefinition current waterfall definition in iteration
     * @return [Single] with the [AdCacheResult] of the definition
     */
    internal fun cacheWaterfallDefinition(
        waterfallDefinition: WaterfallDefinition,
        cacheId: String
    ): Single<AdCacheResult> {
        // The definition is passed along with this waterfall's information, so the cache call can
        // see which waterfall it belongs to.
        return doCacheWaterfallDefinition(
                WaterfallDefinitionInformation.Factory.buildWith(this, waterfallDefinition),
                cacheId
            )
            .flatMap { movePointer(it, waterfallDefinition) }
    }

    /**
     * When an ad could be cached, the position of [currentPointer] is stored, otherwise it is reset to -1.
     *
     * @param adCacheResult [AdCacheResult] result of a cache process of one ad of one [AdType]
     * @param waterfallDefinition current [WaterfallDefinition] where [adCacheResult] was cached
     * @return [Single] [adCacheResult]
     */
    private fun movePointer(adCacheResult: AdCacheResult, waterfallDefinition: WaterfallDefinition): Single<AdCacheResult> {
        return Single.fromCallable {
            // The pointer holds the index of the definition that cached successfully, or -1 after
            // any unsuccessful result. It is updated before the result moves on down the chain.
            currentPointer = if (adCacheResult.success) definitions.indexOf(waterfallDefinition) else -1
            adCacheResult
        }
    }

    private fun MutableList<WaterfallDefinition>.addTo(position: Int, waterfallDefinition: WaterfallDefinition) {
        // Inside this extension, definitions means the waterfall's property, not the receiver. It
        // has the same size as the receiver here, because the receiver is an unmodified copy. A
        // position equal to the size appends without a warning.
        if (position <= definitions.size) {
            add(position, waterfallDefinition)
        } else {
            log.warning(
                "waterfall is shorter than given position, waterfall definition will be added at the end",
                mapOf(
                    "type" to LogType.CACHE,
                    "waterfallSize" to  definitions.size,
                    "position" to position
                )
            )
            // A position past the end is clamped to an append. For example, with 3 definitions and
            // position 5, the new definition lands at index 3. A negative position is not caught
            // here and makes add throw.
            add(definitions.size, waterfallDefinition)
        }
    }

}
