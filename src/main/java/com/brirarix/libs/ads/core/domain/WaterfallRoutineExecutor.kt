/*
 * Runs one cache routine per ad type over a waterfall. startCache first checks that no recent
 * routine is running, that the ad type caches, that policy allows ads and that the waterfall has
 * entries; then doCache stores a fresh context and walks the definitions one at a time through
 * doCacheWaterfallDefinition. State shared between steps lives in cacheRoutineStatusRepository,
 * keyed by ad type: each step re-reads the stored context, writes the visited position and lowers
 * missingAdsToCache by the ads it cached. The walk stops once nothing is missing or the end is
 * reached, the context is stored as finished, and start, finish and error events go to the event
 * bus.
 */
package com.brirarix.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.events.WaterfallType
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineErrorEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineStartEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.events.WaterfallRoutineResult
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.toWaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatus
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.domain.waterfalls.StartedWaterfallCacheContext
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable

import java.util.concurrent.TimeUnit
import com.eldatec.libs.ads.core.domain.UUIDGenerator

/**
 * startCache takes this instance's monitor, so every ad type handled by one executor shares that
 * lock.
 */
class WaterfallRoutineExecutor(
    private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
    private val complianceService: PolicyComplianceService,
    internal val cacheRoutineStatusRepository: CacheRoutineStatusRepository,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val uuidGenerator: UUIDGenerator,
    private val getAdsConfig: GetAdsConfig

) {

    /**
     * Written by movePointer after each definition: the definition's index when caching succeeded,
     * -1 otherwise.
     */
    private var currentPointer = -1

    private val log = Logger(WaterfallRoutineExecutor::class, LoggingPackage.CACHE)

    private fun MutableList<WaterfallDefinition>.addTo(
        position: Int,
        waterfallDefinition: WaterfallDefinition,
        waterfall: Waterfall
    ) {
        if (position <= waterfall.definitions.size) {
            this.add(position, waterfallDefinition)
        } else {
            log.warning(
                "waterfall is shorter than given position, waterfall definition will be added at the end", mapOf(
                    "type" to LogType.CACHE,
                    "waterfallSize" to waterfall.definitions.size,
                    "position" to position
                )
            )
            this.add(waterfall.definitions.size, waterfallDefinition)
        }
    }

    /**
     * Caches a single Waterfall Definition and moves the pointer according to the result
     */
    internal fun cacheWaterfallDefinition(
        waterfallDefinition: WaterfallDefinition,
        cacheContext: StartedWaterfallCacheContext,
        waterfall: Waterfall
    ): Single<AdCacheResult> = doCacheWaterfallDefinition(
        WaterfallDefinitionInformation.Factory.buildWith(
            waterfall = waterfall,
            waterfallDefinition = waterfallDefinition,
            adsToCache = cacheContext.missingAdsToCache
        ),
        cacheContext.id
    )
        .flatMap { movePointer(it, waterfallDefinition, waterfall) }


    /**
     * Copies id, waterfall, start time and source from the given context. Position and missing
     * count keep their values unless passed, but status defaults to running, so a caller that
     * wants a finished context must pass it.
     */
    private fun createContextFrom(
        startedWaterfallCacheContext: StartedWaterfallCacheContext,
        position: Int = startedWaterfallCacheContext.lastVisitedPosition,
        status: CacheRoutineStatus = CacheRoutineStatus.running,
        missingAdsToCache: Int = startedWaterfallCacheContext.missingAdsToCache
    ): StartedWaterfallCacheContext {
        return StartedWaterfallCacheContext(
            id = startedWaterfallCacheContext.id,
            waterfall = startedWaterfallCacheContext.waterfall,
            timestampval = startedWaterfallCacheContext.timestampval,
            lastVisitedPosition = position,
            status = status,
            source = startedWaterfallCacheContext.source,
            missingAdsToCache = missingAdsToCache
        )
    }

    /**
     * A new routine gets a new id, the current time as its start, position 0 and the full count
     * the config asks for this ad type; for example, adsToCache 3 gives missingAdsToCache 3.
     */
    private fun createInitialContext(
        waterfall: Waterfall,
        source: CacheExecutionSource
    ): StartedWaterfallCacheContext {
        return StartedWaterfallCacheContext(
            id = uuidGenerator.next(),
            waterfall = waterfall,
            timestampval = timer.currentTimeMillis(),
            lastVisitedPosition = 0,
            status = CacheRoutineStatus.running,
            source = source,
            missingAdsToCache = getAdsConfig().adsToCache(waterfall.adType)
        )
    }

    /**
     * Reads the repository on every call, so later steps see the position and missing count
     * written by earlier ones. When nothing is stored, or the stored value is not a
     * StartedWaterfallCacheContext, the given default is used.
     */
    internal fun currentCacheContext(
        adType: AdType,
        defaultCacheContext: StartedWaterfallCacheContext
    ): StartedWaterfallCacheContext {
        return cacheRoutineStatusRepository
            .get(adType)
            .let { it as? StartedWaterfallCacheContext }
            ?: defaultCacheContext
    }

    private fun doCache(source: CacheExecutionSource, waterfall: Waterfall): Completable {
        // fromCallable delays creating and storing the context until subscription, so a
        // Completable that is never subscribed stores nothing and sends no start event.
        return Single
            .fromCallable {
                val context = createInitialContext(waterfall, source)
                // Stored before the walk begins, so isWaterfallAlreadyRunning treats this ad type
                // as running from here on.
                cacheRoutineStatusRepository.put(context)
                trackCacheRoutineStart(context)
                context
            }
            .flatMapCompletable { startWaterfallCache(it, waterfall) }
            // A routine the SDK's stop disposes, once stored as running, is no longer running:
            // marked finished, so the SDK initialized again starts this ad type's routine at once.
            .doOnDispose {
                // Only a stored started routine is rewritten as finished; when the repository
                // holds none, the empty lambda leaves it as it is.
                cacheRoutineStatusRepository.doWithStartedRoutine(
                    waterfall.adType,
                    { cacheRoutineStatusRepository.put(createContextFrom(it, status = CacheRoutineStatus.finished)) },
                    { }
                )
            }
    }

    /**
     * A running routine blocks a new start only while it is younger than 600000 ms. One started 11
     * minutes ago and still marked running no longer blocks. When no started routine is stored,
     * the answer is false.
     */
    private fun isWaterfallAlreadyRunning(waterfall: Waterfall): Boolean {
        return cacheRoutineStatusRepository.doWithStartedRoutine(
            waterfall.adType,
            {
                it.status == CacheRoutineStatus.running &&
                        timer.elapsedTimeSince(
                            it.timestampval,
                            TimeUnit.MILLISECONDS
                        ) < 600000L // 10 minutes
            },
            { false }
        )
    }

    private fun movePointer(
        adCacheResult: AdCacheResult,
        waterfallDefinition: WaterfallDefinition,
        waterfall: Waterfall
    ): Single<AdCacheResult> = Single.fromCallable {
        // indexOf returns the first matching definition, so a definition that appears twice maps
        // to its first position.
        currentPointer = when (adCacheResult.success) {
            true -> waterfall.definitions.indexOf(waterfallDefinition)
            false -> -1
        }
        adCacheResult
    }

    /**
     * Compares the result's position with the definition count. The walk's source also completes
     * after its last definition, so the routine ends either way.
     */
    private fun reachedToEndOfWaterfall(
        result: WaterfallRoutineResult,
        startedWaterfallCacheContext: StartedWaterfallCacheContext
    ) =
        result.position == startedWaterfallCacheContext.waterfall.definitions.size

    /**
     * With adsToCache 3, missing 0 gives Filled(3), missing 1 gives PartiallyFilled(2), and
     * missing 3 gives NotFilled.
     */
    private fun routineResult(cacheContext: StartedWaterfallCacheContext): WaterfallExecutionResult {
        val adsToCache = getAdsConfig().adsToCache(cacheContext.waterfall.adType)
        return when {
            waterfallGotFilled(cacheContext) -> WaterfallExecutionResult.Filled(
                adsToCache
            )
            waterfallGotPartiallyFilled(cacheContext, adsToCache) -> WaterfallExecutionResult.PartiallyFilled(
                adsToCache - cacheContext.missingAdsToCache
            )
            else -> WaterfallExecutionResult.NotFilled
        }
    }

    /**
     * concatMap subscribes to a definition's cache only after the previous one has finished, so
     * providers are tried in waterfall order, one at a time.
     */
    private fun startWaterfallCache(cacheContext: StartedWaterfallCacheContext, waterfall: Waterfall): Completable {
        return cacheContext.waterfall.definitions.toObservable()
            .concatMap { waterfallEntry ->
                Single
                    .fromCallable {
                        // The context is read inside fromCallable when this definition's turn
                        // comes, not when the list is built, so it reflects counts written after
                        // earlier definitions.
                        currentCacheContext(
                            waterfall.adType,
                            cacheContext
                        ) to waterfallEntry
                    }
                    .map {
                        // Stores which entry is being visited before caching it, and the result
                        // built below reports this stored position.
                        val finishedContext = createContextFrom(it.first, position = waterfall.indexOf(it.second))
                        it.second to finishedContext
                    }
                    .doOnSuccess { cacheRoutineStatusRepository.put(it.second) }
                    .flatMap { (waterfallDefinition, context) ->
                        cacheWaterfallDefinition(waterfallDefinition, context, waterfall)
                            .map {
                                WaterfallRoutineResult(
                                    result = it.toWaterfallExecutionResult(),
                                    providerId = waterfallDefinition.providerId,
                                    position = context.lastVisitedPosition,
                                    placementId = waterfallDefinition.placementId
                                )
                            }
                            .onErrorReturn {
                                // A provider error becomes a NotFilled result with empty provider
                                // and placement ids, so one failing definition does not end the
                                // walk and the next one is tried.
                                WaterfallRoutineResult(
                                    result = WaterfallExecutionResult.NotFilled,
                                    providerId = "",
                                    position = context.lastVisitedPosition,
                                    placementId = ""
                                )
                            }
                    }
                    .toObservable()
            }
            .doOnNext { result ->
                val currentCacheContext = currentCacheContext(
                    waterfall.adType,
                    cacheContext
                )
                // Lowers the missing count by what this step cached (3 missing and 2 cached leaves
                // 1) and stores it. This must run before takeUntil, which reads the count back
                // from the repository.
                val updatedCacheContext = createContextFrom(
                    currentCacheContext,
                    missingAdsToCache = currentCacheContext.missingAdsToCache - result.result.adsCached()
                )
                cacheRoutineStatusRepository.put(updatedCacheContext)
            }
            .takeUntil {
                // takeUntil emits the result that satisfies the check and then completes, so the
                // step that filled the waterfall still reaches takeLast.
                waterfallGotFilledOrReachedEnd(
                    it,
                    currentCacheContext(
                        waterfall.adType,
                        cacheContext
                    )
                )
            }
            .takeLast(1)
            .doOnNext { result ->
                val currentCacheContext = currentCacheContext(
                    waterfall.adType,
                    cacheContext
                )
                // takeLast(1) lets only the walk's final result through, so the finished status
                // and the finish event are written once per routine.
                val finishedContext = createContextFrom(currentCacheContext, status = CacheRoutineStatus.finished)
                log.debug(
                    "saving waterfall cache context", mapOf(
                        "adType" to waterfall.adType,
                        "context" to finishedContext,
                        "result" to result
                    )
                )
                cacheRoutineStatusRepository.put(finishedContext)
                // The routine result is computed from this context, whose missing count already
                // includes every step's update.
                trackCacheRoutineFinish(result, currentCacheContext, waterfall)
            }
            .ignoreElements()
    }

    private fun trackCacheRoutineFinish(
        result: WaterfallRoutineResult,
        startedWaterfallCacheContext: StartedWaterfallCacheContext,
        waterfall: Waterfall
    ) {
        log.debug(
            "end cache routine", mapOf(
                "type" to LogType.CACHE,
                "lastVisitedPosition" to result.position,
                "routineResult" to result.result,
                "cacheId" to startedWaterfallCacheContext.id,
                "adType" to startedWaterfallCacheContext.waterfall.adType,
                "trackingId" to waterfall.trackingId
            )
        )
        val endTimestamp = timer.currentTimeMillis()
        // The duration field gets the routine's duration in ms (now minus start), not a
        // wall-clock time.
        val event = WaterfallCacheRoutineFinishEvent(
            cacheId = startedWaterfallCacheContext.id,
            adType = startedWaterfallCacheContext.waterfall.adType,
            trackingId = startedWaterfallCacheContext.waterfall.trackingId ?: "",
            waterfallSize = startedWaterfallCacheContext.waterfall.size(),
            duration = endTimestamp - startedWaterfallCacheContext.timestampval,
            lastVisitedPositionInWaterfall = result.position,
            cacheRoutineResult = routineResult(startedWaterfallCacheContext),
            providerId = result.providerId,
            placementId = result.placementId,
            cacheRoutineSource = startedWaterfallCacheContext.source,
            segment = startedWaterfallCacheContext.waterfall.segment
        )
        eventBus.onNext(event)
    }

    /**
     * A null trackingId goes into the log as null but into the event as an empty string.
     */
    private fun trackCacheRoutineStart(startedWaterfallCacheContext: StartedWaterfallCacheContext) {
        log.debug(
            "starting cache routine", mapOf(
                "type" to LogType.CACHE,
                "cacheId" to startedWaterfallCacheContext.id,
                "adType" to startedWaterfallCacheContext.waterfall.adType,
                "trackingId" to startedWaterfallCacheContext.waterfall.trackingId,
                "source" to startedWaterfallCacheContext.source.name
            )
        )
        val event =
            WaterfallCacheRoutineStartEvent(
                cacheId = startedWaterfallCacheContext.id,
                adType = startedWaterfallCacheContext.waterfall.adType,
                trackingId = startedWaterfallCacheContext.waterfall.trackingId ?: "",
                waterfallSize = startedWaterfallCacheContext.waterfall.size(),
                source = startedWaterfallCacheContext.source,
                segment = startedWaterfallCacheContext.waterfall.segment
            )

        eventBus.onNext(event)
    }

    /**
     * Called when policy refuses ads or the waterfall is empty. The event is always tagged with
     * the primary waterfall type, and no context is stored for these refusals.
     */
    private fun trackRoutineError(
        reason: DisplayFailedReason,
        source: CacheExecutionSource,
        waterfall: Waterfall
    ) {
        log.warning(
            "error cache routine", mapOf(
                "type" to LogType.CACHE,
                "adType" to waterfall.adType,
                "trackingId" to waterfall.trackingId,
                "reason" to reason
            )
        )
        val event =
            WaterfallCacheRoutineErrorEvent(
                adType = waterfall.adType,
                waterfallType = WaterfallType.primary,
                trackingId = waterfall.trackingId,
                reason = reason
            )
        eventBus.onNext(event)
    }

    private fun waterfallGotFilled(cacheContext: StartedWaterfallCacheContext) =
        cacheContext.missingAdsToCache == 0

    /**
     * True when nothing more is missing or when the result's position equals the definition count;
     * either case ends the walk.
     */
    private fun waterfallGotFilledOrReachedEnd(
        result: WaterfallRoutineResult,
        startedWaterfallCacheContext: StartedWaterfallCacheContext
    ): Boolean {
        return waterfallGotFilled(startedWaterfallCacheContext) ||
                reachedToEndOfWaterfall(result, startedWaterfallCacheContext)
    }

    /**
     * A missing count below the configured count means at least one ad was cached by this routine.
     */
    private fun waterfallGotPartiallyFilled(cacheContext: StartedWaterfallCacheContext, adsToCache: Int) =
        cacheContext.missingAdsToCache < adsToCache

    /**
     * Starts a cache routine for the given waterfall, unless one is already running,
     * the ad type is not cacheable, ads are disabled by policy or the waterfall is empty
     */
    fun startCache(source: CacheExecutionSource, waterfall: Waterfall): Completable {
        // The checks run while holding this executor's lock, so concurrent calls evaluate them one
        // at a time. The context itself is stored later, in doCache.
        return RxUtils.runOnIOReturnsOnIO(
            Maybe
                .create<CacheExecutionSource> { emitter -> synchronized(this@WaterfallRoutineExecutor) {
                    log.debug(
                        "startCache for waterfall", mapOf(
                            "type" to LogType.CACHE,
                            "adType" to waterfall.adType,
                            "source" to source
                        )
                    )
                    // The checks run in this order, and each refusal completes the Maybe empty.
                    // flatMapCompletable then never starts doCache, and the returned Completable
                    // just completes.
                    if (isWaterfallAlreadyRunning(waterfall)) {
                        log.warning(
                            "cache is already in process", mapOf(
                                "type" to LogType.CACHE,
                                "cacheContext" to cacheRoutineStatusRepository.get(waterfall.adType),
                                "adType" to waterfall.adType,
                                "source" to source
                            )
                        )
                        return@create emitter.onComplete()
                    }

                    // A non-caching ad type is refused with only a log line; unlike the policy and
                    // empty-waterfall refusals, it sends no error event.
                    if (!waterfall.adType.shouldCache()) {
                        log.warning(
                            "cant start cache process for this ad type", mapOf(
                                "type" to LogType.CACHE,
                                "adType" to waterfall.adType
                            )
                        )
                        return@create emitter.onComplete()
                    }
                    // Only a ShowAdPolicyReject stops the start, and its displayFailedReason goes
                    // into the error event. Any other policy answer falls through to the emptiness
                    // check.
                    when (val policy = complianceService.adsEnabled(waterfall.adType)) {
                        is ShowAdPolicyReject -> when {
                            else -> {
                                trackRoutineError(policy.displayFailedReason, source, waterfall)
                                return@create emitter.onComplete()
                            }
                        }
                    }
                    when {
                        // An empty waterfall is refused with EMPTY_WATERFALL before any context is
                        // created or stored.
                        waterfall.isEmpty -> {
                            trackRoutineError(DisplayFailedReason.EMPTY_WATERFALL, source, waterfall)
                            return@create emitter.onComplete()
                        }
                    }
                    // Emitting the source is what lets doCache build the context for this start.
                    emitter.onSuccess(source)
                } }
                .flatMapCompletable { doCache(it, waterfall) }
        )
    }

}
