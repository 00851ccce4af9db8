/*
 * Runs the startup routine that initializes the configured ad providers and reports its progress
 * as events on the event bus. Calling the class builds a Completable, and nothing runs until it is
 * subscribed. Adapter versions are checked first, then a routine-start event is emitted and a
 * stopwatch starts. Providers that are generic or have placements are then initialized
 * concurrently up to a configured limit, each producing a start event and a finish event. A
 * routine-finished event carrying the total elapsed milliseconds closes the routine once every
 * provider has produced a result.
 */
package com.brirarix.libs.ads.core.actions

import android.content.Context

import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationFinishEvent
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationRoutineStartEvent
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationStartEvent
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.MediationProvider
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.generic.GenericProvider
import com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable

import java.util.concurrent.TimeUnit

class InitializeProviders(
    private val providerServices: Map<String, ProviderService>,
    private val context: Context,
    private val adsConfig: AdsConfig,
    private val realTimeBiddingLogger: RealTimeBiddingLogger,
    private val regulationConsentService: RegulationConsentService,
    private val sessionService: SessionService,
    private val eventBus: EventBus,
    private val timer: Timer,
    providedLogger: Logger? = null
) {

    /**
     * Falls back to a logger for this class in the domain package when none is passed to the
     * constructor.
     */
    private val logger = providedLogger ?: Logger(InitializeProviders::class, LoggingPackage.DOMAIN)

    // Drops the trailing adapter segments of a version: three for release candidates, two otherwise.
    private fun getAdapterVersionFromVersion(version: String) =
        if (version.contains("rc.")) {
            version.split(".").dropLast(3)
        } else {
            version.split(".").dropLast(2)
        }.joinToString(separator = ".")

    /**
     * Validation runs before the start event, so an exception thrown there errors the returned
     * Completable before any provider is touched.
     */
    operator fun invoke(): Completable =
        RxUtils
            .runOnIOReturnsOnIO(
                Single.fromCallable {
                    validateAdaptersCompatibility()
                    trackInitializationRoutineStart()
                    // The stopwatch starts after validation, so the routine duration covers only
                    // provider initialization.
                    timer.createStopwatch().start()
                }
            )
            .flatMap { stopwatch ->
                initialize()
                    .ignoreElements()
                    .toSingle {
                        // ignoreElements waits for every provider result, so the elapsed time is
                        // read only after the whole provider stream completes.
                        stopwatch.stop().elapsed(TimeUnit.MILLISECONDS)
                    }
            }
            .flatMapCompletable {
                // This runs only after the stream above succeeds, so the finished event is never
                // sent if the routine errors.
                Completable.fromAction { trackInitializationRoutineFinished(it) }
            }

    private fun getProviderType(providerId: String) =
        if (adsConfig.realTimeBiddingConfiguration.hasPlacements(providerId)) {
            // A provider counts as real-time bidding only when the bidding configuration has
            // placements for its id.
            ProviderType.realTimeBidding
        } else {
            ProviderType.regular
        }

    private fun handleInitializationError(
        provider: ProviderService,
        stopwatch: Stopwatch,
        errorProvided: Throwable,
        status: AdsStatus,
        reasons: List<String>
    ): ProviderInitializationResult {
        // Logs at error level with the throwable attached, unlike the warning used for fail
        // results that are returned normally.
        logger.error(
            "error initializing provider with config",
            mapOf(
                "type" to LogType.INITIALIZATION,
                "providerId" to provider.providerId,
                "adsConfig" to adsConfig,
                "error" to errorProvided,
                "status" to status.status,
                "reasons" to reasons
            ),
            errorProvided
        )
        // Turns the exception into an ordinary fail result, so one failing provider does not end
        // the stream for the others.
        return ProviderInitializationResult(
            provider,
            InitializationResultFail("onError: ${errorProvided.localizedMessage}", errorProvided),
            stopwatch,
            status,
            reasons
        )
    }

    private fun handleInitializationResult(result: ProviderInitializationResult): ProviderInitializationResult {
        // The smart cast to InitializationResultFail is what allows reading error below.
        // Successful results pass through without logging.
        if (result.result is InitializationResultFail) {
            logger.warning(
                "error initializing provider with config",
                mapOf(
                    "type" to LogType.INITIALIZATION,
                    "providerId" to result.provider.providerId,
                    "adsConfig" to adsConfig,
                    "error" to result.result.error,
                    "status" to result.status.status,
                    "reasons" to result.reasons
                )
            )
        }
        return result
    }

    /**
     * Results arrive in completion order, not map order, and each one triggers a finish event as
     * it arrives.
     */
    private fun initialize(): Observable<ProviderInitializationResult> =
        RxUtils
            .runOnIOReturnsOnIO(
                providerServices
                    .filterKeys {
                        it.isGenericOrHasPlacement()
                    }
                    .entries
                    .toObservable()
            )
            .map(Map.Entry<String, ProviderService>::toPair)
            .flatMap(
                {
                    // At most maxParallelization providers are subscribed at once, and each
                    // waiting provider starts only when a running one finishes. Errors are not
                    // delayed, so any error that reaches this point ends the whole stream.
                    safeInitialization(it.second).toObservable()
                },
                false,
                adsConfig.providerInitialization.maxParallelization
            )
            .doOnNext(::trackInitializationFinished)

    private fun initializeProvider(
        provider: ProviderService,
        stopwatch: Stopwatch
    ): Single<ProviderInitializationResult> =
        Single.fromCallable { adsConfig.getProviderStatus(provider) }.flatMap { pair ->
            val (status, reasons) = pair
            // The same value is used both as the timeout below and in the timeout message.
            val initTimeoutInMs = adsConfig.providerInitialization.initTimeoutInMs
            // Any status other than ACTIVE skips initWithProviderConfig and returns a fail result,
            // while the status and reasons are still carried into the finish event.
            if (status != AdsStatus.ACTIVE) {
                RxUtils.runOnIOReturnsOnIO(
                    Single
                        .fromCallable {
                            logger.info(
                                "provider '${provider.providerId}' is inactive for reasons: $reasons",
                                mapOf(
                                    "type" to LogType.INITIALIZATION,
                                    "providerId" to provider.providerId,
                                    "adsConfig" to adsConfig,
                                    "status" to status.status,
                                    "reasons" to reasons
                                )
                            )
                            // The stopwatch is passed on, not stopped, because
                            // trackInitializationFinished stops it when the finish event is built.
                            ProviderInitializationResult(
                                provider,
                                InitializationResultFail("provider is inactive"),
                                stopwatch,
                                status,
                                reasons
                            )
                        }
                )
            } else {
                // initWithProviderConfig may still be running when the timeout fires, and RxJava
                // then disposes it and switches to the fallback below.
                RxUtils
                    .runOnIOReturnsOnIO(
                        provider
                            .initWithProviderConfig(
                                context,
                                adsConfig,
                                realTimeBiddingLogger,
                                regulationConsentService,
                                sessionService
                            )
                    )
                    .timeout(
                        initTimeoutInMs.toLong(),
                        TimeUnit.MILLISECONDS,
                        Single.fromCallable<InitializationResult> {
                            @Suppress("MaxLineLength")
                            logger.warning(
                                "timeout when initializing provider with config",
                                mapOf(
                                    "type" to LogType.INITIALIZATION,
                                    "providerId" to provider.providerId,
                                    "adsConfig" to adsConfig,
                                    "error" to "timeout",
                                    "status" to status.status,
                                    "reasons" to reasons
                                )
                            )
                            // With initTimeoutInMs set to 3000, the message reads "exceeded
                            // timeout: 3000". This fallback replaces the provider result and is
                            // not an error.
                            InitializationResultFail("exceeded timeout: $initTimeoutInMs")
                        }
                    )
                    .map {
                        // Both the provider's own result and the timeout fallback are wrapped here
                        // with the status and reasons read from the configuration.
                        handleInitializationResult(
                            ProviderInitializationResult(
                                provider,
                                it,
                                stopwatch,
                                status,
                                reasons
                            )
                        )
                    }
                    .onErrorReturn {
                        // Catches errors raised by initialization or by the wrapping step above
                        // and turns them into fail results.
                        @Suppress("TooGenericExceptionCaught")
                        handleInitializationError(provider, stopwatch, it, status, reasons)
                    }
            }
        }

    private fun safeInitialization(
        provider: ProviderService
    ): Single<ProviderInitializationResult> =
        Single
            .fromCallable {
                // The stopwatch is created per provider at subscription time, so queued providers
                // are not timed while they wait for a free slot.
                timer.createStopwatch().start()
            }
            .flatMap {
                initializeProvider(provider, it)
            }
            .doOnSubscribe {
                // The start event is emitted when this provider's chain is subscribed, which under
                // the concurrency limit may be well after the routine started.
                trackInitializationStart(provider)
            }

    /**
     * The generic provider is always initialized, and any other provider is initialized only when
     * the configuration has placements for its id.
     */
    private fun String.isGenericOrHasPlacement() =
        this == GenericProvider.providerId ||
            adsConfig.hasPlacements(this)

    private fun trackInitializationFinished(result: ProviderInitializationResult) =
        eventBus.onNext(
            ProviderInitializationFinishEvent(
                providerId = result.provider.providerId,
                providerType = getProviderType(result.provider.providerId),
                result = result.result.toInitializationResult(),
                duration = result.stopwatch.stop().elapsed(TimeUnit.MILLISECONDS),
                adapterVersion = result.provider.version,
                error = result.result.error,
                status = result.status.status,
                inactiveReasons = result.reasons
            )
        )

    /**
     * The duration is the millisecond count measured in invoke, sent together with the configured
     * limits.
     */
    internal fun trackInitializationRoutineFinished(duration: Long) =
        eventBus.onNext(
            ProviderInitializationRoutineFinishedEvent(
                maxParallelization = adsConfig.providerInitialization.maxParallelization,
                timeout = adsConfig.providerInitialization.initTimeoutInMs,
                duration = duration
            )
        )

    /**
     * Emitted before any provider starts, with the configured concurrency limit and timeout.
     */
    private fun trackInitializationRoutineStart() =
        eventBus.onNext(
            ProviderInitializationRoutineStartEvent(
                maxParallelization = adsConfig.providerInitialization.maxParallelization,
                timeout = adsConfig.providerInitialization.initTimeoutInMs
            )
        )

    /**
     * Reports the provider's full version string, not the trimmed adapter version.
     */
    private fun trackInitializationStart(provider: ProviderService) =
        eventBus.onNext(
            ProviderInitializationStartEvent(
                providerId = provider.providerId,
                providerType = getProviderType(provider.providerId),
                adapterVersion = provider.version
            )
        )

    private fun validateAdaptersCompatibility() {
        // The map is lazy, so it is built only when at least one MediationProvider exists and is
        // then shared by all of them. When two providers share an id, toMap keeps the later entry.
        val providersVersion = lazy {
            providerServices.values
                .map { it.providerId to getAdapterVersionFromVersion(it.version) }
                .toMap()
        }
        // Each mediation provider receives the trimmed versions of all provider services,
        // including itself.
        providerServices.values
            .filterIsInstance<MediationProvider>()
            .forEach { it.validateAdapterVersions(providersVersion.value) }
    }
}
