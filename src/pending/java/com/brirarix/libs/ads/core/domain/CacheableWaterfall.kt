/*
 * Fills an ad cache by walking an ordered list of waterfall definitions one at a time, until one
 * fills or the list runs out. startCache decides whether a routine may start. It skips the routine
 * when the repository holds a running routine younger than ten minutes or when the ad type should
 * not cache, and it turns a policy rejection or an empty list into an error event. Otherwise
 * doCache sends a start event, stores a running context in the CacheRoutineStatusRepository for
 * each visited entry, and asks doCacheWaterfallDefinition to cache that entry. It then stores a
 * finished context and sends a finish event. The repository entry for the ad type and waterfall
 * type is the state shared between runs, and it is what keeps routines from overlapping.
 */
package com.brirarix.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineErrorEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineStartEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.events.WaterfallRoutineResult
import com.brirarix.libs.ads.core.domain.events.EventBus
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
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable
import java.util.concurrent.TimeUnit
import com.eldatec.libs.ads.core.domain.UUIDGenerator

private const val maxWaterfallRunningTime = 10 * 60 * 1000L   // 10 minutes in milliseconds
private const val noCache = -1

/**
 * Definitions are fixed for each instance. with builds a new instance rather than changing this
 * one, so a routine already walking this instance's list is not affected by insertions.
 */
class CacheableWaterfall(
    val name: String,
    @property:PublicApi override val adType: AdType,
    @property:PublicApi override val trackingId: String?,
    @property:PublicApi override val isFallback: Boolean,
    @property:PublicApi override val definitions: List<WaterfallDefinition>,
    @property:PublicApi override val segment: Segment,
    private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
    private val adsConfig: AdsConfig,
    private val complianceService: PolicyComplianceService,
    private val cacheRoutineStatusRepository: CacheRoutineStatusRepository,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val uuidGenerator: UUIDGenerator
) : Waterfall {

    /**
     * Track the index used to populate the Cache
     */
    private var currentPointer: Int = -1

    private val log = Logger(
        from = this,
        pkg = LoggingPackage.CACHE
    )

    /**
     * Computed once at construction from the definitions list, like size below; when it is true
     * startCache reports EMPTY_WATERFALL instead of caching.
     */
    @PublicApi
    override val isEmpty: Boolean = definitions.isEmpty()

    override val size: Int = definitions.size

    /**
     * True when at least one definition reports a cache; false for an empty list.
     */
    @PublicApi
    fun hasCache(): Boolean = definitions.any { it.hasCache() }

    @PublicApi
    override fun indexOf(waterfallDefinition: WaterfallDefinition): Int =
        definitions.indexOf(waterfallDefinition)

    /**
     * Start the routine to fill the cache for this waterfall.
     * Subsequent calls will be ignored when there is already a cache routine started within the last 10 mins.
     * A routine is considered as 'started' only after the call to on-start tracking has been performed.
     */
    fun startCache(source: CacheExecutionSource): Completable =
        Completable.fromCallable {
            log.debug(
                "startCache for waterfall",
                mapOf(
                    "type" to LogType.CACHE,
                    "adType" to adType,
                    "name" to name,
                    "source" to source
                )
            )

            // The checks run in this order. A running routine only logs a warning and sends no
            // error event. The policy check comes before the empty check, so an empty waterfall
            // under a rejecting policy reports the policy reason.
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
            } else if (!adType.shouldCache()) {
                // Like the running-routine case, this branch only logs and sends no error event.
                log.warning(
                    "cant start cache process for this ad type",
                    mapOf(
                        "type" to LogType.CACHE,
                        "adType" to adType
                    )
                )
            } else {
                // Every result other than ShowAdPolicyReject counts as permission to cache.
                when (val result = complianceService.adsEnabled(adType)) {
                    is ShowAdPolicyReject -> trackRoutineError(result.displayFailedReason, source)

                    else -> if (isEmpty) {
                        trackRoutineError(DisplayFailedReason.EMPTY_WATERFALL, source)
                    } else {
                        // The routine's outcome reaches callers only through eventBus events and
                        // the status repository, not through the Completable returned here.
                        doCache(source)
                    }
                }
            }
        }

    /**
     * Add more providers to the Waterfall at a given position, returning a new Waterfall as a result.
     * It will add the given WaterfallEntry to the end if the position exceeds the waterfall size.
     */
    fun with(waterfallDefinition: WaterfallDefinition, position: Int): CacheableWaterfall {
        // The copy leaves the current instance's list as it is.
        val list = definitions.toMutableList()
        addTo(list, position, waterfallDefinition)
        // The new instance shares every collaborator with this one, including the status
        // repository, the event bus and the cache function.
        return CacheableWaterfall(
            name,
            adType,
            trackingId,
            isFallback,
            list,
            segment,
            doCacheWaterfallDefinition,
            adsConfig,
            complianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )
    }

    /**
     * A stored routine blocks a new one only while its status is running and less than 600,000 ms
     * have passed since its start timestamp. Every context of a routine carries the initial
     * timestamp, so the window counts from the routine's start. Example: a routine marked running
     * since 9 minutes ago blocks; one since 11 minutes ago does not, which also lets caching
     * resume after a routine that never stored a finished status.
     */
    private fun isWaterfallAlreadyRunning(): Boolean {
        // 10 minutes in milliseconds
        val timeout = 600_000L
        return cacheRoutineStatusRepository.doWithStartedRoutine(
            adType,
            waterfallType(),
            { it.status == CacheRoutineStatus.running && (timer.elapsedTimeSince(it.timestampval, TimeUnit.MILLISECONDS) < timeout) },
            { false }
        )
    }

    private fun trackCacheRoutineStart(startedWaterfallCacheContext: StartedWaterfallCacheContext) {
        log.debug(
            "starting cache routine",
            mapOf(
                "type" to LogType.CACHE,
                "name" to name,
                "cacheId" to startedWaterfallCacheContext.id,
                "adType" to startedWaterfallCacheContext.waterfall.adType,
                "isFallback" to startedWaterfallCacheContext.waterfall.isFallback,
                "trackingId" to trackingId,
                "source" to startedWaterfallCacheContext.source.name
            )
        )

        // A null trackingId is sent as an empty string here and in the finish event, while the
        // error event passes it through as it is.
        val event = WaterfallCacheRoutineStartEvent(
            startedWaterfallCacheContext.id,
            startedWaterfallCacheContext.waterfall.adType,
            startedWaterfallCacheContext.waterfall.waterfallType(),
            startedWaterfallCacheContext.waterfall.trackingId ?: "",
            startedWaterfallCacheContext.waterfall.size,
            startedWaterfallCacheContext.source,
            startedWaterfallCacheContext.waterfall.segment
        )

        eventBus.onNext(event)
    }

    /**
     * Used only for routines that never start. No context is created and nothing is written to the
     * repository, so no start or finish event pairs with this one.
     */
    private fun trackRoutineError(reason: DisplayFailedReason, source: CacheExecutionSource) {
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

        val event = WaterfallCacheRoutineErrorEvent(
            adType,
            waterfallType(),
            trackingId,
            reason,
            source,
            segment
        )
        eventBus.onNext(event)
    }

    private fun trackCacheRoutineFinish(result: WaterfallRoutineResult,
                                        startedWaterfallCacheContext: StartedWaterfallCacheContext) {
        log.debug(
            "end cache routine",
            mapOf(
                "type" to LogType.CACHE,
                "lastVisitedPosition" to result.position,
                "routineResult" to result.result,
                "name" to name,
                "cacheId" to startedWaterfallCacheContext.id,
                "adType" to startedWaterfallCacheContext.waterfall.adType,
                "isFallback" to startedWaterfallCacheContext.waterfall.isFallback,
                "trackingId" to trackingId
            )
        )

        // Elapsed time counts from the routine's start, not from the last entry's request: started
        // at 1,000 and finished at 4,500 gives 3,500 ms.
        val timeOfFinish = timer.currentTimeMillis()
        val elapsedTime = timeOfFinish - startedWaterfallCacheContext.timestampval

        val event = WaterfallCacheRoutineFinishEvent(
            startedWaterfallCacheContext.id,
            startedWaterfallCacheContext.waterfall.adType,
            startedWaterfallCacheContext.waterfall.waterfallType(),
            startedWaterfallCacheContext.waterfall.trackingId ?: "",
            startedWaterfallCacheContext.waterfall.size,
            elapsedTime,
            result.position,
            result.result,
            result.providerId,
            result.placementId,
            startedWaterfallCacheContext.source,
            startedWaterfallCacheContext.waterfall.segment
        )

        eventBus.onNext(event)
    }

    private fun waterfallGotFilledOrReachedEnd(result: WaterfallRoutineResult,
                                               startedWaterfallCacheContext: StartedWaterfallCacheContext): Boolean =
        waterfallGotFilled(result) || reachedToEndOfWaterfall(result, startedWaterfallCacheContext)

    /**
     * The when is exhaustive over both results, so adding another result value stops this from
     * compiling until it is handled.
     */
    private fun waterfallGotFilled(result: WaterfallRoutineResult): Boolean = when (result.result) {
            WaterfallExecutionResult.filled -> true
            WaterfallExecutionResult.notFilled -> false
    }

    /**
     * True only when the result's position equals the number of definitions; with three
     * definitions that is position 3.
     */
    private fun reachedToEndOfWaterfall(result: WaterfallRoutineResult,
                                        startedWaterfallCacheContext: StartedWaterfallCacheContext): Boolean =
        result.position == startedWaterfallCacheContext.waterfall.definitions.size

    /**
     * Creating the context, sending the start event and subscribing to the per-entry chain all
     * happen, in that order, when this Single is subscribed. The id from createInitialContext
     * links the start, per-entry and finish records.
     */
    private fun doCache(source: CacheExecutionSource) {
        Single.fromCallable {
            val context = createInitialContext(this, source)

            trackCacheRoutineStart(context)

            startWaterfallCache(context)
        }.subscribe().addToSubscriptions()
    }

    /**
     * concatMap subscribes to one entry's Single at a time in list order, so a definition is
     * requested only after the previous one has resolved without stopping the chain. takeUntil
     * passes on the first result that filled or reached the end, then cancels, so later
     * definitions are never requested. takeLast(1) keeps only the final result. Example: with
     * entries A, B and C where B fills, one result at position 1 comes through and C is never
     * asked.
     */
    private fun startWaterfallCache(startedWaterfallCacheContext: StartedWaterfallCacheContext) {
        startedWaterfallCacheContext.waterfall.definitions
            .toObservable()
            .concatMap { waterfallEntry ->
                Single.fromCallable {
                    // This context is stored in the repository before the entry is requested. It
                    // keeps status running and records this entry's index as the last visited
                    // position, so the stored state shows how far the routine has got.
                    val context = createContextFrom(startedWaterfallCacheContext, waterfallEntry)
                    Pair(waterfallEntry, context)
                }
                    .doOnSuccess { (_, currentCacheWaterfallContext) ->
                        cacheRoutineStatusRepository.put(currentCacheWaterfallContext)
                    }
                    .flatMap { (waterfallDefinition, currentCacheWaterfallContext) ->
                        cacheWaterfallDefinition(waterfallDefinition, startedWaterfallCacheContext.id)
                            .map { adCacheResult ->
                                val result = adCacheResult.toWaterfallExecutionResult()
                                // The position is the entry's index from indexOf, so duplicated
                                // definitions both report the first index.
                                WaterfallRoutineResult(
                                    result,
                                    waterfallDefinition.providerId,
                                    currentCacheWaterfallContext.lastVisitedPosition,
                                    waterfallDefinition.placementId
                                )
                            }
                            .onErrorReturn {
                                // A failing request does not end the routine. It becomes notFilled
                                // with empty provider and placement ids, and the walk moves on to
                                // the next entry.
                                WaterfallRoutineResult(
                                    WaterfallExecutionResult.notFilled,
                                    "",
                                    currentCacheWaterfallContext.lastVisitedPosition,
                                    ""
                                )
                            }
                    }
                    .toObservable()
            }
            .takeUntil { waterfallGotFilledOrReachedEnd(it, startedWaterfallCacheContext) }
            .takeLast(1)
            .doOnNext { result ->
                val context = StartedWaterfallCacheContext(
                    startedWaterfallCacheContext.id,
                    startedWaterfallCacheContext.waterfall,
                    startedWaterfallCacheContext.timestampval,
                    result.position,
                    CacheRoutineStatus.finished,
                    startedWaterfallCacheContext.source
                )
                // The finished context keeps the routine's id, waterfall, start timestamp and
                // source, and records the final result's position.
                log.debug(
                    "saving waterfall cache context",
                    mapOf(
                        "adType" to adType,
                        "name" to name,
                        "context" to context,
                        "result" to result
                    )
                )
                // Stored before the finish event. Once the status is finished,
                // isWaterfallAlreadyRunning stops blocking and a new startCache can begin a
                // routine.
                cacheRoutineStatusRepository.put(context)
                trackCacheRoutineFinish(result, startedWaterfallCacheContext)
            }
            .subscribe()
            .addToSubscriptions()
    }

    /**
     * The position starts at 0 and the status at running; the timestamp set here is the start time
     * carried by every later context of this routine.
     */
    private fun createInitialContext(waterfall: Waterfall,
                                     source: CacheExecutionSource): StartedWaterfallCacheContext =
        StartedWaterfallCacheContext(
            uuidGenerator.next(),
            waterfall,
            timer.currentTimeMillis(),
            0,
            CacheRoutineStatus.running,
            source
        )

    /**
     * Everything except the position is copied from the started context, so the id and start
     * timestamp stay the same for the whole routine.
     */
    private fun createContextFrom(startedWaterfallCacheContext: StartedWaterfallCacheContext,
                                  definition: WaterfallDefinition): StartedWaterfallCacheContext =
        StartedWaterfallCacheContext(
            startedWaterfallCacheContext.id,
            startedWaterfallCacheContext.waterfall,
            startedWaterfallCacheContext.timestampval,
            startedWaterfallCacheContext.waterfall.indexOf(definition),
            CacheRoutineStatus.running,
            startedWaterfallCacheContext.source
        )

    private fun cacheWaterfallDefinition(waterfallDefinition: WaterfallDefinition,
                                         cacheId: String): Single<AdCacheResult> {
        // The information is built from this instance, which is the same waterfall that doCache
        // passed into the initial context.
        val waterfallInformation = WaterfallDefinitionInformation.buildWith(this, waterfallDefinition)
        return doCacheWaterfallDefinition(waterfallInformation, cacheId)
            .flatMap { adCacheResult ->
                movePointer(adCacheResult, waterfallDefinition)
            }
    }

    private fun movePointer(adCacheResult: AdCacheResult, waterfallDefinition: WaterfallDefinition): Single<AdCacheResult> =
        Single.fromCallable {
            val newValue = when (adCacheResult.success) {
                true -> definitions.indexOf(waterfallDefinition)
                false -> -1
            }
            currentPointer = newValue
            adCacheResult
        }

    private fun addTo(list: MutableList<WaterfallDefinition>,
                      position: Int,
                      waterfallDefinition: WaterfallDefinition) {
        // A position equal to the size appends. A larger one is clamped to the end with a warning,
        // so position 5 on three definitions inserts at index 3. A negative position is not
        // clamped, and MutableList.add throws IndexOutOfBoundsException.
        if (position <= definitions.size) {
            list.add(position, waterfallDefinition)
        } else {
            log.warning(
                "waterfall is shorter than given position, waterfall definition will be added at the end",
                mapOf(
                    "type" to LogType.CACHE,
                    "waterfallSize" to definitions.size,
                    "position" to position
                )
            )
            list.add(definitions.size, waterfallDefinition)
        }
    }

    /**
     * withName creates no waterfall itself; it passes the name and collaborators to a
     * WaterfallBuilder.
     */
    @PublicApi
    companion object {
        /**
         * Provides a builder to configure a CacheableWaterfall.
         *
         * @param name the name of the waterfall.
         *
         * @return a [WaterfallBuilder] for a waterfall with the given name
         */
        fun withName(
            name: String,
            adsConfig: AdsConfig,
            complianceService: PolicyComplianceService,
            cacheRoutineStatusRepository: CacheRoutineStatusRepository,
            eventBus: EventBus,
            timer: Timer,
            uuidGenerator: UUIDGenerator
        ): WaterfallBuilder =
            WaterfallBuilder(
                name,
                adsConfig,
                complianceService,
                cacheRoutineStatusRepository,
                eventBus,
                timer,
                uuidGenerator
            )
    }
}
