/*
 * Forwards request and latency events from a shared event bus to every analytics backend the
 * repository returns. start subscribes to the bus, keeps only those event types and hands each to
 * sendEvent. sendEvent fetches base parameters on IO, adds the event's own parameters to them,
 * logs the result and sends it to each backend. A backend that throws is logged and skipped, so
 * delivery to the others goes on.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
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

class CadsAnalyticsLogger(
    private val analyticsRepository: AnalyticsRepository,
    private val eventBus: Observable<DomainEvent>,
    private val cadsBaseParamsAnalyticsMapper: CadsBaseParamsAnalyticsMapper
) {
    private val log: Logger = Logger(
        this::class,
        LoggingPackage.ANALYTICS
    )

    /**
     * True only for the three request and latency event classes; start relies on this filter
     * before it casts each event to Trackeable.
     */
    private fun isCadsEvent(it: DomainEvent): Boolean {
        return it is CadsRequestEvent || it is CadsLatencyFailedEvent || it is CadsLatencySuccessEvent
    }

    /**
     * Catches any Exception from one backend, so a failing backend neither ends the loop in
     * sendEvent nor reaches the Rx chain.
     */
    private fun safeSendEvent(
        analytics: Analytics,
        eventName: String, eventParams: Map<String, Any>
    ) {
        try {
            analytics.sendEvent(eventName, eventParams)
        } catch (e: Exception) {
            log.error("Failed to send event'$eventName' to $analytics", eventParams, e)
        }
    }

    private fun sendEvent(trackeable: Trackeable) {
        with(RxUtils) {
            runOnIOReturnsOnIO(cadsBaseParamsAnalyticsMapper.get())
                // Fall back to empty base params when fetching them fails
                .onErrorResumeNext { Single.just(mutableMapOf<String, Any>()) }
                .doOnError {
                    log.error("error fetching base params", mapOf("type" to LogType.ANALYTICS_ERROR), it)
                }
                .doOnSuccess {
                    val analyticsEvent = trackeable.toAnalytics()
                    // putAll overwrites base params on key clashes, so when both maps hold the
                    // same key the event's value is the one sent.
                    it.putAll(analyticsEvent.params)
                    log.info(analyticsEvent.type.longName, it)
                    analyticsRepository.analytics().forEach { analytics ->
                        safeSendEvent(analytics, analyticsEvent.type.longName, it)
                    }
                }
                .toObservable()
                .subscribe()
                .addToSubscriptions()
        }
    }

    fun start() {
        // Started once, when the builder is made (the first configuration request comes before any SDK
        // is built), so it stays out of the subscriptions each SDK's stop disposes: a reload stops the
        // running SDK, and the next configuration request would no longer be tracked.
        eventBus
            .filter { isCadsEvent(it) }
            .map { it as Trackeable }
            .subscribe { sendEvent(it) }
    }
}
