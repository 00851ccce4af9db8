/*
 * Routes domain events to caller-supplied video, interstitial and banner listeners. The
 * constructor fills one map per ad type, keyed by notification event type, then subscribes to the
 * event stream. Each event that is Notificable is converted to a NotificationEvent, and its ad
 * type picks the map. Its event type picks the callback, which receives the event's tag.
 */
package com.eldatec.libs.ads.core.delivery

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.listeners.Callback
import com.brirarix.libs.ads.core.domain.listeners.CallbackWithTag
import com.brirarix.libs.ads.core.domain.listeners.SimpleCallback
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.events.NotificationEvent
import com.eldatec.libs.ads.core.domain.events.NotificationEventType
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Listen to domain events, filter the type needed to be notified as a [NotificationEvent] through [Notificable]
 * and notify each of NotificationEvent using your desired [VideoAdListener],[BannerEventListener] or [InterstitialListener].
 * On instance creation pass your listener and it will be notified.
 */
class NotificationEventListener(
    private val domainEventObservable: Observable<DomainEvent>,
    videoAdEventListener: VideoAdListener?,
    interstitialEventListener: InterstitialListener?,
    bannerEventListener: BannerEventListener?
) {

    /**
     * Filled only in init, before the subscription starts. A missing key means events of that type
     * are silently dropped for this ad type.
     */
    private var videoListenerSelector = mutableMapOf<NotificationEventType, Callback>()
    private var interstitialListenerSelector = mutableMapOf<NotificationEventType, Callback>()
    private var bannerListenerSelector = mutableMapOf<NotificationEventType, Callback>()

    init {
        // With a null listener the map stays empty, so every event for that ad type is ignored.
        videoAdEventListener?.run {
            videoListenerSelector[NotificationEventType.viewClick] =
                CallbackWithTag(this::onVideoAdClick)
            videoListenerSelector[NotificationEventType.videoRewarded] =
                CallbackWithTag(this::onVideoAdFinishWithReward)
            videoListenerSelector[NotificationEventType.videoNotRewarded] =
                CallbackWithTag(this::onVideoAdFinishWithNoReward)
            videoListenerSelector[NotificationEventType.viewStart] =
                CallbackWithTag(this::onVideoAdViewStart)
            videoListenerSelector[NotificationEventType.viewFail] =
                CallbackWithTag(this::onVideoAdFail)
            // Unlike the other entries, ready is wrapped in SimpleCallback; sendEvent still calls
            // either kind through call with the tag.
            videoListenerSelector[NotificationEventType.ready] =
                SimpleCallback(this::onVideoReady)

        }

        interstitialEventListener?.run {
            interstitialListenerSelector[NotificationEventType.viewClick] =
                CallbackWithTag(this::onInterstitialClick)
            interstitialListenerSelector[NotificationEventType.viewFail] =
                CallbackWithTag(this::onInterstitialFail)
            interstitialListenerSelector[NotificationEventType.viewClose] =
                CallbackWithTag(this::onInterstitialView)
            interstitialListenerSelector[NotificationEventType.viewStart] =
                CallbackWithTag(this::onInterstitialViewStart)
            interstitialListenerSelector[NotificationEventType.viewFail] =
                CallbackWithTag(this::onInterstitialFail)
            interstitialListenerSelector[NotificationEventType.ready] =
                SimpleCallback(this::onInterstitialReady)
        }

        // Banners map only completed and fail, so a banner event such as viewClick or ready finds
        // no entry and does nothing.
        bannerEventListener?.run {
            bannerListenerSelector[NotificationEventType.viewCompleted] =
                CallbackWithTag(this::onBannerCompleted)
            bannerListenerSelector[NotificationEventType.viewFail] =
                CallbackWithTag(this::onBannerFail)
        }

        // Runs after all maps are filled, so even an event emitted during subscription is looked
        // up in complete maps.
        subscribeToEvents()
    }

    private fun subscribeToEvents(): Disposable {
        return domainEventObservable.subscribe {
            // Events that do not implement Notificable are skipped.
            if (it is Notificable) {
                sendEvent(it)
            }
        }
    }

    /**
     * For example, an INTERSTITIAL event of type viewStart calls onInterstitialViewStart with the
     * event's tag.
     */
    private fun sendEvent(notificable: Notificable) {
        val event = notificable.toNotificationEvent()
        val type = event.type
        val adType = event.params.adType
        val adTag = event.params.tag

        when (adType) {
            AdType.REWARDED_VIDEO -> videoListenerSelector[type]?.call(adTag)
            AdType.INTERSTITIAL -> interstitialListenerSelector[type]?.call(adTag)
            // Ad types other than these three fall through to the empty branch and notify nobody.
            AdType.BANNER -> bannerListenerSelector[type]?.call(adTag)
            else -> {}
        }
    }

}
