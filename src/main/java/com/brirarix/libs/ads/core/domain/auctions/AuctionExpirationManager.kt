/*
 * Emits an AuctionExpiredEvent for one auction once an expiration window, started when caching
 * finishes, elapses, unless the auction is shown first. auctionFinishedCaching records an absolute
 * deadline, starts an Rx timer on the injected scheduler and listens to lifecycle events on the
 * event bus. Going to background stops the timer but keeps the deadline. Returning to foreground
 * either expires the auction at once or restarts the timer for the remaining time. Expiry and
 * auctionWasShown both dispose both subscriptions and clear the deadline, which ends the cycle.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.events.AuctionExpiredEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

internal class AuctionExpirationManager(
  private val auction: Auction,
  private val eventBus: EventBus,
  private val scheduler: Scheduler,
  private val timer: Timer
) {

  private val log = Logger(AuctionExpirationManagerFactory::class, LoggingPackage.DOMAIN)
  private var eventBusSubscription: Disposable? = null
  private var timerSubscription: Disposable? = null
  /**
   * Absolute deadline in timer milliseconds; it is null before caching and after expiry or show,
   * which turns foreground events into no-ops.
   */
  private var auctionExpirationTimestamp: Long? = null

  /**
   * Triggered when the auction finishes caching. It's time to manage (and trigger) the auction expiration.
   */
  fun auctionFinishedCaching(auctionExpirationInMillis: Long) {
    // Stored as an absolute time so the remaining window can be recomputed after the timer was
    // stopped in background; for example, now 1000 plus 30000 gives 31000.
    auctionExpirationTimestamp = timer.currentTimeMillis() + auctionExpirationInMillis

    scheduleTimer(auctionExpirationInMillis)
    subscribeToLifecycleEvents()
  }

  /**
   * Triggered when the auction was shown
   */
  fun auctionWasShown() {
    cancelSubscriptionsAndClearExpirationDate()
  }

  private fun auctionIsExpired(auctionExpirationTimestamp: Long) =
    timer.currentTimeMillis() >= auctionExpirationTimestamp

  private fun cancelSubscriptionsAndClearExpirationDate() {
    timerSubscription?.dispose()
    eventBusSubscription?.dispose()
    auctionExpirationTimestamp = null
  }

  private fun emitAuctionExpiredEvent() {
    eventBus.onNext(AuctionExpiredEvent(auction))
  }

  private fun scheduleTimer(auctionExpirationInMillis: Long) {
    timerSubscription = Observable.timer(
      auctionExpirationInMillis,
      TimeUnit.MILLISECONDS,
      scheduler
    ).subscribe(
      { _ ->
        emitAuctionExpiredEvent()
        // Runs after emitting so the lifecycle listener stops and a later foreground event cannot
        // emit a second expiry.
        cancelSubscriptionsAndClearExpirationDate()
      },
      { throwable ->
        log.error("error managing auction expiration", mapOf("type" to LogType.AUCTION), throwable)
      },
      {
        log.warning(
          "auction expiration manager process has stopped, this should never happen",
          mapOf("type" to LogType.AUCTION_ERROR)
        )
      }
    ).also {
      it?.addToSubscriptions()
    }
  }

  private fun subscribeToLifecycleEvents() {
    eventBusSubscription = eventBus.asObservable()
      .subscribe {
        if (it is LifeCycleEvent) {
          if (it.state == LifeCycleState.willEnterForeground) {
            auctionExpirationTimestamp?.let { timestamp ->
              if (auctionIsExpired(timestamp)) {
                emitAuctionExpiredEvent()
                cancelSubscriptionsAndClearExpirationDate()
              } else {
                // Example: with a deadline of 31000 and a foreground event at 21000, a 10000 ms
                // timer is scheduled.
                val timeLeft = timestamp - timer.currentTimeMillis()
                timerSubscription?.dispose()
                scheduleTimer(timeLeft)
              }
            }
          }
          // Only the timer is disposed; the deadline and the lifecycle listener stay so the
          // foreground branch can resume the countdown.
          if (it.state == LifeCycleState.willEnterBackground) timerSubscription?.dispose()
        }
      }.also { it?.addToSubscriptions() }
  }
}
