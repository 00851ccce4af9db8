/*
 * Relays domain events to the client's ad listeners. Calling invoke subscribes to the domain event
 * stream and hands the subscription to RxUtils.addToSubscriptions. Each event that implements
 * Notificable is turned into a notification event. Its ad type then picks the banner, interstitial
 * or rewarded listener selector, and the entry for the event type is called with the tag.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable

class NotifyToClientListeners(
  private val domainEventObservable: Observable<DomainEvent>,
  private val adListenersRepository: AdListenersRepository) {

  /**
   * Each call makes a new subscription, so listeners get an event once for every call made.
   */
  operator fun invoke() {
    RxUtils.addToSubscriptions(this.domainEventObservable
      .subscribe { domainEvent ->
        if (domainEvent is Notificable) {
          sendEvent(domainEvent)
        }
      })
  }

  private fun sendEvent(notificable: Notificable) {
    // The notification type is the selector key; params supply the ad type and the tag passed on.
    val notificationEvent = notificable.toNotificationEvent()

    val event = notificationEvent.type
    val adType = notificationEvent.params.adType
    val tag = notificationEvent.params.tag

    // A selector with no entry for the event is skipped by the safe call, and any other ad type is
    // ignored.
    when (adType) {
      AdType.BANNER -> adListenersRepository.bannerListenerSelector[event]?.call(tag)
      AdType.INTERSTITIAL -> adListenersRepository.interstitialListenerSelector[event]?.call(tag)
      AdType.REWARDED_VIDEO -> adListenersRepository.rewardedListenerSelector[event]?.call(tag)
      else -> {}
    }
  }
}
