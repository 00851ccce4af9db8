/*
 * Forwards domain events that implement Trackeable to every configured analytics sink, adding
 * shared device, session and configuration fields. Calling start subscribes to the event bus, and
 * nothing is sent before that call. Each matching event goes to sendEvent, which fetches base
 * params through getBaseEventParams. It then lays the event's own params over them and, on the io
 * scheduler, sends the merged map to each sink.
 */
package com.eldatec.libs.ads.core.domain.analytics

import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigSource
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AnalyticsLogger(
    private val analytics: List<Analytics>,
    private val eventBus: Observable<DomainEvent>,
    private val deviceInfoService: DeviceInfoService,
    private val adsConfig: AdsConfig,
    private val sessionService: SessionService,
    private val adsConfigSource: AdsConfigSource
) {


    private val log =
        WildlifeLogging(this, LoggingPackage.ANALYTICS)


    fun start() {

        // Events that do not implement Trackeable are dropped here.
        eventBus.subscribe { trackeable ->
            if (trackeable is Trackeable) {
                sendEvent(trackeable)
            }
        }
    }


    private fun sendEvent(trackeable: Trackeable) {
        val event = trackeable.toAnalytics()
        getBaseEventParams(trackeable)
            .observeOn(Schedulers.io())
            .onErrorResumeNext {
                // If device info cannot be fetched, the event is still sent, but with an empty
                // base map, so only its own params go out.
                Single.just(mutableMapOf<String, Any>())
            }
            .doOnError { error ->
                log.error(
                    "error fetching base params", mapOf("type" to LogType.ANALYTICS_ERROR), error
                )
            }
            .doOnSuccess { baseEventParams ->
                baseEventParams.putAll(event.params)
                // The event params were merged over the base map just above, so on a shared key
                // such as isFallbackWaterfall the event's value wins. The name sent is the type's
                // longName.
                analytics.forEach {
                    it.sendEvent(event.type.longName, baseEventParams)
                }
            }.toObservable()
            .subscribe()
    }


    private fun getBaseEventParams(trackeable: Trackeable): Single<MutableMap<String, Any>> =
        deviceInfoService.get().map { deviceInfo ->
            val now = System.currentTimeMillis() / 1000
            val sessionInfo = sessionService.get()
            // These base fields go out with every event whose device info loads.
            val params = mutableMapOf<String, Any>(
                AnalyticsEventsParams.adsTimestamp to now,
                AnalyticsEventsParams.sdkVersion to "5.1.0",
                AnalyticsEventsParams.adsEnabled to adsConfig.adsEnabled.toTrackingValue(),
                AnalyticsEventsParams.country to deviceInfo.geoLocationInfo.country,
                AnalyticsEventsParams.connectionType to deviceInfo.deviceConnectionType.toTrackingValue(),
                AnalyticsEventsParams.userType to sessionInfo.userType.toTrackingValue(),
                AnalyticsEventsParams.adsConfigSource to adsConfigSource.toTrackingCode(),
                AnalyticsEventsParams.idForVendor to deviceInfo.idForAdvertiser
            )

            trackeable.toAnalytics().params.let { trackingParams ->
                // add the information of the waterfall again in the tracking
                // only when it is available
                trackingParams[AnalyticsEventsParams.isFallbackWaterfall]?.let {
                    params[AnalyticsEventsParams.isFallbackWaterfall] = it
                    // The fallback-waterfall value is copied under isFallbackDisplay as well, so
                    // an event carrying isFallbackWaterfall true also reports isFallbackDisplay
                    // true.
                    params[AnalyticsEventsParams.isFallbackDisplay] = it
                }

                // add which providers were cached before, when present
                trackingParams[AnalyticsEventsParams.cachedProviders]?.let {
                    params[AnalyticsEventsParams.cachedProviders] = it
                }
            }

            return@map params
        }

}

/**
 * Maps true to 1 and false to 0 for numeric tracking fields.
 */
fun Boolean.toTrackingValue(): Int = if (this) 1 else 0
