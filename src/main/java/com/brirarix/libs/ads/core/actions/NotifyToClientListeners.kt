/*
 * Forwards domain events to the ad callbacks that clients register. invoke() subscribes to the
 * domain event stream and hands the subscription to RxUtils. Each Notificable event is turned into
 * a notification event, and its ad type selects a listener selector, which its event type then
 * indexes. Other events are ignored.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable

class NotifyToClientListeners(
    private val domainEventObservable: Observable<DomainEvent>,
    private val adListenersRepository: AdListenersRepository
) {
    private val log = Logger(NotifyToClientListeners::class, LoggingPackage.NOTIFIER)

    /**
     * Each call creates a separate subscription, so invoking this twice makes every event go
     * through sendEvent once per subscription.
     */
    operator fun invoke() {
        RxUtils.addToSubscriptions(
                domainEventObservable
                        .subscribe {
                            when (it) {
                                is Notificable -> sendEvent(it)
                            }
                        }
        )
    }

    private fun sendEvent(notificable: Notificable) {
        val event = notificable.toNotificationEvent()
        val eventType = event.type
        val adType = event.params.adType
        val tag = event.params.tag
        val adView = event.params.adView

        // Client callback exceptions are caught and logged here, because an exception escaping the
        // RxJava subscribe lambda would end the subscription and stop all later notifications.
        try {
            // When no listener is registered for the event type, the lookup yields null and
            // nothing is called. Only native listeners also receive the ad view, and any other ad
            // type is dropped.
            when (adType) {
                    AdType.BANNER -> adListenersRepository.bannerListenerSelector[eventType]?.call(tag)
                    AdType.INTERSTITIAL -> adListenersRepository.interstitialListenerSelector[eventType]?.call(tag)
                    AdType.REWARDED_VIDEO -> adListenersRepository.rewardedListenerSelector[eventType]?.call(tag)
                    AdType.NATIVE -> adListenersRepository.nativeListenerSelector[eventType]?.call(tag, adView)
                    else -> Unit
            }
        } catch (e: Exception) {
            log.error(
                    "Error notifying a callback to the game",
                    mapOf("eventType" to eventType, "adType" to adType, "tag" to tag),
                    e
            )
        }

    }
}
