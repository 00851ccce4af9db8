/*
 * Forwards domain events from a shared event stream to every analytics sink the repository
 * returns. start subscribes once and drops Cads request and latency events and anything that is
 * not Trackeable. It converts the rest to analytics events, applies the configured allow-list and
 * handles them on the IO scheduler. Each accepted event gets base params from the mapper, has its
 * own params merged over them, is logged and then goes to each sink.
 */
package com.brirarix.libs.ads.core.domain.analytics

import com.eldatec.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.events.CadsLatencyFailedEvent
import com.brirarix.libs.ads.core.domain.events.CadsLatencySuccessEvent
import com.eldatec.libs.ads.core.domain.events.CadsRequestEvent
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

class AnalyticsLogger(private val analyticsRepository: AnalyticsRepository,
                      private val eventBus: Observable<DomainEvent>,
                      private val analyticsParamsMapper: AnalyticsParamsMapper,
                      private val adsConfig: AdsConfig) {

    private val log = Logger(AnalyticsLogger::class, LoggingPackage.ANALYTICS)

    /**
     * Holds the live event-bus subscription, which start checks so that a second call while it is
     * live adds no second subscriber.
     */
    private var subscription: Disposable? = null

    fun start() {
        // Started when the SDK is built and again by each initialization (an SDK initialized again after its stop,
        // which disposed this subscription, tracks its events again); one subscription at a time.
        if (subscription?.isDisposed == false) return
        with(RxUtils) {
            subscription = eventBus
                    .filter { !isCadsEvent(it) && it is Trackeable }
                    .map { (it as Trackeable).toAnalytics() }
                    .filter { canTrackEvent(it) }
                    .runOnIOReturnsOnIO()
                    .subscribe { sendEvent(it) }
                    .also { it.addToSubscriptions() }
        }
    }

    private fun canTrackEvent(event: AnalyticsEvent): Boolean {
        // An empty allow-list means no filtering, so every event passes.
        return if (adsConfig.allowedEvents.isEmpty()) {
            true
        } else {
            // Matching is on the event type's long name, ignoring case; for example, an allowed
            // "ad_shown" admits an event whose long name is "AD_SHOWN".
            adsConfig.allowedEvents.any { it.equals(event.type.longName, ignoreCase = true) }
        }
    }

    private fun isCadsEvent(it: DomainEvent): Boolean = it is CadsRequestEvent || it is CadsLatencyFailedEvent || it is CadsLatencySuccessEvent

    private fun sendEvent(event: AnalyticsEvent) {
        with(RxUtils) {
            // Each event runs its own Single. If fetching base params fails, an empty mutable map
            // is used instead, so the event is still sent with only its own params.
            analyticsParamsMapper.map(event)
                    .onErrorResumeNext { _: Throwable -> Single.just(mutableMapOf<String, Any>()) }
                    .doOnError {
                        val errorLogKeys = mapOf("type" to LogType.ANALYTICS_ERROR)
                        log.error("error fetching base params", errorLogKeys, it)
                    }
                    .doOnSuccess { baseParams ->

                        // Add extra params to each event
                        baseParams.putAll(event.params)
                        // Event params were put after the base params, so an event param with the
                        // same key as a base param replaces it.
                        val eventName = event.type.longName
                        log.info(eventName, payload = baseParams)

                        analyticsRepository.analytics().forEach {
                            // Each sink is called through safeSendEvent, so an exception from one
                            // sink is logged and delivery to the remaining sinks continues.
                            safeSendEvent(it, event.type.longName, baseParams)
                        }
                    }
                    .toObservable()
                    .subscribe()
                    .addToSubscriptions()
        }
    }

    private fun safeSendEvent(analytics: Analytics, eventName: String, eventParams: Map<String, Any>) {
        try {
            analytics.sendEvent(eventName, eventParams)
        } catch (e: Exception) {
            log.error("Failed to send event'$eventName' to $analytics",
                    payload = eventParams,
                    error = e)
        }
    }
}
