package com.eldatec.libs.ads.core.actions

import com.eldatec.libs.ads.core.delivery.BannerEventListener
import com.eldatec.libs.ads.core.delivery.InterstitialListener
import com.eldatec.libs.ads.core.delivery.NotificationEventListener
import com.eldatec.libs.ads.core.delivery.VideoAdListener
import com.eldatec.libs.ads.core.domain.events.DomainEvent

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Creates a [NotificationEventListener] that forwards the [DomainEvent]s to the given listeners.
 * @param rewardedVideoAdEventListener listener for rewarded video events.
 * @param interstitialEventListener listener for interstitial events.
 * @param bannerEventListener listener for banner events.
 */
class InitializeEventListeners(
  private val domainEventsObservable: Observable<DomainEvent>,
  private val rewardedVideoAdEventListener: VideoAdListener?,
  private val interstitialEventListener: InterstitialListener?,
  private val bannerEventListener: BannerEventListener?
) {

  /**
   * Nothing is built until subscription, and each subscription builds a new listener; null
   * listeners are passed through as given.
   */
  operator fun invoke(): Completable {
    return Completable.fromCallable {NotificationEventListener(domainEventsObservable, rewardedVideoAdEventListener, interstitialEventListener, bannerEventListener)}
  }
}
