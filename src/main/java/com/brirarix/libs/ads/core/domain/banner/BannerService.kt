/*
 * Starts and stops banner rotation for each Banner, but only when the ads config enables the
 * banner ad type. A start request runs on the computation scheduler. It stops any rotation already
 * tied to that banner and builds a preload transaction. It then checks two compliance policies: a
 * rejection is reported as a failed display opportunity, while passing registers a
 * BannerDisposable under the banner id and hands control to the strategy. That repository of
 * BannerDisposables is the shared state. A stop clears a banner's subscriptions, removes its
 * views, deletes the entry and tells the strategy, while going to the background only clears
 * subscriptions.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.eldatec.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposable
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposableRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.brirarix.libs.ads.core.domain.toDisplayFailedEvent
import com.brirarix.libs.ads.core.domain.toDisplayOpportunityEvent
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class BannerService(
        private val getAdsConfig: GetAdsConfig,
        private val policyComplianceService: PolicyComplianceService,
        private val eventBus: EventBus,
        private val waterfall: Waterfall,
        private val uuidGenerator: UUIDGenerator,
        private val timer: Timer,
        private val domainEventNotifier: Observable<DomainEvent>,
        private val subscriptionsRepository: BannerDisposableRepository,
        private val auctionRoutinesRepository: AuctionRoutinesRepository,
        private val noAdAvailableService: NoAdAvailableService,
        private val bannerStrategy: BannerStrategy
) {

    private val log = Logger(BannerService::class, LoggingPackage.DISPLAY)

    /**
     * The config is fetched through getAdsConfig on every call rather than being kept in a field.
     */
    private fun bannersEnabled() =
            getAdsConfig().adTypeEnabled(AdType.BANNER)

    /**
     * Each call gets a new opportunity id and request timestamp; only the first waterfall
     * definition is used, or null when the waterfall has none.
     */
    private fun createTransaction(location: String) =
            BannerPreloadTransaction(
                    opportunityId = uuidGenerator.next(),
                    waterfallDefinition = waterfall.definitions.firstOrNull(),
                    waterfall = waterfall,
                    auctionRoutinesRepository = auctionRoutinesRepository,
                    requestTimestamp = timer.currentTimeMillis(),
                    location = location,
                    requestTimeout = getAdsConfig().getCacheTimeOutForAdType(AdType.BANNER),
                    noAdAvailableService = noAdAvailableService
            )

    /**
     * Tears down one banner in this order: its Rx subscriptions, then its ad views, then its
     * repository entry, and finally the strategy's own cleanup for the same BannerDisposable.
     */
    private fun stopBannerRotation(bannerDisposable: BannerDisposable) {
        val (banner, _, disposable) = bannerDisposable

        val id = banner.id

        disposable.clear()
        banner.removeBannerView()
        subscriptionsRepository.delete(id)
        bannerStrategy.stopBannerRotation(bannerDisposable)
    }

    /**
     * Listens only for the app about to enter the background. Every registered banner then has its
     * subscriptions cleared, but its repository entry is kept, so a later stop still finds it.
     * Nothing here restarts rotation when the app returns.
     */
    fun start() {
        if (bannersEnabled()) {
            log.debug("initializing banner rotation service", mapOf("type" to LogType.CACHE))
            val disposable = domainEventNotifier
                .subscribe {
                    if (it is LifeCycleEvent
                            && it.state == LifeCycleState.willEnterBackground) {
                        log.debug("pausing banners", mapOf("type" to LogType.CACHE))

                        subscriptionsRepository.getAllEntries().forEach { (_, bd) ->
                            bd.compositeDisposable.clear()
                        }
                    }
                }

            // The subscription is held in RxUtils' shared subscriptions rather than returned to
            // the caller.
            RxUtils.addToSubscriptions(disposable)
        }
    }

    fun startBannerRotation(
            location: String,
            banner: Banner
    ) {
        if (bannersEnabled()) {
            // Deferred work that runs only when subscribed below. Stopping the banner first means
            // a second start for the same banner replaces its old rotation instead of running two
            // at once.
            val startRotation = Completable.create { emitter ->
                stopBannerRotationForBanner(banner)

                val transaction = createTransaction(location)

                // When ads are disabled by policy, the opportunity and its failure are still
                // reported with the rejection's reason, and the stream completes without rotating;
                // any other result falls through.
                when (val adsEnabledResult = policyComplianceService.adsEnabled(AdType.BANNER)) {
                    is ShowAdPolicyReject -> {
                        eventBus.onNext(transaction.toDisplayOpportunityEvent())
                        eventBus.onNext(transaction.toDisplayFailedEvent(adsEnabledResult.displayFailedReason))
                        emitter.onComplete()
                        return@create
                    }
                }

                // Second gate, checked only after adsEnabled passes, with the same reporting and
                // early completion on rejection.
                when (val shouldShowAdResult = policyComplianceService.shouldShowAd(AdType.BANNER, false)) {
                    is ShowAdPolicyReject -> {
                        eventBus.onNext(transaction.toDisplayOpportunityEvent())
                        eventBus.onNext(transaction.toDisplayFailedEvent(shouldShowAdResult.displayFailedReason))
                        emitter.onComplete()
                        return@create
                    }
                }
                // The entry is stored before the strategy starts, so a stop that comes during
                // startup can find and clear it.
                val disposable = BannerDisposable(banner, transaction, CompositeDisposable())
                subscriptionsRepository.set(banner.id, disposable)

                // The strategy gets this banner's own CompositeDisposable, which a later stop or a
                // background event clears.
                bannerStrategy.startBannerRotation(banner, transaction, disposable.compositeDisposable)
            }

            val subscription = RxUtils.runOnComputationReturnsOnComputation(startRotation)
                    .subscribe()

            RxUtils.addToSubscriptions(subscription)
        }
    }

    /**
     * Stops every registered banner through the same teardown as a single stop.
     */
    fun stopAllBannerRotations() {
        subscriptionsRepository.getAllEntries().forEach { (_, bd) ->
            stopBannerRotation(bd)
        }
    }

    fun stopBannerRotationForBanner(banner: Banner) {
        log.debug("stopping banner rotation", mapOf("type" to LogType.DISPLAY))
        // A banner with no entry only produces a log line, so stopping an unregistered or already
        // stopped banner changes nothing.
        subscriptionsRepository.get(banner.id)?.let { disposable ->
            stopBannerRotation(disposable)
        } ?: log.debug("tried to stop a non-existent banner")
    }
}
