/*
 * Drives periodic banner reloads for a location. start listens to lifecycle events and sets a
 * shared background flag. startBannerRotation first stops every running rotation, then runs the
 * two policy checks; a rejection publishes an opportunity event followed by a failed event and
 * starts nothing. Otherwise it subscribes to a timer that calls DisplayBannerAd immediately and
 * after each reload interval, and skips ticks while the app is in the background. The disposable
 * and its container are stored by location so that stopping a rotation can both cancel the timer
 * and remove the banner.
 */
package com.eldatec.libs.ads.core.domain.banner

import com.eldatec.libs.ads.core.actions.DisplayBannerAd
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.BannerWaterfall
import com.eldatec.libs.ads.core.domain.DisplayAdTransaction
import com.eldatec.libs.ads.core.domain.PolicyComplianceService
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.toDisplayFailedEvent
import com.eldatec.libs.ads.core.domain.toDisplayOpportunityEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

class BannerRotationService(
    private val adsConfig: AdsConfig,
    private val displayBanner: DisplayBannerAd,
    private val policyComplianceService: PolicyComplianceService,
    private val eventBus: EventBus,
    private val bannerWaterfall: BannerWaterfall,
    private val uuidGenerator: UUIDGenerator,
    private val timer: Timer,
    private val domainEventNotifier: Observable<DomainEvent>,
) {

  /**
   * Maps each location to its timer subscription and container; startBannerRotation clears the map
   * before inserting, so after each start it holds one entry.
   */
  private var subscriptions: MutableMap<String, Pair<Disposable, BannerContainer>> = HashMap()
  private var log = WildlifeLogging(this, LoggingPackage.DISPLAY)

  companion object {
    // Shared by every instance and read on each tick, so backgrounding pauses every rotation
    // without disposing its timer.
    var appIsInBackGround = false
  }

  fun start() {
    log.debug("initializing banner rotation service", mapOf("type" to LogType.CACHE))
    // Only the willEnterForeground and willEnterBackground lifecycle states change the flag; any
    // other event is ignored.
    domainEventNotifier.subscribe {
      if (it is LifeCycleEvent && it.state == LifeCycleState.willEnterForeground) {
        log.debug("resuming banners", mapOf("type" to LogType.CACHE))
        appIsInBackGround = false
      } else if (it is LifeCycleEvent && it.state == LifeCycleState.willEnterBackground) {
        log.debug("pausing banners", mapOf("type" to LogType.CACHE))
        appIsInBackGround = true
      }
    }
  }

  fun startBannerRotation(location: String, bannerContainer: BannerContainer) {
    // Runs before the policy checks, so a rejected start still leaves no banner showing.
    stopAllBannerRotations()
    val transaction = createTransaction(location)
    val adsEnabled = policyComplianceService.adsEnabled(AdType.BANNER, adsConfig)
    if (adsEnabled is ShowAdPolicyReject) {
      eventBus.onNext(transaction.toDisplayOpportunityEvent())
      eventBus.onNext(transaction.toDisplayFailedEvent(adsEnabled.displayFailedReason))
      return
    }
    // Checked only after adsEnabled passes; either rejection ends the start with the same pair of
    // events.
    val shouldShowAd =
        policyComplianceService.shouldShowAd(AdType.BANNER, adsConfig, bannerWaterfall.isFallback, false)
    if (shouldShowAd is ShowAdPolicyReject) {
      eventBus.onNext(transaction.toDisplayOpportunityEvent())
      eventBus.onNext(transaction.toDisplayFailedEvent(shouldShowAd.displayFailedReason))
      return
    }
    // For example, 30000 ms gives ticks every 30 seconds, and 1500 ms truncates to 1 second.
    val seconds = adsConfig.mediaTypes.bannersConfig.timeBetweenReloadsInMilliseconds / 1000
    log.debug("starting banner rotation", mapOf("type" to LogType.DISPLAY, "seconds" to seconds))
    // startWith(0) makes the first display happen at once instead of after the first interval.
    subscriptions[location] =
        Observable.interval(seconds.toLong(), TimeUnit.SECONDS)
            .startWith(0)
            .flatMap {
              // The same transaction object is passed to every display in this rotation;
              // background ticks emit nothing.
              if (appIsInBackGround.not()) {
                log.debug("displaying new banner", mapOf("type" to LogType.DISPLAY))
                displayBanner.invoke(transaction, bannerContainer)
              } else Observable.empty<AdShowEvent>()
            }
            .subscribe() to bannerContainer
  }

  /**
   * Uses the first waterfall definition, or null when the waterfall has no definitions.
   */
  private fun createTransaction(location: String): DisplayAdTransaction {
    val currentTimeMillis = timer.currentTimeMillis()
    return DisplayAdTransaction(
        uuidGenerator.next(),
        bannerWaterfall.definitions.firstOrNull(),
        bannerWaterfall,
        currentTimeMillis,
        location)
  }

  private fun stopAllBannerRotations() {
    subscriptions.forEach {
      it.value.first.dispose()
      it.value.second.removeBannerView()
    }
    subscriptions.clear()
  }

  /**
   * When no rotation exists for the location, remove returns null and the safe calls do nothing.
   */
  fun stopBannerRotation(location: String) {
    val subscriptionToRemove = subscriptions.remove(location)
    log.debug("stopping banner rotation", mapOf("type" to LogType.DISPLAY))
    subscriptionToRemove?.first?.dispose()
    subscriptionToRemove?.second?.removeBannerView()
  }
}
