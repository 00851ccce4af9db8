/*
 * Runs banner rotation as a state machine keyed by banner id. refreshBanner is entered on a timer
 * tick (TIME_TO_RELOAD) or when an ad request finishes (CACHE_SUCCESS or CACHE_FAILED). It loads
 * the stored RefreshBannerState and lets the current RefreshBannerStatus pick a swap step and then
 * a cache step, which call back into doSwap, doCache, doLogDisplayFailed, doRestartRefresh and
 * enqueueRotation. The resulting status and count are saved and broadcast. A banner counts as
 * rotating only while subscriptionsRepository holds an entry for its id: most steps check it, and
 * timers and requests join that entry's CompositeDisposable so they can be cancelled together.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.actions.DisplayBannerAd
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposable
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposableRepository
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerState
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerStatusRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.BannerRefreshUpdateStatus
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.toDisplayFailedEvent
import com.brirarix.libs.ads.core.domain.toDisplayOpportunityEvent
import com.brirarix.libs.ads.core.domain.toMissedOpportunityEvent
import com.brirarix.libs.ads.core.domain.toViewClosedEvent
import com.brirarix.libs.ads.core.domain.toViewCompletedEvent
import com.brirarix.libs.ads.core.domain.waterfallHasMAX
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

internal class RotatingBannerStrategy(
    private val getAdsConfig: GetAdsConfig,
    private val displayBanner: DisplayBannerAd,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val refreshBannerStatusRepository: RefreshBannerStatusRepository,
    private val subscriptionsRepository: BannerDisposableRepository,
    private val internetConnectionService: InternetConnectionService,
    private val noAdAvailableService: NoAdAvailableService
) : BannerStrategy {

    private var log = Logger(RotatingBannerStrategy::class, LoggingPackage.DISPLAY)

    /**
     * Read from the current ads config each time it is evaluated, which happens on every
     * enqueueRotation call that gives no explicit delay.
     */
    private fun bannerReloadTimeMillis(): Int =
        getAdsConfig().mediaTypes.bannersConfig.timeBetweenReloadsInMilliseconds

    /**
     * Only a tick is a new display opportunity. It emits the opportunity event with the stored
     * count and then increments it: stored count 2 sends 2 and saves 3. Request results keep the
     * count unchanged. The cache step is chosen by the status the swap step returns, not by the
     * stored one.
     */
    private fun refreshBanner(banner: Banner, bannerPreloadTransaction: BannerPreloadTransaction, bannerEvent: BannerRotationEvent) {
        log.debug("displaying new banner", mapOf("type" to LogType.DISPLAY))

        // A missing entry means rotation was stopped, so late timer ticks or request callbacks end
        // here without touching state.
        if (subscriptionsRepository.get(banner.id) == null) {
            log.info("banner rotation has been stopped", mapOf("type" to LogType.DISPLAY, "tag" to bannerPreloadTransaction.location))
            return
        }

        val (status, count) = refreshBannerStatusRepository.get(banner.id)

        val newCount = when (bannerEvent) {
            BannerRotationEvent.TIME_TO_RELOAD -> {
                eventBus.onNext(bannerPreloadTransaction.toDisplayOpportunityEvent(count, status))
                count + 1
            }
            else -> count
        }

        val beforeSwap = status.tryToPerformSwap(this, banner, bannerPreloadTransaction, bannerEvent)
        val newStatus = beforeSwap.tryToPerformCache(this, banner, bannerPreloadTransaction, bannerEvent, newCount)

        // The count saved here is the incremented one, the same value passed to the cache step.
        setState(banner, RefreshBannerState(newStatus, newCount))
    }

    /**
     * Writes and broadcasts only while the rotation's entry still exists, so a callback arriving
     * after that entry is removed cannot store a state again.
     */
    private fun setState(
        banner: Banner,
        refreshBannerState: RefreshBannerState
    ) {
        if (subscriptionsRepository.get(banner.id) != null) {
            refreshBannerStatusRepository.set(banner.id, refreshBannerState)

            eventBus.onNext(
                BannerRefreshUpdateStatus(
                    bannerId = banner.id,
                    newStatus = refreshBannerState.refreshBannerStatus
                )
            )
        }
    }

    /**
     * Requests an ad on the computation scheduler and returns at once. The result re-enters
     * refreshBanner as CACHE_SUCCESS on Fill or CACHE_FAILED on NoFill, so the status reads
     * Caching until that callback arrives. The request joins the rotation's CompositeDisposable so
     * disposing it drops the callback.
     */
    internal fun doCache(
        refreshBannerStatus: RefreshBannerStatus,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        rotationCount: Int
    ): RefreshBannerStatus {

        subscriptionsRepository.get(banner.id)?.also { subscription ->

            with(RxUtils) {
                displayBanner(refreshBannerStatus, bannerPreloadTransaction, banner, rotationCount)
                    .runOnComputationReturnsOnComputation()
                    .subscribe { result ->
                        when (result) {
                            is DisplayBannerResult.Fill -> {
                                // The transaction carried by the result is used from here on
                                // instead of the one this request was started with.
                                refreshBanner(
                                    banner,
                                    result.bannerPreloadTransaction,
                                    BannerRotationEvent.CACHE_SUCCESS
                                )
                            }
                            is DisplayBannerResult.NoFill -> {
                                refreshBanner(
                                    banner,
                                    result.bannerPreloadTransaction,
                                    BannerRotationEvent.CACHE_FAILED
                                )
                            }
                        }
                    }
                    .addTo(subscription.compositeDisposable)
                    .apply {
                        if (this == null) {
                            log.info(
                                "banner rotation has been stopped",
                                mapOf(
                                    "type" to LogType.DISPLAY,
                                    "tag" to bannerPreloadTransaction.location
                                )
                            )
                        }
                    }
            }
        } ?: run {
            log.info(
                "banner rotation has been stopped",
                mapOf(
                    "type" to LogType.DISPLAY,
                    "tag" to bannerPreloadTransaction.location
                )
            )
        }

        // Returned even when no request was started; refreshBanner's setState then discards it
        // because the entry is gone.
        return Caching
    }

    /**
     * Emits a view-closed event stamped with the timer's current time for the ad being replaced,
     * swaps, then emits view-completed. Without MAX in the waterfall the next tick is queued here
     * with the configured delay; with MAX no tick is queued by this method.
     */
    internal fun doSwap(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        status: RefreshBannerStatus
    ): RefreshBannerStatus {

        if (subscriptionsRepository.get(banner.id) != null) {

            if (banner.isShowingAnAd()) {
                eventBus.onNext(
                    bannerPreloadTransaction.toViewClosedEvent(
                        timer.currentTimeMillis(),
                        status
                    )
                )
            }
            banner.swapBanners()

            eventBus.onNext(
                bannerPreloadTransaction.toViewCompletedEvent(
                    status
                )
            )

            if (!bannerPreloadTransaction.waterfallHasMAX()) {
                // Passing null leaves the stored state alone here; refreshBanner saves the final
                // state after the cache step.
                enqueueRotation(banner, bannerPreloadTransaction, null)
            }
        } else {
            log.info("banner rotation has been stopped", mapOf("type" to LogType.DISPLAY, "tag" to bannerPreloadTransaction.location))
        }

        return SwapSucceed
    }

    /**
     * The reason is NO_INTERNET_CONNECTION when the network is down. Otherwise a banner no-ad
     * occurrence is recorded and the reason is NO_AD_AVAILABLE. In both cases a missed-opportunity
     * event follows.
     */
    internal fun doLogDisplayFailed(bannerPreloadTransaction: BannerPreloadTransaction) {
        val displayFailedEvent = bannerPreloadTransaction.toDisplayFailedEvent(
            when {
                !internetConnectionService.isNetworkAvailable() -> DisplayFailedReason.NO_INTERNET_CONNECTION
                else -> {
                    noAdAvailableService.markNoAdAvailableOccurred(AdType.BANNER)
                    DisplayFailedReason.NO_AD_AVAILABLE
                }
            }
        )

        eventBus.onNext(displayFailedEvent)
        eventBus.onNext(bannerPreloadTransaction.toMissedOpportunityEvent())
    }

    /**
     * Saves InitialState with the given count at once and waits a fixed 10000 ms (10 s) for the
     * next tick instead of the configured delay.
     */
    internal fun doRestartRefresh(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        count: Int
    ): RefreshBannerStatus {
        enqueueRotation(
            banner,
            bannerPreloadTransaction,
            RefreshBannerState(
                InitialState,
                count
            ),
            10000
        )
        return InitialState
    }

    /**
     * A non-null newState is saved before the one-shot timer is subscribed. The timer later fires
     * a TIME_TO_RELOAD refresh. The default delay is computed per call from the config.
     */
    internal fun enqueueRotation(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        newState: RefreshBannerState?,
        delayInMillis: Long = bannerReloadTimeMillis().toLong()
    ) {
        subscriptionsRepository.get(banner.id)?.also { subscription ->
            newState?.also { setState(banner, it) }
            with(RxUtils) {
                Observable.timer(delayInMillis, TimeUnit.MILLISECONDS).subscribe {
                    refreshBanner(banner, bannerPreloadTransaction, BannerRotationEvent.TIME_TO_RELOAD)
                }.addTo(subscription.compositeDisposable).addToSubscriptions()
            }
        } ?: run {
            log.warning("banner rotation has been stopped", mapOf("type" to LogType.DISPLAY, "tag" to bannerPreloadTransaction.location))
        }
    }

    /**
     * The first tick runs immediately on the caller's thread. It needs the banner's entry already
     * in subscriptionsRepository, or refreshBanner only logs and returns.
     */
    override fun startBannerRotation(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerDisposables: CompositeDisposable
    ) {
        refreshBanner(banner, bannerPreloadTransaction, BannerRotationEvent.TIME_TO_RELOAD)
    }

    /**
     * Stored state is checked and removed only when a key exists. The subscription entry is not
     * touched here.
     */
    override fun stopBannerRotation(bannerDisposable: BannerDisposable) {
        val (banner, transaction ) = bannerDisposable
        val id = banner.id
        if (refreshBannerStatusRepository.existsKey(id)) {
            val status = refreshBannerStatusRepository.get(id).refreshBannerStatus
            // Stopping while still in InitialState is reported as a failed display with
            // BANNER_STOPPED_ROTATION plus a missed opportunity.
            if (status == InitialState) {
                eventBus.onNext(
                    transaction.toDisplayFailedEvent(
                        DisplayFailedReason.BANNER_STOPPED_ROTATION
                    )
                )
                eventBus.onNext(transaction.toMissedOpportunityEvent())
            }
            // The stopped rotation's state goes with it, so a banner shown again starts afresh.
            refreshBannerStatusRepository.delete(id)
        }
    }
}
