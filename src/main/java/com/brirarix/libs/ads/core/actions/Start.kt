/*
 * Runs the ads SDK start-up as one Completable: the event trackers first, then a start event and a
 * started stopwatch, then each initializer in a fixed order, then a finished event carrying the
 * elapsed milliseconds. The stopwatch is the only state carried through the chain, passed from the
 * first Single to the last step. Each step is subscribed only after the previous one completes, so
 * a failure anywhere skips every later step and the finished event.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.InitializeWaterfalls
import com.brirarix.libs.ads.core.domain.auctions.AuctionProvidersExclusionService
import com.brirarix.libs.ads.core.domain.auctions.InitializeAuctions
import com.brirarix.libs.ads.core.domain.banner.InitializeBannerService
import com.brirarix.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.InitializationRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.events.InitializationRoutineStartEvent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.waterfalls.RecacheService
import com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Holds the initializers and services whose start-up order invoke() fixes; it keeps no state
 * between calls besides its constructor values.
 */
class Start(
    val initializeWaterfalls: InitializeWaterfalls,
    val initializeAuctions: InitializeAuctions,
    val initializeProviders: InitializeProviders,
    val initializeConfigurationReloader: InitializeConfigurationReloader,
    val initializeEventListeners: InitializeEventListeners,
    /** The SDK's analytics logger and exchange events listener, which a stop disposes with the rest. */
    val initializeEventTrackers: Completable,
    val initializeBannerService: InitializeBannerService,
    private val reCacheService: RecacheService,
    private val regulationConsentService: RegulationConsentService,
    private val auctionProvidersExclusionService: AuctionProvidersExclusionService,
    private val eventBus: EventBus,
    private val timer: Timer
) {
    private val log = Logger(Start::class, LoggingPackage.SETUP)

    private fun trackInitializationRoutineFinished(duration: Long) {
        eventBus.onNext(InitializationRoutineFinishedEvent(duration))
    }

    private fun trackInitializationRoutineStart() {
        // The start event always carries 0, while the finished event carries the measured
        // duration.
        eventBus.onNext(InitializationRoutineStartEvent(0L))
    }

    operator fun invoke(): Completable {
        // The event trackers start again first: a stop disposed them with the rest.
        return initializeEventTrackers.andThen(Single.fromCallable {
            trackInitializationRoutineStart()
            // The stopwatch is created and started only when this callable runs at subscription,
            // so the event tracker start-up is not counted in the duration.
            timer.createStopwatch().start()
        }).flatMap { stopwatch ->
            val setup =
                Completable.fromCallable { regulationConsentService.start() }
            // The initializer Completables below are all built when the stopwatch arrives, but
            // each is subscribed in turn, starting after consent setup completes.
            RxUtils.runOnIOReturnsOnIO(setup)
                .andThen(initializeProviders())
                .andThen(initializeEventListeners())
                .andThen(Completable.fromCallable { auctionProvidersExclusionService.start() })
                .andThen(initializeBannerService())
                .andThen(initializeAuctions())
                .andThen(initializeWaterfalls())
                .andThen(initializeConfigurationReloader())
                .andThen(Completable.fromCallable { reCacheService.start() })
                .doOnError {
                    // The error is only logged as an analytics error here; doOnError passes it on,
                    // so the returned Completable still fails with it.
                    log.error("error on start initializers",
                        mapOf(
                            "type" to LogType.ANALYTICS_ERROR,
                            "error" to it
                        ),
                        it)
                }
                .toSingle { stopwatch }
        }.flatMapCompletable { stopwatch: Stopwatch ->
            Completable.fromCallable {
                // Elapsed time runs from the start at subscription to here, e.g. started at 1000
                // ms and stopped at 1350 ms gives a duration of 350.
                trackInitializationRoutineFinished(
                    stopwatch.stop().elapsed(TimeUnit.MILLISECONDS))
            }
        }
    }
}
