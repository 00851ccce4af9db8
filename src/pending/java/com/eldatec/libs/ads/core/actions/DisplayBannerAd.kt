/*
 * Shows a banner by walking the banner waterfall's definitions in order and returning the
 * provider's show events as an Observable. invoke publishes a display opportunity at once. Then,
 * once the stream is subscribed, each definition must pass two policy checks; a rejection
 * publishes a failed and a missed-opportunity event and moves on to the next definition. Every
 * event a provider emits goes through trackViewEvents, which turns it into the matching analytics
 * event on the event bus and, for a started real-time-bidding view, reports the impression to the
 * exchange. The stream ends at the first viewCompleted, so later definitions are then not tried.
 */
package com.eldatec.libs.ads.core.actions

import android.annotation.SuppressLint
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.BannerWaterfall
import com.eldatec.libs.ads.core.domain.DisplayAdTransaction
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.PolicyComplianceService
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.WaterfallDefinition
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.auctions.DeviceInfoService
import com.eldatec.libs.ads.core.domain.auctions.ExchangeService
import com.eldatec.libs.ads.core.domain.auctions.NotificationRequest
import com.eldatec.libs.ads.core.domain.auctions.Platform
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import com.eldatec.libs.ads.core.domain.toDisplayOpportunityEvent
import com.eldatec.libs.ads.core.domain.toDisplayFailedEvent
import com.eldatec.libs.ads.core.domain.toMissedOpportunityEvent
import com.eldatec.libs.ads.core.domain.toViewStartEvent
import com.eldatec.libs.ads.core.domain.toViewRequestEvent
import com.eldatec.libs.ads.core.domain.toViewCompletedEvent
import com.eldatec.libs.ads.core.domain.toViewClickEvent
import com.eldatec.libs.ads.core.domain.toInterstitialClosedEvent
import com.eldatec.libs.ads.core.domain.toVideoRewardedEvent
import com.eldatec.libs.ads.core.domain.toVideoNoRewardedEvent
import com.eldatec.libs.ads.core.domain.toViewErrorEvent
import com.eldatec.libs.ads.core.domain.toViewClosedEvent

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable

/**
 * The Disposable returned by subscribeBy in notifyImpression is deliberately dropped, so that
 * impression report runs fire-and-forget.
 */
@SuppressLint("CheckResult")
class DisplayBannerAd(
  private val bannerWaterfall: BannerWaterfall,
  private val eventBus: EventBus,
  private val timer: Timer,
  private val exchangeService: ExchangeService,
  private val adsConfig: AdsConfig,
  private val sessionService: SessionService,
  private val deviceInfoService: DeviceInfoService,
  private val policyComplianceService: PolicyComplianceService,
  private val gdprManager: GDPRManager
) {
  /**
   * Shared by trackViewEvents and notifyImpression; every log line is tagged with the display
   * package.
   */
  private val logger = WildlifeLogging(this, LoggingPackage.DISPLAY)

  /**
   * The opportunity event is published once per call, but the returned stream is cold: each
   * subscription walks the waterfall again and can publish its own failure and view events.
   */
  operator fun invoke(displayAdTransaction: DisplayAdTransaction, bannerContainer: BannerContainer): Observable<AdShowEvent> {
    val invoker = traverseWaterfallAndShow(displayAdTransaction, bannerWaterfall, bannerContainer)

    return invoker
  }

  private fun traverseWaterfallAndShow(transaction: DisplayAdTransaction, bannerWaterfall: BannerWaterfall, bannerContainer: BannerContainer)
      : Observable<AdShowEvent> {
    val observable: Observable<WaterfallDefinition> = bannerWaterfall.definitions.toObservable()
    // This event is published when invoke is called, before anyone subscribes, and once per call.
    eventBus.onNext(transaction.toDisplayOpportunityEvent())

    // When a definition's show stream completes without viewCompleted, concatMap starts the next
    // definition. takeWhile drops the viewCompleted event, which doOnNext has already tracked
    // upstream, and ends the stream, disposing the current show so no later definition runs.
    return observable
        .switchIfEmpty(ObservableSource<WaterfallDefinition> {
          // A hand-written ObservableSource must call onSubscribe before any other signal to keep
          // to the Observable protocol.
          it.onSubscribe(Disposables.empty())
          // Reached only when the definitions list is empty, so the subscriber then sees
          // completion with no events.
          eventBus.onNext(transaction.toDisplayFailedEvent(DisplayFailedReason.EMPTY_WATERFALL))
          eventBus.onNext(transaction.toMissedOpportunityEvent())
          it.onComplete()
        })
        .concatMap { updateTransactionAndTryShow(it, transaction, bannerContainer) }
        .takeWhile { it != AdShowEvent.viewCompleted() }
  }

  /**
   * Returns the provider's event stream for one definition, or an empty stream when a policy
   * rejects it. If the waterfall holds equal definitions, indexOf gives each of them the index of
   * the first one.
   */
  private fun updateTransactionAndTryShow(waterfallDefinition: WaterfallDefinition, displayAdTransaction: DisplayAdTransaction, bannerContainer: BannerContainer)
      : Observable<AdShowEvent> {

    // Only the stream of provider events is tracked with this copy, which carries the definition
    // and its waterfall index.
    val updatedAdTransaction = displayAdTransaction
        .withWaterfall(bannerWaterfall, waterfallDefinition, bannerWaterfall.indexOf(waterfallDefinition))

    // A rejection returns empty so concatMap moves on, which means every rejected definition
    // publishes its own missed opportunity.
    val adsEnabledResult = policyComplianceService.adsEnabled(updatedAdTransaction.adType, adsConfig)
    if (adsEnabledResult is ShowAdPolicyReject) {
      // Failure events are built from the transaction passed in, not from the copy that has the
      // definition attached.
      eventBus.onNext(displayAdTransaction.toDisplayFailedEvent(adsEnabledResult.displayFailedReason))
      eventBus.onNext(displayAdTransaction.toMissedOpportunityEvent())
      return Observable.empty()
    }

    // Fallback is a property of the whole waterfall, while bidding is a property of each
    // definition.
    val isFallback = bannerWaterfall.isFallback
    val isRealTimeBidding = waterfallDefinition.isRealTimeBidding
    // Checked as BANNER, and the answer may depend on whether this is a fallback waterfall or a
    // bidding definition.
    val shouldShowAdResult = policyComplianceService.shouldShowAd(AdType.BANNER, adsConfig, isFallback, isRealTimeBidding)
    if (shouldShowAdResult is ShowAdPolicyReject) {
      eventBus.onNext(displayAdTransaction.toDisplayFailedEvent(shouldShowAdResult.displayFailedReason))
      eventBus.onNext(displayAdTransaction.toMissedOpportunityEvent())
      return Observable.empty()
    }
    // The request is tracked before the provider is asked to show.
    trackViewEvents(AdShowEvent.viewRequest(), displayAdTransaction)

    // showBanner's result is treated as nullable. The viewRequest above was tracked without the
    // definition, while these provider events are tracked with it.
    val observable: Observable<AdShowEvent>? = waterfallDefinition.showBanner(displayAdTransaction.location, bannerContainer)
        .doOnNext { trackViewEvents(it, updatedAdTransaction) }

    // A null result becomes an error, which stops any later definitions being tried.
    return observable ?: Observable.error(Throwable("missing waterfall definition to show"))
  }

  /**
   * Maps each provider event to one bus event built from the given transaction. ViewStarted,
   * ViewError and ViewClosed are stamped with the timer's current time; the others carry no time.
   */
  internal fun trackViewEvents(adShowEvent: AdShowEvent, transaction: DisplayAdTransaction) {
    logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to adShowEvent.adShowEventName))
    when (adShowEvent.adShowEventName) {
      AdShowEventName.ViewStarted -> {
        // The exchange report is started before view start is published; its result never affects
        // this stream.
        if (transaction.waterfallDefinition?.isRealTimeBidding == true) {
          notifyImpression(transaction)
        }
        eventBus.onNext(transaction.toViewStartEvent(timer.currentTimeMillis()))
      }
      AdShowEventName.ViewRequest -> eventBus.onNext(transaction.toViewRequestEvent())
      AdShowEventName.ViewCompleted -> eventBus.onNext(transaction.toViewCompletedEvent())
      AdShowEventName.ViewClicked -> eventBus.onNext(transaction.toViewClickEvent())
      AdShowEventName.InterstitialImpression -> eventBus.onNext(transaction.toInterstitialClosedEvent())
      AdShowEventName.VideoRewarded -> eventBus.onNext(transaction.toVideoRewardedEvent())
      AdShowEventName.VideoNotRewarded -> eventBus.onNext(transaction.toVideoNoRewardedEvent())
      AdShowEventName.ViewError -> eventBus.onNext(transaction.toViewErrorEvent(timer.currentTimeMillis()))
      AdShowEventName.ViewClosed -> eventBus.onNext(transaction.toViewClosedEvent(timer.currentTimeMillis()))
    }
  }

  /**
   * Failures here are only logged. Session and GDPR consent are read once device info has arrived.
   */
  private fun notifyImpression(transaction: DisplayAdTransaction) {
    // The Disposable is not kept, so the report cannot be cancelled and goes on even after the
    // banner stream is disposed.
    deviceInfoService.get().flatMapCompletable { deviceInfo ->
      sessionService.get().let { sessionInfo ->
        exchangeService.notifyImpression(transaction.let {
          // Arguments are passed by position, so they must stay in the order of
          // NotificationRequest's constructor parameters. The timestamp is the transaction's
          // client timestamp, not a fresh timer reading.
          NotificationRequest(
            it.auctionId, adsConfig.publisherId, adsConfig.applicationId, adsConfig.sdkProvider, deviceInfo.sdkVersion,
            Platform.Android,
            it.providerId, it.adType, it.opportunityId, it.clientTimestamp, sessionInfo.firstInstallId, sessionInfo.sessionId, sessionInfo.userType,
            gdprManager.getGDPRConsentStatus()
          )
        })
      }
    }.subscribeBy(
      onError = { it: Throwable -> logger.error("Notify impression to exchange failed", mapOf("type" to LogType.EXCHANGE_ERROR), it) },
      onComplete = { logger.debug("Notify impression was sent to exchange", mapOf("type" to LogType.EXCHANGE)) }
    )

  }
}
