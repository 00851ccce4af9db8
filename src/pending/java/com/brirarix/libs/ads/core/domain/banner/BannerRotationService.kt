/*
 * Runs a timed rotation of banner ads for each registered banner, driven by lifecycle events,
 * policy checks and timers on RxJava. startBannerRotation checks the ad policies, registers a
 * BannerDisposable for the banner and calls refreshBanner. refreshBanner passes the stored
 * RefreshBannerStatus through tryToPerformSwap and then tryToPerformCache, and those status
 * objects call back into doSwap, doCache, doRestartRefresh or enqueueRotation. Those methods swap
 * views, load the next ad or schedule the next reload. The BannerDisposableRepository entry acts
 * as the "rotation is alive" flag: almost every step checks it first, so timers or display results
 * that arrive after a stop do nothing. Per-banner status and rotation count live in
 * RefreshBannerStatusRepository and are removed together with the disposable entry on stop.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.actions.DisplayBannerAd
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.eldatec.libs.ads.core.domain.InternetConnectionService
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposable
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposableRepository
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerState
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerStatusRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.BannerRefreshUpdateStatus
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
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
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class BannerRotationService(
    private val getAdsConfig: GetAdsConfig,
    private val displayBanner: DisplayBannerAd,
    private val policyComplianceService: PolicyComplianceService,
    private val eventBus: EventBus,
    private val waterfall: Waterfall,
    private val uuidGenerator: UUIDGenerator,
    private val timer: Timer,
    private val domainEventNotifier: Observable<DomainEvent>,
    private val refreshBannerStatusRepository: RefreshBannerStatusRepository,
    private val subscriptionsRepository: BannerDisposableRepository,
    private val internetConnectionService: InternetConnectionService,
    private val auctionRoutinesRepository: AuctionRoutinesRepository,
    private val noAdAvailableService: NoAdAvailableService
) {

    private var log = Logger(
        tag = BannerRotationService::class,
        loggingPackage = LoggingPackage.DISPLAY
    )

    /**
     * Reads the config on every call, so a changed reload interval applies to the next scheduled
     * rotation rather than only at start.
     */
    private fun bannerReloadTimeMillis() = getAdsConfig().mediaTypes.bannersConfig.timeBetweenReloadsInMilliseconds

    private fun bannersEnabled() = getAdsConfig().adTypeEnabled(AdType.BANNER)

    /**
     * Needs to be called once; it only installs the background listener, and nothing here resumes
     * rotations afterwards.
     */
    fun start() {
        if (bannersEnabled()) {
            log.debug("initializing banner rotation service", mapOf("type" to LogType.CACHE))
            RxUtils.addToSubscriptions(
                domainEventNotifier
                    .subscribe { event ->
                        when {
                            // On going to background, each banner's pending timers and in-flight
                            // display requests are disposed, but the repository entries and stored
                            // statuses are kept. CompositeDisposable.clear, unlike dispose, leaves
                            // the container usable for later additions.
                            event is LifeCycleEvent && event.state == LifeCycleState.willEnterBackground -> {
                                log.debug("pausing banners", mapOf("type" to LogType.CACHE))
                                val iterator = subscriptionsRepository.getAllEntries().iterator()
                                while (iterator.hasNext()) {
                                    val entry = iterator.next()
                                    val subscription = entry.value
                                    subscription.compositeDisposable.clear()
                                }
                            }
                        }
                    }
            )
        }
    }

    /**
     * The work runs inside a Completable on the computation scheduler, so the caller returns at
     * once and every policy rejection path still completes the Completable.
     */
    fun startBannerRotation(location: String, banner: Banner) {
        if (bannersEnabled()) {
            RxUtils.addToSubscriptions(
                RxUtils.runOnComputationReturnsOnComputation(
                    Completable.create {
                        // Restarting a banner first tears down any earlier rotation for it. If
                        // that rotation was still in InitialState, this emits a stopped-rotation
                        // display failure and a missed opportunity.
                        stopBannerRotationForBanner(banner)

                        // The transaction is created before the policy checks so that rejection
                        // events carry the same id, location and clock as a successful start
                        // would.
                        val transaction = createTransaction(location)

                        // Ads are enabled globally?
                        when (val policyResult = policyComplianceService.adsEnabled(AdType.BANNER)) {
                            is ShowAdPolicyReject -> {
                                // On rejection an opportunity with a null refresh status and a
                                // failure with the policy's reason are published, and no
                                // repository entry is created, so no rotation runs for this
                                // banner.
                                eventBus.onNext(transaction.toDisplayOpportunityEvent(refreshBannerStatus = null))
                                eventBus.onNext(
                                    transaction.toDisplayFailedEvent(policyResult.displayFailedReason)
                                )
                                it.onComplete()
                                return@create
                            }
                        }

                        // Ads of type BANNER can be shown?
                        when (val policyResult =
                            policyComplianceService.shouldShowAd(AdType.BANNER, false)) {
                            is ShowAdPolicyReject -> {
                                eventBus.onNext(transaction.toDisplayOpportunityEvent(refreshBannerStatus = null))
                                eventBus.onNext(
                                    transaction.toDisplayFailedEvent(policyResult.displayFailedReason)
                                )
                                it.onComplete()
                                return@create
                            }
                        }

                        log.debug(
                            "starting banner rotation",
                            mapOf("type" to LogType.DISPLAY, "milliseconds" to bannerReloadTimeMillis())
                        )
                        // Registration must come before refreshBanner, which returns at once when
                        // no entry exists for the banner id.
                        subscriptionsRepository.set(
                            banner.id, BannerDisposable(banner, transaction, CompositeDisposable())
                        )
                        refreshBanner(banner, transaction, BannerRotationEvent.TIME_TO_RELOAD)
                        it.onComplete()
                    }
                ).subscribe()
            )
        }
    }

    /**
     * Entry point for every rotation step, whether timer-driven (TIME_TO_RELOAD) or triggered by a
     * display result (CACHE_SUCCESS or CACHE_FAILED).
     */
    private fun refreshBanner(
        banner: Banner,
        BannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ) {
        log.debug("displaying new banner", mapOf("type" to LogType.DISPLAY))
        if (subscriptionsRepository.get(banner.id) == null) {
            log.info(
                "banner rotation has been stopped",
                mapOf("type" to LogType.DISPLAY, "tag" to BannerPreloadTransaction.location)
            )
            return
        }
        // Reads the stored status together with the number of timer-driven reloads done so far for
        // this banner.
        val (refreshBannerStatus, rotationCount) = refreshBannerStatusRepository.get(banner.id)
        var refreshCountReloaded = rotationCount
        // Only timer reloads count as a new display opportunity; cache results re-enter with the
        // count unchanged. Example: stored count 2 and a timer fires, so the opportunity event
        // reports 2, the cache step gets 3, and 3 is stored.
        if (bannerEvent == BannerRotationEvent.TIME_TO_RELOAD) {
            eventBus.onNext(
                BannerPreloadTransaction.toDisplayOpportunityEvent(
                    rotationCount, refreshBannerStatus
                )
            )
            refreshCountReloaded++
        }
        // The current status chooses what happens: the status returned by tryToPerformSwap is fed
        // into tryToPerformCache, and the result of that is stored as the new status.
        val newStatus = refreshBannerStatus
            .tryToPerformSwap(
                bannerRotationService = this,
                banner = banner,
                bannerPreloadTransaction = BannerPreloadTransaction,
                bannerEvent = bannerEvent
            )
            .tryToPerformCache(
                bannerRotationService = this,
                banner = banner,
                bannerPreloadTransaction = BannerPreloadTransaction,
                bannerEvent = bannerEvent,
                rotationCount = refreshCountReloaded
            )
        // Stores the status and count only if the rotation still exists, and publishes the change
        // to the event bus.
        setState(
            banner, RefreshBannerState(newStatus, refreshCountReloaded)
        )
    }

    /**
     * Always returns SwapSucceed, even when the rotation was already stopped and nothing was
     * swapped.
     */
    internal fun doSwap(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        status: RefreshBannerStatus
    ): RefreshBannerStatus {
        if (subscriptionsRepository.get(banner.id) != null) {
            // A view-closed event, stamped with the current time, is sent only when an ad was on
            // screen before the swap, so the first swap reports no close.
            if (banner.isShowingAnAd()) {
                eventBus.onNext(
                    bannerPreloadTransaction.toViewClosedEvent(
                        timer.currentTimeMillis(), status
                    )
                )
            }
            banner.swapBanners()
            eventBus.onNext(bannerPreloadTransaction.toViewCompletedEvent(status))
            // When the waterfall includes MAX, no timer is scheduled here, so the next rotation is
            // left to other code paths.
            if (!bannerPreloadTransaction.waterfallHasMAX())
                enqueueRotation(banner = banner, bannerPreloadTransaction = bannerPreloadTransaction)
        } else {
            log.info(
                "banner rotation has been stopped",
                mapOf("type" to LogType.DISPLAY, "tag" to bannerPreloadTransaction.location)
            )
        }
        return SwapSucceed
    }

    /**
     * Starts an asynchronous load and returns Caching at once; the result re-enters refreshBanner
     * later. The subscription is added to the banner's CompositeDisposable, so stopping the
     * rotation or going to background cancels a pending load.
     */
    internal fun doCache(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        rotationCount: Int
    ): RefreshBannerStatus {
        subscriptionsRepository.get(banner.id)?.let { bannerDisposable ->
            RxUtils.runOnComputationReturnsOnComputation(
                displayBanner(
                    bannerPreloadTransaction = bannerPreloadTransaction,
                    banner = banner,
                    rotationCount = rotationCount
                )
            ).subscribe { result ->
                when (result) {
                    is DisplayBannerResult.Fill ->
                        refreshBanner(
                            banner = banner,
                            BannerPreloadTransaction = result.bannerPreloadTransaction,
                            bannerEvent = BannerRotationEvent.CACHE_SUCCESS
                        )
                    is DisplayBannerResult.NoFill ->
                        refreshBanner(
                            banner = banner,
                            BannerPreloadTransaction = result.bannerPreloadTransaction,
                            bannerEvent = BannerRotationEvent.CACHE_FAILED
                        )
                }
            }.addTo(bannerDisposable.compositeDisposable) ?: log.info(
                "banner rotation has been stopped",
                mapOf("type" to LogType.DISPLAY, "tag" to bannerPreloadTransaction.location)
            )
        } ?: log.info(
            "banner rotation has been stopped",
            mapOf("type" to LogType.DISPLAY, "tag" to bannerPreloadTransaction.location)
        )
        return Caching
    }

    /**
     * The passed count is kept, so restarting does not reset the number of reloads reported in
     * later opportunity events.
     */
    internal fun doRestartRefresh(
        banner: Banner, bannerPreloadTransaction: BannerPreloadTransaction, count: Int
    ): RefreshBannerStatus {
        // Resets the rotation to its initial state and schedules the next banner after a fixed delay.
        enqueueRotation(
            banner = banner,
            bannerPreloadTransaction = bannerPreloadTransaction,
            newState = RefreshBannerState(InitialState, count),
            delayInMillis = 10_000
        )
        return InitialState
    }

    /**
     * The state is written before the timer is scheduled. The default delay is read from the
     * config at call time. The timer subscription goes both into the global subscriptions and into
     * the banner's CompositeDisposable, so a stop cancels it.
     */
    internal fun enqueueRotation(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        newState: RefreshBannerState? = null,
        delayInMillis: Long = bannerReloadTimeMillis().toLong()
    ) {
        subscriptionsRepository.get(banner.id)?.let { bannerDisposable ->
            newState?.let { setState(banner, it) }
            RxUtils.addToSubscriptions(
                Observable.timer(delayInMillis, TimeUnit.MILLISECONDS)
                    .subscribe {
                        refreshBanner(banner, bannerPreloadTransaction, BannerRotationEvent.TIME_TO_RELOAD)
                    }.addTo(bannerDisposable.compositeDisposable)
            )
        } ?: log.warning(
            "banner rotation has been stopped",
            mapOf("type" to LogType.DISPLAY, "tag" to bannerPreloadTransaction.location)
        )
    }

    /**
     * A failure with no network is reported as NO_INTERNET_CONNECTION without marking the no-ad
     * occurrence. Only with a network is the no-ad occurrence for BANNER recorded. Both cases end
     * with a display-failed event and then a missed-opportunity event.
     */
    internal fun doLogDisplayFailed(bannerPreloadTransaction: BannerPreloadTransaction) {
        val reason = if (!internetConnectionService.isNetworkAvailable()) {
            DisplayFailedReason.NO_INTERNET_CONNECTION
        } else {
            noAdAvailableService.markNoAdAvailableOccurred(AdType.BANNER)
            DisplayFailedReason.NO_AD_AVAILABLE
        }
        eventBus.onNext(bannerPreloadTransaction.toDisplayFailedEvent(reason))
        eventBus.onNext(bannerPreloadTransaction.toMissedOpportunityEvent())
    }

    /**
     * Each call gets a fresh id and the current time. The first waterfall definition is used, or
     * null when the waterfall has no definitions.
     */
    private fun createTransaction(location: String): BannerPreloadTransaction {
        return BannerPreloadTransaction(
            clock = timer.currentTimeMillis(),
            id = uuidGenerator.next(),
            location = location,
            definition = waterfall.definitions.firstOrNull(),
            waterfall = waterfall,
            auctionRoutinesRepository = auctionRoutinesRepository,
            noAdAvailableService = noAdAvailableService,
            cacheTimeout = getAdsConfig().getCacheTimeOutForAdType(AdType.BANNER)
        )
    }

    /**
     * The existence check keeps late callbacks after a stop from re-creating a status entry that
     * stopBannerRotation has just deleted.
     */
    private fun setState(banner: Banner, refreshBannerState: RefreshBannerState) {
        if (subscriptionsRepository.get(banner.id) != null) {
            refreshBannerStatusRepository.set(banner.id, refreshBannerState)
            eventBus.onNext(
                BannerRefreshUpdateStatus(
                    bannerId = banner.id, refreshStatus = refreshBannerState.refreshBannerStatus
                )
            )
        }
    }

    /**
     * Stops every banner currently registered in the disposable repository.
     */
    fun stopAllBannerRotations() {
        subscriptionsRepository.getAllEntries().forEach { (_, bannerDisposable) ->
            stopBannerRotation(bannerDisposable)
        }
    }

    fun stopBannerRotationForBanner(banner: Banner) {
        log.debug("stopping banner rotation", mapOf("type" to LogType.DISPLAY))
        subscriptionsRepository.get(banner.id)?.let { bannerDisposable ->
            stopBannerRotation(bannerDisposable)
        } ?: log.debug("tried to stop a non-existent banner")
    }

    /**
     * Does nothing, and leaves the disposable entry in place, when the status repository has no
     * entry for the banner.
     */
    private fun stopBannerRotation(bannerDisposable: BannerDisposable) {
        val (banner, BannerPreloadTransaction, compositeDisposable) = bannerDisposable
        val key = banner.id
        if (refreshBannerStatusRepository.existsKey(key)) {
            val (refreshBannerStatus) = refreshBannerStatusRepository.get(key)
            // A banner stopped while still in InitialState is reported as a failed display with
            // BANNER_STOPPED_ROTATION and as a missed opportunity.
            if (refreshBannerStatus == InitialState) {
                eventBus.onNext(
                    BannerPreloadTransaction.toDisplayFailedEvent(
                        DisplayFailedReason.BANNER_STOPPED_ROTATION
                    )
                )
                eventBus.onNext(BannerPreloadTransaction.toMissedOpportunityEvent())
            }
            // Pending timers and loads are disposed before the view is removed and both repository
            // entries are deleted. After that, any callback that still arrives finds no entry and
            // returns.
            compositeDisposable.clear()
            banner.removeBannerView()
            subscriptionsRepository.delete(key)
            refreshBannerStatusRepository.delete(key)
        }
    }
}
