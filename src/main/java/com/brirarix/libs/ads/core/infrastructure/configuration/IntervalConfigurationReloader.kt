/*
 * Keeps the applied ads configuration current by asking configurationService whether it is the
 * latest, both on a fixed interval and whenever the event bus carries an event accepted by
 * ConfigForceReloadPredicate, and rebuilds through builder.reloadProxy when it has changed. start
 * records the clock, builds the merged reload stream into reloadSubscription, then listens for
 * lifecycle events. Entering background disposes that stream, and entering foreground builds a new
 * one whose first tick is shortened by the time spent since the previous build.
 * lastSubscriptionMillisecond and reloadSubscription are the state those paths share.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.delivery.AdsBuilder
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.eldatec.libs.ads.core.domain.configuration.ConfigurationErrorResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationHasChangedResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationReloaderService
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationService
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class IntervalConfigurationReloader(
    private val configurationService: ConfigurationService,
    private val eventBus: EventBus,
    configurationReloadIntervalInSeconds: Int = 10 * 60,
    private val scheduler: Scheduler = Schedulers.computation()
) : ConfigurationReloaderService {

    private val log = Logger(IntervalConfigurationReloader::class, LoggingPackage.CONFIG)

    /**
     * Widened to Long before multiplying so a large seconds value can't overflow Int; the default
     * 600 seconds gives 600000 ms.
     */
    private val configurationReloadIntervalInMilliseconds: Long =
        configurationReloadIntervalInSeconds.toLong() * 1000L
    /**
     * Clock reading, taken from scheduler, of the most recent stream build; the next initial delay
     * is measured from it, not from the last tick.
     */
    private var lastSubscriptionMillisecond: Long = 0

    /**
     * Assigned only by configureAutomaticReload, so it must be set before any lifecycle handler
     * disposes it.
     */
    private lateinit var reloadSubscription: Disposable

    override fun start(builder: AdsBuilder) {
        // Setting the clock first makes the first delay a full period, because the elapsed time is
        // about zero.
        this.lastSubscriptionMillisecond = scheduler.now(TimeUnit.MILLISECONDS)
        configureAutomaticReload(builder)
        // Lifecycle listeners are added after the reload stream, so a background event never meets
        // an unassigned reloadSubscription.
        subscribeToLifeCycleEvents(builder)
    }

    private fun configureAutomaticReload(builder: AdsBuilder) {
        // Built before the timestamp is reset below, so its delay uses the time since the previous
        // build.
        val reloadIntervalObservable = getReloadIntervalObservable()
        val forceReloadObservable = eventBus.asObservable()
            .filter(:: ConfigForceReloadPredicate)

        lastSubscriptionMillisecond = scheduler.now(TimeUnit.MILLISECONDS)
        reloadSubscription = Observable
            .merge(reloadIntervalObservable, forceReloadObservable)
            .subscribe(
                {
                    // Each tick or forced event starts its own evaluation, which is not tied to
                    // reloadSubscription, so disposing that does not cancel an evaluation already
                    // under way.
                    evaluateReloadPolicy(builder).subscribe()
                },
                {
                    log.error("error reloading config", mapOf("type" to LogType.CADS_ERROR), it)
                },
                {
                    // Observable.interval never completes, so the merged stream has no normal
                    // completion and this branch only logs.
                    log.warning(
                        "config reload process has stoped, this should never happen",
                        mapOf("type" to LogType.CADS_ERROR)
                    )
                })
        // Each SDK a reload builds starts the reloader again: the SDK's stop ends this one first.
        reloadSubscription.addToSubscriptions()
    }

    // Delay until the next reload, accounting for time elapsed since the last subscription
    private fun getReloadIntervalInitialDelay(): Long {
        val timeFromLastEvent = scheduler.now(TimeUnit.MILLISECONDS) - lastSubscriptionMillisecond
        // Example with 600000 ms: built at 0 and rebuilt at 200000 after a background pause gives
        // a delay of 600000 - 200000 = 400000; once more than a full period has passed, the result
        // is negative.
        return configurationReloadIntervalInMilliseconds - timeFromLastEvent
    }

    private fun getReloadIntervalObservable(): Observable<Long> {
        // First emission comes after the computed delay, then one every full period, all on the
        // injected scheduler.
        return Observable.interval(
            getReloadIntervalInitialDelay(),
            configurationReloadIntervalInMilliseconds,
            TimeUnit.MILLISECONDS,
            scheduler
        )
    }

    private fun subscribeToLifeCycleEvents(builder: AdsBuilder) {
        subscribeToWillEnterBackgroundEvents()
        subscribeToWillEnterForegroundEvents(builder)
    }

    /**
     * Keeps only LifeCycleEvents in the given state; each call adds a separate bus subscription.
     */
    private fun subscribeToLifeCycleEventsWithState(state: LifeCycleState, action: Consumer<DomainEvent>) {
        eventBus
            .asObservable()
            .filter { event ->
                event is LifeCycleEvent && event.state == state
            }
            .subscribe(action)
            .addToSubscriptions()
    }

    private fun subscribeToWillEnterBackgroundEvents() {
        subscribeToLifeCycleEventsWithState(LifeCycleState.willEnterBackground, Consumer {
            // Stops both interval and forced reloads while backgrounded; the foreground handler
            // builds a fresh stream.
            reloadSubscription.dispose()
        })
    }

    private fun subscribeToWillEnterForegroundEvents(builder: AdsBuilder) {
        subscribeToLifeCycleEventsWithState(LifeCycleState.willEnterForeground, Consumer {
            configureAutomaticReload(builder)
        })
    }

    override fun evaluateReloadPolicy(builder: AdsBuilder): Completable {
        // getAppliedConfig is read when this method is called, not when the returned Completable
        // is subscribed.
        return Single.just(builder.getAppliedConfig())
            .flatMap { config ->
                configurationService.isLatest(config)
            }
            .flatMapCompletable { configResponse ->
                when (configResponse) {
                    is ConfigurationHasChangedResponse -> {
                        log.debug(
                            "config has changed",
                            mapOf("type" to LogType.CADS, "newConfig" to configResponse.adsConfig)
                        )
                        // The only branch that does work; the reload's Completable becomes the
                        // result.
                        builder.reloadProxy(configResponse.adsConfig, AdsConfigSource.cads)
                    }
                    is ConfigurationUnChangedResponse -> {
                        log.debug(
                            "config unchanged",
                            mapOf("type" to LogType.CADS, "config" to configResponse.adsConfig)
                        )
                        Completable.complete()
                    }
                    is ConfigurationErrorResponse -> {
                        log.error(
                            "error fetching config",
                            mapOf("type" to LogType.CADS_ERROR),
                            configResponse.error
                        )
                        // A fetch error is logged and absorbed, so the Completable still completes
                        // rather than failing.
                        Completable.complete()
                    }
                    else -> error("new added class must be handled here")
                }
            }
    }
}
