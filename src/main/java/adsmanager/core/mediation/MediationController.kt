/*
 * Coordinates ad mediation for the SDK. initialize builds these in order: the MibeFen, APS and
 * Evrovel helpers, the mediation adapter, one full-screen cache controller per lane (interstitial
 * and rewarded), the global banner and the show strategies. It then replays hosted-banner requests
 * queued before it finished. A full-screen show records ready ads into the opportunity and lets
 * StrategySelector pick among every strategy's decision, which a debug-armed behavior may
 * override. FullScreenShowExecutor runs the plan, and its callbacks pause and resume all banners.
 * Most other members read the lanes or banner controllers and return empty, null or false before
 * init.
 */
package adsmanager.core.mediation

import adsmanager.core.adquality.IAdQualityMonitor
import adsmanager.core.adquality.NoOpAdQualityMonitor
import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAdSize
import adsmanager.core.api.BannerPositions
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.AdStrategyBlocks
import adsmanager.core.configuration.BackToBackConfig
import adsmanager.core.configuration.InterstitialPlacementConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.RewardedPlacementConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.debug.BannerAdjustedDebugSnapshot
import adsmanager.core.debug.BannerBidFloorDebugSnapshot
import adsmanager.core.debug.ForcedAdBehavior
import adsmanager.core.debug.SdkDebugHooks
import adsmanager.core.internal.BannerBidFloorCalculator
import adsmanager.core.internal.BidCeilingCalculator
import adsmanager.core.internal.EcpmMultiplierCalculator
import adsmanager.core.internal.IBidCeilingCalculator
import adsmanager.core.internal.IBidFloorCalculator
import adsmanager.core.internal.IEcpmMultiplierCalculator
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.LoadTimelineRecorder
import adsmanager.core.internal.LoadTrigger
import adsmanager.core.mediation.mibefen.MibeFenController
import adsmanager.core.mediation.aps.ApsController
import adsmanager.core.mediation.forceclose.ForceCloseController
import adsmanager.core.mediation.headless.HeadlessMediationAdapter
import adsmanager.core.mediation.evrovel.EvrovelController
import adsmanager.core.mediation.none.NoAdsMediationAdapter
import adsmanager.core.mediation.strategies.BackToBackAdStrategy
import adsmanager.core.mediation.strategies.BannerAdjustedAdStrategy
import adsmanager.core.mediation.strategies.DefaultAdStrategy
import adsmanager.core.mediation.strategies.DurationAdjustedAdStrategy
import adsmanager.core.mediation.strategies.IFullScreenAdStrategy
import adsmanager.core.mediation.strategies.StoreReviewGuard
import adsmanager.core.mediation.strategies.StrategyDecision
import adsmanager.core.mediation.strategies.StrategySelector
import adsmanager.core.mediation.strategies.SwapAdStrategy
import adsmanager.core.mediation.wildMediation.WildMediationAdapter
import adsmanager.core.telemetry.AdsTelemetry
import adsmanager.core.telemetry.NoOpAdsTelemetry
import adsmanager.core.utils.WildLogger

import android.app.Activity
import android.content.ContextWrapper
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Default [IMediationController] implementation.
 *
 * Creates the mediation adapter selected by [WildAdsConfig.mediation], the full-screen cache
 * controllers, the banner controllers and the full-screen strategies, and routes `show` calls
 * through [StrategySelector] (Default → Swap → BackToBack → BannerAdjusted → DurationAdjusted)
 * and [FullScreenShowExecutor].
 */
internal class MediationController(
    private val platformWrapper: IPlatformWrapper,
    private val adsAnalytics: IAnalyticsReporter,
    internal val activity: Activity,
    private val memoryMonitor: IMemoryMonitor,
    private val bidFloorCalculator: IBidFloorCalculator,
    private val bidCeilingCalculator: IBidCeilingCalculator = BidCeilingCalculator(adsAnalytics),
    private val ecpmMultiplierCalculator: IEcpmMultiplierCalculator = EcpmMultiplierCalculator(),
    private val bannerGate: (String) -> AdError?,
    internal val telemetry: AdsTelemetry = NoOpAdsTelemetry,
    private val uiScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
    internal val asyncScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    internal val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
    private val mediationFactories: List<IWildMediationAdapterFactory> = MediationAvailability.installedFactories,
    internal val forceCloseController: ForceCloseController = ForceCloseController(),
    private val currentActivityTracker: CurrentActivityTracker = CurrentActivityTracker(activity.application),
    private val bannerBidFloorCalculator: BannerBidFloorCalculator = BannerBidFloorCalculator(),
    private val evrovelControllerFactory: () -> EvrovelController = { EvrovelController(activity, adsAnalytics) },
    private val createMibeFenController: () -> MibeFenController = {
        MibeFenController(activity, telemetry = telemetry)
    },
    private val adQuality: IAdQualityMonitor = NoOpAdQualityMonitor,
) : IMediationController {

    // Null until initialize resolves it. Callers that need it either throw
    // MediationNotInitialized, log and drop, or fall back to a default.
    private var mediationAdapter: IWildMediationAdapter? = null
    // Built only when mediation is not NONE, and before the adapter, because a factory-built
    // adapter receives it in MediationAdapterDeps.
    private var apsController: ApsController? = null
    // Set only when mediation is not NONE. While it is null, the factory gets no creative guard,
    // and the creative-close simulation and the dashboard launch both return false.
    private var mibeFenController: MibeFenController? = null
    // Started only when mediation is not NONE. Its plan() is handed to both cache controllers, and
    // it also receives config and consent changes.
    private var evrovelController: EvrovelController? = null
    // Interstitial lane, null until initialize. startCachingVideoAds uses this and the rewarded
    // lane being null to decide whether to defer.
    internal var interstitialController: WildFullScreenAdCacheController? = null
    // Rewarded lane, built with the same cache config, load recorder, calculators and guard as the
    // interstitial lane.
    internal var rewardedController: WildFullScreenAdCacheController? = null
    // Global banner. It stays null when the global-banner config is disabled or the adapter
    // returns no banner ad.
    internal var bannerController: BannerController? = null

    // Set when the global banner is enabled but the mediation could not create one.
    @Volatile private var sdkBannerUnavailable: Boolean = false

    // Banners shown in a host-provided container: one [BannerController] per placement,
    // beside [bannerController]. Created by [showHostedBanner]; removed by
    // [destroyHostedBanner] or when the controller reports itself destroyed.
    internal val hostedBanners = ConcurrentHashMap<String, BannerController>()

    // hostedBannersReady, hostedBannersRefusal and pendingHostedBanners change together. The
    // replay snapshots and clears the queue under this lock and shows the banners afterwards,
    // outside it.
    private val hostedBannersLock = Any()

    // Set once initialize has finished; requests before then are queued.
    @Volatile private var hostedBannersReady: Boolean = false
    // Once set by refuseHostedBanners, every later showHostedBanner returns this error instead of
    // queuing or showing. Read and written only under hostedBannersLock.
    private var hostedBannersRefusal: AdError? = null

    /** A `showHostedBanner` call that arrived before the mediation init finished. */
    private class PendingHostedBanner(
        // Weak, so a queued request does not keep the view hierarchy alive.
        val container: WeakReference<ViewGroup>,
        val onError: ((AdError) -> Unit)?,
    )

    // Keyed by placement, so a second request for the same placement before init replaces the
    // first. Insertion order is the replay order.
    private val pendingHostedBanners = LinkedHashMap<String, PendingHostedBanner>()

    // Built last in initialize. showFullScreenAd treats a null value as not initialized.
    private var showExecutor: FullScreenShowExecutor? = null
    // One instance shared by both lanes and by the swap, back-to-back, banner-adjusted and
    // duration-adjusted strategies, so they all see the same guard state.
    private var storeReviewGuard: StoreReviewGuard? = null
    // Replaced on every onConfigurationChanged, even before the adapter exists.
    private var adsConfig: WildAdsConfig? = null
    // The order StrategySelector receives the decisions in: default, swap, back-to-back,
    // banner-adjusted, duration-adjusted.
    private var adStrategies: List<IFullScreenAdStrategy>? = null
    // Also kept apart from adStrategies so bannerAdjustedDebugSnapshot can call preview on it
    // directly.
    private var bannerAdjustedStrategy: BannerAdjustedAdStrategy? = null
    // Kept separately for the same reason: its interstitial preview feeds the debug snapshot.
    private var durationAdjustedStrategy: DurationAdjustedAdStrategy? = null
    private var adsDelegate: IAdsDelegate? = null
    // Set by startCachingVideoAds when neither lane exists yet. initialize reads it to start both
    // caches once they are built.
    private var videoCachingRequestedBeforeInit: Boolean = false
    // Shared by both full-screen controllers; read by [getLoadTimeline].
    private val loadTimelineRecorder = LoadTimelineRecorder()
    // Host hook invoked when either full-screen controller caches an ad.
    private var fullScreenAdCachedListener: () -> Unit = {}

    // The app metadata attached by the host, forwarded to factory-built mediation adapters.
    private var metadata: IWildAdsMetadata? = null

    // Filled in by [preInitializeWebView].
    internal var userAgent: String? = null

    // The last positions passed to showBanner, cleared by hideBanner. initialize hands them to the
    // global banner and, when automatic display is off, shows the banner with them.
    private var bannerPreferredPositions: BannerPositions? = null

    // Launched on the main scope at construction. initialize awaits the warm-up again, and that
    // call returns early once userAgent holds a value.
    init {
        // Warm up the WebView in the background.
        uiScope.launch { preInitializeWebView() }
    }

    /**
     * Resolves the activity hosting [container]: the first Activity in its context chain, else
     * the foreground activity, else the activity this controller was built with.
     */
    private fun activityOf(container: ViewGroup): Activity {
        // Walks the context chain: each step unwraps baseContext, and a non-wrapper yields null,
        // which ends the sequence. For a view inflated with a themed wrapper around an Activity,
        // the Activity is the second element and is returned.
        return generateSequence(container.context) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<Activity>()
            .firstOrNull()
            ?: currentActivityTracker.getForegroundActivity()
            ?: activity
    }

    /**
     * Applies the debug-armed forced ad behavior, if any, to the selected decision. The ready
     * set and the configured priority come from the lane the show serves.
     */
    private fun applyArmedAdBehavior(
        selected: StrategyDecision?,
        adOpportunity: AdOpportunityParams,
        interstitialController: WildFullScreenAdCacheController,
        rewardedController: WildFullScreenAdCacheController,
    ): StrategyDecision? {
        // NONE means no debug override, so the strategy's pick stands unchanged.
        val armed = SdkDebugHooks.armedAdBehavior
        if (armed == ForcedAdBehavior.NONE) return selected
        val placementType = adOpportunity.placementAdType
        // The serving lane follows the placement type. Any placement type other than REWARDED is
        // served from the interstitial lane.
        val serving = if (placementType == AdType.REWARDED) rewardedController else interstitialController
        val other = if (placementType == AdType.REWARDED) interstitialController else rewardedController
        val config = adsConfig?.getFullscreenSpecificConfig(adOpportunity.placementId, placementType)
        // Without a placement config, back-to-back is treated as enabled for planning.
        val backToBack = config?.backToBackConfig ?: BackToBackConfig(true)
        // The planner gets both lanes' candidates in priority order and decides whether the armed
        // behavior can apply to this show.
        val outcome = ForcedAdBehaviorPlanner.plan(
            armed,
            placementType,
            selected,
            serving.orderedCandidatesAds,
            other.orderedCandidatesAds,
            backToBack,
        )
        val placementLabel = "placement=${adOpportunity.placementId} ad_type=$placementType"
        // Applied replaces the decision. Skipped keeps the selected one and records the reason for
        // the debug UI. A null outcome keeps the selection without logging.
        return when (outcome) {
            is ForcedAdBehaviorPlanner.Outcome.Applied -> {
                SdkDebugHooks.lastForcedAdBehaviorOutcome =
                    "${armed.label} applied to ${adOpportunity.placementId} ($placementType)"
                WildLogger.log("[Debug] forced ad behavior applied behavior=${armed.name} $placementLabel", LogLevel.INFO)
                outcome.decision
            }
            is ForcedAdBehaviorPlanner.Outcome.Skipped -> {
                SdkDebugHooks.lastForcedAdBehaviorOutcome =
                    "${armed.label} not applicable: ${outcome.reason} at " +
                        "${adOpportunity.placementId} ($placementType)"
                WildLogger.log(
                    "[Debug] forced ad behavior not applicable " +
                        "behavior=${armed.name} $placementLabel reason=${outcome.reason}",
                    LogLevel.WARNING,
                )
                selected
            }
            null -> selected
        }
    }

    // Builds in a fixed order: helpers, adapter, cache config, bid ceiling, adapter init, lanes,
    // global banner, hosted-banner replay, impression observer, strategies, executor. It throws
    // MediationNotAvailable when no installed factory matches a mediation without a built-in
    // adapter. Nothing after the adapter step is then built, so members keep reporting not
    // initialized.
    @Throws(AdError.MediationNotAvailable::class)
    override suspend fun initialize(adsConfig: WildAdsConfig, adsDelegate: IAdsDelegate?) {
        this.adsConfig = adsConfig
        this.adsDelegate = adsDelegate

        // With MediationId.NONE, the WebView warm-up, MibeFen, APS and Evrovel are skipped.
        // mibeFenController stays null, so the factory receives no guard.
        if (adsConfig.mediation != MediationId.NONE) {
            // Awaited here, unlike the launch at construction, so the warm-up has finished before
            // the adapter is created unless userAgent was already set.
            preInitializeWebView()
            // Stored in the field before start, so the factory's guard lookup and later config
            // changes reach this same instance.
            val harbr = createMibeFenController().also { mibeFenController = it }
            // Passed as a lambda, so the analytics read the MibeFen session params each time
            // rather than once.
            adsAnalytics.setMibeFenParams { harbr.getSessionAnalyticsParams() }
            // Start runs only when a MibeFen config is present, and it runs on the main
            // dispatcher.
            adsConfig.mibeFenConfig?.let { harbrConfig ->
                withContext(Dispatchers.Main) {
                    harbr.start(harbrConfig, adsConfig.mediation)
                }
            }

            // APS and MibeFen are set up before createMediationAdapter because the factory
            // receives apsController and the MibeFen guard in MediationAdapterDeps.
            apsController = ApsController(context = activity, telemetry = telemetry).also { controller ->
                controller.initialize(adsConfig, adsConfig.mediation)
            }
            // Evrovel starts before the adapter exists. Its plan is read only after
            // adapter.initialize, just before the lanes are built.
            evrovelController = evrovelControllerFactory().also { it.start(adsConfig) }
            // Creative checks must be ready before the mediation adapter is created.
            harbr.awaitReady()
        }

        // Throws here for an unavailable mediation, leaving the lanes, banners, strategies and
        // executor null.
        val adapter = createMediationAdapter(adsConfig)
        mediationAdapter = adapter
        adsAnalytics.setMediationAdapter(adapter)

        // One resolved cache config is shared by both lanes. It takes the adapter id, so it can
        // only be resolved after the adapter exists.
        val cacheConfig = CacheConfigValidator.resolve(adsConfig, adapter.id, adsAnalytics)

        // The ceiling calculator gets the config and then the mediation id, both before any lane
        // or banner can ask it for a ceiling.
        bidCeilingCalculator.onConfigurationChanged(adsConfig)
        bidCeilingCalculator.onMediationResolved(adapter.id)

        // The adapter is initialized before any ad objects are requested from it for the lanes and
        // the banner.
        adapter.initialize()

        val evrovelPlan = evrovelController?.plan()
        val guard = StoreReviewGuard(adsConfig)
        storeReviewGuard = guard
        // The onAdCached lambda reads fullScreenAdCachedListener at call time, so a listener set
        // after init still fires for either lane.
        val interstitial = WildFullScreenAdCacheController(
            adapter.createInterstitialAds(), bidFloorCalculator, bidCeilingCalculator, AdType.INTERSTITIAL,
            adsConfig, adapter.id, adsAnalytics, memoryMonitor, adsDelegate, lifecycleOwner, asyncScope,
            cacheConfig = cacheConfig,
            loadEventListener = loadTimelineRecorder,
            ecpmMultiplierCalculator = ecpmMultiplierCalculator,
            storeReviewGuard = guard,
            evrovelPlan = evrovelPlan,
            onAdCached = { fullScreenAdCachedListener() },
        )
        interstitialController = interstitial
        val rewarded = WildFullScreenAdCacheController(
            adapter.createRewardedAds(), bidFloorCalculator, bidCeilingCalculator, AdType.REWARDED,
            adsConfig, adapter.id, adsAnalytics, memoryMonitor, adsDelegate, lifecycleOwner, asyncScope,
            cacheConfig = cacheConfig,
            loadEventListener = loadTimelineRecorder,
            ecpmMultiplierCalculator = ecpmMultiplierCalculator,
            storeReviewGuard = guard,
            evrovelPlan = evrovelPlan,
            onAdCached = { fullScreenAdCachedListener() },
        )
        rewardedController = rewarded

        // Replays a startCachingVideoAds call made before the lanes existed, using the same
        // trigger a post-init call uses.
        if (videoCachingRequestedBeforeInit) {
            val trigger = LoadTrigger.MANUAL_CACHE_START
            interstitial.startCache(trigger)
            rewarded.startCache(trigger)
        }

        // The global banner uses the fixed key global-banner both for its config and for the
        // banner gate.
        val globalBannerConfig = adsConfig.getSpecificBannerConfig("global-banner")
        if (globalBannerConfig.enabled) {
            val bannerAd = adapter.createBannerAd()
            if (bannerAd != null) {
                // Built with the foreground activity when one is known. Its lambdas read the gate,
                // the foreground activity and whether a full-screen ad is on screen at each check,
                // not once here.
                bannerController = BannerController(
                    bannerAd,
                    adsAnalytics,
                    adsConfig,
                    currentActivityTracker.getForegroundActivity() ?: activity,
                    memoryMonitor,
                    bidCeilingCalculator,
                    adapter.id,
                    bannerPreferredPositions,
                    adsDelegate,
                    { bannerGate("global-banner") },
                    { currentActivityTracker.getForegroundActivity() },
                    { isShowingFullScreenAd },
                    scope = asyncScope,
                    bannerBidFloorCalculator = bannerBidFloorCalculator,
                    adQuality = adQuality,
                )
                // With automatic display off, the banner is shown at init only if showBanner had
                // already stored positions.
                if (!globalBannerConfig.enableAutomaticDisplay) {
                    bannerPreferredPositions?.let { positions -> bannerController?.showBanner(positions) }
                }
            }
            // Flagged only when the config enabled the banner. When the banner is disabled, the
            // flag stays false and showBanner returns null without showing anything.
            sdkBannerUnavailable = bannerController == null
        }

        // The ready flag is set and the queue drained in one locked step. A concurrent
        // showHostedBanner therefore either lands in this snapshot or sees ready and shows
        // directly.
        val pending = synchronized(hostedBannersLock) {
            hostedBannersReady = true
            pendingHostedBanners.toMap().also { pendingHostedBanners.clear() }
        }
        // Replayed outside the lock, so banner creation and host onError callbacks do not run
        // while holding it.
        replayPendingHostedBanners(pending)

        AdStrategyBlocks.warnUnrecognizedTokens(adsConfig.adNetworksBlockedFromStrategies)
        ImpressionSessionTracker.configureBannerBasis(adsConfig.costAdjustedConfig)
        // Impression observation is started on the main dispatcher.
        withContext(Dispatchers.Main) { observeImpressions(this@MediationController) }
        adStrategies = listOf(
            DefaultAdStrategy(adsConfig, interstitial, rewarded),
            SwapAdStrategy(adsConfig, interstitial, rewarded, guard),
            BackToBackAdStrategy(adsConfig, interstitial, rewarded, guard),
            BannerAdjustedAdStrategy(adsConfig, interstitial, rewarded, guard).also { bannerAdjustedStrategy = it },
            DurationAdjustedAdStrategy(adsConfig, interstitial, rewarded, guard).also { durationAdjustedStrategy = it },
        )
        // Built last, so a non-null executor in showFullScreenAd also means the lanes and
        // strategies were built.
        showExecutor = FullScreenShowExecutor(
            activity, adsConfig, adsAnalytics, adsDelegate,
            forceCloseController = forceCloseController,
            determineFullscreenAdActivity = { currentActivityTracker.getCurrentActivity() },
            adQuality = adQuality,
        )
    }

    // Before init this reports LEVEL_PLAY rather than null.
    override val mediationId: MediationId
        get() = mediationAdapter?.id ?: MediationId.LEVEL_PLAY

    // The interstitial label wins. The dash appears only when neither lane exists.
    override val loadBehavior: String get() =
        interstitialController?.loadBehaviorLabel()
            ?: rewardedController?.loadBehaviorLabel()
            ?: "—"

    // Interstitial snapshots come first, then rewarded ones. The list is empty before init.
    override val loadStateSnapshots: List<AdUnitLoadStateSnapshot> get() =
        (interstitialController?.getLoadStateSnapshots().orEmpty() +
            rewardedController?.getLoadStateSnapshots().orEmpty())

    override val loadTimeline: List<LoadTimelineRecorder.Entry> get() = loadTimelineRecorder.snapshot()

    override val interstitialAdUnitIds: List<String>
        get() = interstitialController?.getAdUnitIds().orEmpty()

    override val rewardedAdUnitIds: List<String>
        get() = rewardedController?.getAdUnitIds().orEmpty()

    // False before init, for an unknown ad unit id, or when the unit exists but is not ready.
    override fun isInterstitialAdUnitLoaded(adUnitId: String): Boolean {
        val ads = interstitialController?.ads ?: return false
        val ad = ads.find { it.adUnitConfig.adUnitId == adUnitId }
        return ad?.isReady == true
    }

    override fun isRewardedAdUnitLoaded(adUnitId: String): Boolean {
        val ads = rewardedController?.ads ?: return false
        val ad = ads.find { it.adUnitConfig.adUnitId == adUnitId }
        return ad?.isReady == true
    }

    // Unknown ad unit ids are created on demand from the adapter. The load is launched on
    // asyncScope, so this returns before loading starts.
    override fun loadInterstitialAdUnit(adUnitId: String) {
        val adapterReference = mediationAdapter
        val controller = interstitialController
        if (adapterReference == null || controller == null) throw AdError.MediationNotInitialized()
        // Ensure the ad unit exists in the controller
        val existingAd = controller.ads.find { it.adUnitConfig.adUnitId == adUnitId }
        if (existingAd == null) {
            // Create a new ad unit via the mediation adapter and add it to the controller
            try {
                // A NullPointerException from the adapter is taken to mean the id is absent from
                // the config and is rethrown as IncompatibleConfig.
                controller.addToAdsList(adapterReference.createInterstitialAd(adUnitId))
            } catch (_: NullPointerException) {
                throw AdError.IncompatibleConfig(errorMessage = "Ad unit not found in config")
            }
        }
        // Launched only after the unit is in the list, so loadSpecificAdUnit can find it.
        asyncScope.launch { controller.loadSpecificAdUnit(adUnitId) }
    }

    // Same steps as loadInterstitialAdUnit, using the rewarded lane and the adapter's
    // createRewardedAd.
    override fun loadRewardedAdUnit(adUnitId: String) {
        val adapterReference = mediationAdapter
        val controller = rewardedController
        if (adapterReference == null || controller == null) throw AdError.MediationNotInitialized()
        // Ensure the ad unit exists in the controller
        val existingAd = controller.ads.find { it.adUnitConfig.adUnitId == adUnitId }
        if (existingAd == null) {
            // Create a new ad unit via the mediation adapter and add it to the controller
            try {
                controller.addToAdsList(adapterReference.createRewardedAd(adUnitId))
            } catch (_: NullPointerException) {
                throw AdError.IncompatibleConfig(errorMessage = "Ad unit not found in config")
            }
        }
        asyncScope.launch { controller.loadSpecificAdUnit(adUnitId) }
    }

    // The config and the two static settings update even before init. Everything else needs the
    // adapter and updates in order: calculators and helpers first, then the adapter, lanes, guard,
    // banners, strategies and executor.
    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
        AdStrategyBlocks.warnUnrecognizedTokens(newConfig.adNetworksBlockedFromStrategies)
        ImpressionSessionTracker.configureBannerBasis(newConfig.costAdjustedConfig)
        val adapter = mediationAdapter ?: return  // config swap requires initialized SDK
        bidCeilingCalculator.onConfigurationChanged(newConfig)
        apsController?.onConfigurationChanged(newConfig)
        evrovelController?.onConfigurationChanged(newConfig)
        mibeFenController?.onConfigurationChanged(newConfig)
        adapter.onConfigurationChanged(newConfig)
        interstitialController?.onConfigurationChanged(newConfig)
        rewardedController?.onConfigurationChanged(newConfig)
        storeReviewGuard?.onConfigurationChanged(newConfig)
        applyBannerConfig(newConfig)
        adStrategies?.forEach { it.onConfigurationChanged(newConfig) }
        showExecutor?.onConfigurationChanged(newConfig)
    }

    override fun onConsentChanged() {
        // Fan out to the mediation adapter and to the separately managed Evrovel controller.
        mediationAdapter?.onConsentChanged()
        evrovelController?.onConsentChanged()
    }

    // Read only when initialize builds a factory adapter, so metadata set afterwards does not
    // reach the adapter already created.
    override fun setMetadata(metadata: IWildAdsMetadata) {
        this.metadata = metadata
    }

    // Replaces any earlier listener. The lanes call it through a lambda, so the new listener takes
    // effect at once.
    override fun setOnFullScreenAdCached(listener: () -> Unit) {
        fullScreenAdCachedListener = listener
    }

    /**
     * Builds a fresh [IWildMediationAdapter] for [config]'s selected mediation.
     *
     * [MediationId.HEADLESS], [MediationId.TEST_MEDIATION] and [MediationId.NONE] have built-in
     * adapters. Everything else looks up the [IWildMediationAdapterFactory] matching
     * [MediationId] from [mediationFactories] and lets it build the adapter.
     */
    @Throws(AdError.MediationNotAvailable::class)
    private fun createMediationAdapter(config: WildAdsConfig): IWildMediationAdapter =
        when (config.mediation) {
            // Built-in adapter for HEADLESS, which also gets asyncScope.
            MediationId.HEADLESS -> {
                HeadlessMediationAdapter(config, memoryMonitor, adsAnalytics, activity, asyncScope)
            }
            MediationId.TEST_MEDIATION -> {
                WildMediationAdapter(config, memoryMonitor, adsAnalytics, activity)
            }
            // NONE gets an adapter that serves no ads. The helper controllers were skipped for it
            // in initialize.
            MediationId.NONE -> NoAdsMediationAdapter()
            else -> {
                // The first installed factory whose id matches is used. With no match, initialize
                // fails with the mediation's name.
                val factory = mediationFactories.firstOrNull { it.id == config.mediation }
                    ?: throw AdError.MediationNotAvailable(config.mediation.name)
                // The adapter gets the foreground activity when one is known, else the activity
                // this controller was built with.
                factory.create(
                    MediationAdapterDeps(
                        config,
                        memoryMonitor,
                        currentActivityTracker.getForegroundActivity() ?: activity,
                        adsAnalytics,
                        platformWrapper,
                        metadata,
                        apsController,
                        telemetry,
                        // The creative guard of MibeFen, when it was set up.
                        mibeFenController?.guard(),
                    )
                )
            }
        }

    // Runs the top-level warm-up on asyncScope's dispatcher, or on Default when that scope's
    // context has none. It is skipped once userAgent holds a value.
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun preInitializeWebView() {
        if (userAgent != null) return
        withContext(asyncScope.coroutineContext[CoroutineDispatcher.Key] ?: Dispatchers.Default) {
            preInitializeWebView(this@MediationController)
        }
    }

    private fun applyBannerConfig(newConfig: WildAdsConfig) {
        // Propagate the new config to every live banner: the core [bannerController] and each
        // hosted one.
        bannerController?.onConfigurationChanged(newConfig)
        for (controller in hostedBanners.values) {
            controller.onConfigurationChanged(newConfig)
        }
    }

    // Tells every live banner, global and hosted, that a full-screen ad is displayed. It pairs
    // with resumeBannersAfterFullScreenAd in the show callbacks.
    private fun pauseBannersBehindFullScreenAd() {
        bannerController?.onFullScreenAdDisplayed()
        for (controller in hostedBanners.values) {
            controller.onFullScreenAdDisplayed()
        }
    }

    // Undoes the pause for every live banner. It runs on close and on a failed display.
    private fun resumeBannersAfterFullScreenAd() {
        bannerController?.onFullScreenAdDismissed()
        for (controller in hostedBanners.values) {
            controller.onFullScreenAdDismissed()
        }
    }

    // Returns AdNotReady only when an enabled global banner could not be created. Otherwise it
    // stores the positions, even before init so initialize can use them, and returns null.
    override fun showBanner(positions: BannerPositions): AdError? {
        if (sdkBannerUnavailable) {
            return AdError.AdNotReady()
        }
        bannerPreferredPositions = positions
        bannerController?.showBanner(positions)
        return null
    }

    // Clearing the positions also stops initialize from showing the banner later.
    override fun hideBanner() {
        bannerPreferredPositions = null
        bannerController?.hideBanner()
    }

    // Affects only the global banner and, unlike hideBanner, keeps bannerPreferredPositions.
    override fun destroyBanner() {
        bannerController?.destroyBanner()
    }

    // Reevaluates the global banner and each hosted one.
    override fun reevaluateBanner() {
        bannerController?.reevaluateBanner()
        for (controller in hostedBanners.values) controller.reevaluateBanner()
    }

    // Prefers an ad unit no hosted banner is using yet, else the first one.
    private fun pickHostedBannerAdUnit(adapter: IWildMediationAdapter): String? {
        // Example: with ids a and b and a hosted banner on a, b is returned. With banners on both,
        // a is reused. With no ids, the result is null.
        val hostedBannerAdUnitIds = adapter.hostedBannerAdUnitIds
        val inUse = hostedBanners.values.mapTo(HashSet()) { it.adUnitId }
        return hostedBannerAdUnitIds.firstOrNull { it !in inUse } ?: hostedBannerAdUnitIds.firstOrNull()
    }

    // Returns null when the banner is shown or queued, else the refusal error. Checks run in
    // order: global refusal, pre-init queue, explicitly disabled placement, then reuse or creation
    // of the placement's controller and show.
    override fun showHostedBanner(placementId: String, container: ViewGroup, onError: ((AdError) -> Unit)?): AdError? {
        val mediation = mediationAdapter
        val config = adsConfig

        // A display request before the init finishes is queued, not dropped. The check and the
        // store happen under the same lock the replay drains on.
        val refusal: AdError?
        val queued: Boolean
        synchronized(hostedBannersLock) {
            refusal = hostedBannersRefusal
            // Queued while the ready flag is off or the adapter or config read above was still
            // null. A stored refusal prevents queuing.
            queued = refusal == null && (!hostedBannersReady || mediation == null || config == null)
            if (queued) {
                pendingHostedBanners[placementId] = PendingHostedBanner(WeakReference(container), onError)
            }
        }

        // A stored refusal wins over queuing, so requests after refuseHostedBanners are reported
        // rather than stored.
        if (refusal != null) return refuseHostedBanner(placementId, refusal)

        // Queued requests get null now. Any failure reaches them later through onError during the
        // replay.
        if (queued || mediation == null || config == null) return null

        // A placement with no entry is allowed. Only an explicit enabled=false refuses it.
        val perPlacementConfig = config.bannerPlacementConfigs[placementId]
        if (perPlacementConfig?.enabled == false) {
            return refuseHostedBanner(placementId, AdError.DisabledPlacement())
        }

        // Resolved before taking the lock, and used both to build a new controller and to show.
        val hostActivity = activityOf(container)

        // Lookup and creation happen under one lock, so two concurrent calls for the same
        // placement build only one controller.
        val slot = synchronized(hostedBannersLock) {
            hostedBanners[placementId] ?: run {
                val adUnitId = pickHostedBannerAdUnit(mediation)
                // No hosted ad unit, or a null banner ad from the adapter, refuses with
                // IncompatibleConfig at warning level and returns from showHostedBanner straight
                // out of the lock block.
                val bannerAd = adUnitId?.let {
                    mediation.createBannerAd(
                        it,
                        perPlacementConfig?.bannerFormat,
                        perPlacementConfig?.adaptiveBanner ?: false,
                    )
                } ?: return refuseHostedBanner(
                    placementId,
                    AdError.IncompatibleConfig(errorMessage = "no banner ad unit for a hosted banner"),
                    LogLevel.WARNING,
                )
                // A hosted controller gets no preferred positions and a gate for its own
                // placement. A non-positive configured height is passed as null.
                BannerController(
                    bannerAd,
                    adsAnalytics,
                    config,
                    hostActivity,
                    memoryMonitor,
                    bidCeilingCalculator,
                    mediation.id,
                    null,
                    adsDelegate,
                    { bannerGate(placementId) },
                    scope = asyncScope,
                    placementId = placementId,
                    container = container,
                    hostedHeightDp = perPlacementConfig?.bannerHeightDp?.takeIf { it > 0.0 },
                    onHostDestroyed = { destroyed: BannerController ->
                        if (hostedBanners.remove(placementId, destroyed)) {
                            // The two-argument remove succeeds only when the map still holds this
                            // exact controller. A newer controller for the same placement is left
                            // alone, and this cleanup runs at most once.
                            destroyed.destroyBanner()
                            destroyed.release()
                        }
                    },
                    adQuality = adQuality,
                ).also { hostedBanners[placementId] = it }
            }
        }

        // Also reshows an existing controller, possibly in a different container or activity.
        slot.showHosted(container, hostActivity)
        return null
    }

    // Also drops a queued request, so a hide before init cancels the later replay.
    override fun hideHostedBanner(placementId: String) {
        synchronized(hostedBannersLock) { pendingHostedBanners.remove(placementId) }
        hostedBanners[placementId]?.hideBanner()
    }

    // Removed from the map before being destroyed, so a later showHostedBanner builds a new
    // controller.
    override fun destroyHostedBanner(placementId: String) {
        synchronized(hostedBannersLock) { pendingHostedBanners.remove(placementId) }
        hostedBanners.remove(placementId)?.also {
            it.destroyBanner()
            it.release()
        }
    }

    // Stores the error so every later request is refused. Queued requests are drained under the
    // lock and answered outside it through their onError, each also logged and reported.
    override fun refuseHostedBanners(error: AdError) {
        val pending = synchronized(hostedBannersLock) {
            hostedBannersRefusal = error
            pendingHostedBanners.toMap().also { pendingHostedBanners.clear() }
        }
        for ((placementId, request) in pending) {
            request.onError?.invoke(refuseHostedBanner(placementId, error))
        }
    }

    // Size of the global banner only. Hosted banners are queried per placement below.
    override val displayedBannerSize: BannerAdSize? get() = bannerController?.displayedBannerSize

    override fun getDisplayedHostedBannerSize(placementId: String): BannerAdSize? =
        hostedBanners[placementId]?.displayedBannerSize

    /** Logs and reports a hosted banner that is not shown, and returns [error]. */
    private fun refuseHostedBanner(placementId: String, error: AdError, logLevel: LogLevel = LogLevel.DEBUG): AdError {
        WildLogger.log("[Banner] hosted banner not shown placement=$placementId reason=${error.message}", logLevel)
        adsAnalytics.bannerViewOpportunityFail(BannerViewOpportunity(placementId), error)
        return error
    }

    // Runs after the build; each queued request re-reads the gate at replay time.
    private fun replayPendingHostedBanners(pending: Map<String, PendingHostedBanner>) {
        for ((placementId, show) in pending) {
            // A container already garbage-collected drops the request with only a debug log and no
            // onError call.
            val container = show.container.get() ?: run {
                WildLogger.log(
                    "[Banner] hosted banner request dropped placement=$placementId reason=container_collected",
                    LogLevel.DEBUG,
                )
                continue
            }

            // The gate is read again at replay time, so a placement gated after it was queued is
            // refused now.
            val live = bannerGate(placementId)
            val onError = show.onError

            if (live != null) {
                onError?.invoke(refuseHostedBanner(placementId, live))
                continue
            }

            // Goes through the normal path now that the ready flag is set. A refusal it returns
            // reaches the queued onError.
            showHostedBanner(placementId, container, onError)?.let { onError?.invoke(it) }
        }
    }

    // Every strategy is evaluated, even ones that will not win. The result is null before init.
    private fun selectStrategy(adOpportunity: AdOpportunityParams): StrategyDecision? {
        val strategies = adStrategies ?: return null
        return StrategySelector.select(strategies.map { it.evaluateStrategy(adOpportunity) }, adOpportunity, adsConfig)
    }

    // A withheld decision counts as a successful view opportunity in analytics, yet the caller
    // gets AdWithheld and no executor runs.
    private fun reportWithheld(
        decision: StrategyDecision,
        adOpportunity: AdOpportunityParams,
        onAdDisplayed: (AdError?, AdOpportunityParams) -> Unit,
    ) {
        adOpportunity.insertSelectedStrategyInfo(decision.strategy, decision.revenue)
        WildLogger.log(
            "[Show] withheld placement=${adOpportunity.placementId} ad_type=${adOpportunity.placementAdType}",
            LogLevel.INFO,
        )
        adsAnalytics.viewOpportunitySuccess(adOpportunity)
        onAdDisplayed(AdError.AdWithheld(), adOpportunity)
    }

    // Runs in order: readiness check, opportunity enrichment, selection, debug override, decision
    // analytics, then either withhold, fail or show. The not-initialized and not-ready paths each
    // log a view attempt and a failure before calling onAdDisplayed.
    override fun showFullScreenAd(
            adOpportunity: AdOpportunityParams,
            onAdRewarded: ((AdOpportunityData) -> Unit)?,
            onAdClosed: ((AdOpportunityData) -> Unit)?,
            onAdDisplayed: (AdError?, AdOpportunityParams) -> Unit,
    ) {
        val resolvedInterstitial = interstitialController
        val resolvedRewarded = rewardedController
        val executor = showExecutor

        // Early-out: if infrastructure isn't ready, report failure and bail.
        if (resolvedRewarded == null || resolvedInterstitial == null || adStrategies == null || executor == null) {
            val error = AdError.MediationNotInitialized()
            adsAnalytics.viewAttempt(adOpportunity.getAdsViewParams())
            adsAnalytics.viewFail(error, adOpportunity)
            onAdDisplayed(error, adOpportunity)
            return
        }

        // Ready-ad info is inserted before selection, so the strategies and the decision event see
        // the same snapshot.
        adOpportunity.insertReadyAdsInfo(resolvedInterstitial, resolvedRewarded)
        // Store-review guard fields, set before strategy selection.
        storeReviewGuard?.let { adOpportunity.insertStoreReviewGuardInfo(it) }

        val selected = applyArmedAdBehavior(
            selectStrategy(adOpportunity), adOpportunity,
            resolvedInterstitial, resolvedRewarded,
        )

        if (selected != null) {
            adOpportunity.insertSelectedStrategyInfo(selected.strategy, selected.revenue)
        }
        // Sent for every show that got past the readiness check, including withheld and not-ready
        // outcomes.
        adsAnalytics.viewOpportunityDecision(adOpportunity)

        if (selected != null && selected.withheld) {
            reportWithheld(selected, adOpportunity, onAdDisplayed)
            return
        }

        // A decision without a plan is handled the same as no decision.
        val plan = selected?.plan
        if (selected == null || plan == null) {
            // No plan at all: nothing selectable or nothing loaded.
            adsAnalytics.viewAttempt(adOpportunity.getAdsViewParams())
            adsAnalytics.viewFail(AdError.AdNotReady(), adOpportunity)
            onAdDisplayed(AdError.AdNotReady(), adOpportunity)
            return
        }
        adOpportunity.insertSelectedStrategyInfo(selected.strategy, selected.revenue)

        // The foreground activity presents the ad unless it is the ad underlay; the init
        // activity is the fallback.
        val foreground = currentActivityTracker.getForegroundActivity()?.takeIf { it !is AdUnderlayActivity }
        // An AdUnderlayActivity in front is not used. The init activity then presents, and the log
        // reports INIT_FALLBACK.
        val presenting = foreground ?: activity
        WildLogger.log(
            "[Show] presenting activity=${presenting.javaClass.simpleName} " +
                "source=${if (foreground != null) "FOREGROUND" else "INIT_FALLBACK"}",
            LogLevel.DEBUG,
        )

        // On close, banners resume and the full-screen pause clears before the host callback runs.
        // On display, banners pause only on success.
        executor.show(
            plan,
            { presenting },
            adOpportunity,
            onAdRewarded,
            { data: AdOpportunityData ->
                resumeBannersAfterFullScreenAd()
                ImpressionSessionTracker.setBannerPaused(ImpressionSessionTracker.BannerPause.FULL_SCREEN_AD, false)
                onAdClosed?.invoke(data)
            },
            { error: AdError?, params: AdOpportunityParams ->
                // Banners stay paused while the full-screen ad is displayed.
                if (error == null) {
                    pauseBannersBehindFullScreenAd()
                } else {
                    resumeBannersAfterFullScreenAd()
                }
                // The pause flag follows the outcome: true after a successful display, false after
                // a failed one.
                ImpressionSessionTracker.setBannerPaused(ImpressionSessionTracker.BannerPause.FULL_SCREEN_AD, error == null)
                onAdDisplayed(error, params)
            },
        )
    }

    // True while either lane has an ad on screen. The global banner reads this through its lambda
    // at each check.
    override val isShowingFullScreenAd: Boolean
        get() {
            // Any true value = full screen ad on screen.
            return interstitialController?.isAnyAdOnScreen() == true ||
                    rewardedController?.isAnyAdOnScreen() == true
        }

    // Reports placement readiness when the other lane has a ready ad and the placement allows
    // the fallback or swap, unless the store-review guard forbids that direction.
    override fun isInterstitialAdReady(placementId: String): Boolean {
        // Example: no interstitial ready, a rewarded ad ready, the guard not blocking int-to-rv
        // and the interstitial placement allowing fallback or swap gives true.
        if (isInterstitialAdReady()) return true
        val rvReady = rewardedController?.isAdReady() == true
        val storeReviewBlocked = storeReviewGuard?.blocksSwapFromIntToRv() == true
        // This is the interstitial placement's config. A config of another type, or none, makes
        // the result false.
        val rvConfig = adsConfig
            ?.getFullscreenSpecificConfig(placementId, AdType.INTERSTITIAL) as? InterstitialPlacementConfig
        return rvReady && !storeReviewBlocked && rvConfig?.let { it.enableFallbackToRewarded || it.adTypeSwapConfig.enabled } == true
    }

    override val isRewardedAdCached: Boolean
        get() = rewardedController?.isAdReady() == true

    // Same rule in the other direction: the interstitial lane stands in when the rewarded
    // placement allows fallback or swap and the guard does not block rv-to-int.
    override fun isRewardedAdReady(placementId: String): Boolean {
        if (isRewardedAdCached) return true

        val intReady = interstitialController?.isAdReady() == true
        val storeReviewBlocked = storeReviewGuard?.blocksSwapFromRvToInt() == true
        val intConfig = adsConfig
            ?.getFullscreenSpecificConfig(placementId, AdType.REWARDED) as? RewardedPlacementConfig
        return intReady && !storeReviewBlocked && intConfig?.let { it.enableFallbackToInterstitial || it.adTypeSwapConfig.enabled } == true
    }

    // Null before init.
    override val isStoreReviewGuardOpen: Boolean? get() = storeReviewGuard?.isOpen

    override fun rearmStoreReviewGuard() {
        storeReviewGuard?.rearm()
    }

    // Deferral happens only when both lanes are absent. After init, each existing lane starts with
    // the manual trigger.
    override fun startCachingVideoAds() {
        // Pre-init: remember the call so it replays the moment the controllers exist.
        if (interstitialController == null && rewardedController == null) {
            videoCachingRequestedBeforeInit = true
            return
        }

        interstitialController?.startCache(LoadTrigger.MANUAL_CACHE_START)
        rewardedController?.startCache(LoadTrigger.MANUAL_CACHE_START)
    }

    // Keeps the lane's priority order. Ads without info appear as a default WildAdInfo, so the
    // list length matches the candidates.
    override val prioritizedInterstitialAds: List<WildAdInfo> get() =
        interstitialController?.orderedCandidatesAds.orEmpty().map { ad ->
            ad.adInfo ?: WildAdInfo()
        }

    override val prioritizedRewardedAds: List<WildAdInfo> get() =
        rewardedController?.orderedCandidatesAds.orEmpty().map { ad ->
            ad.adInfo ?: WildAdInfo()
        }

    // Banner ads are not looked up here, so BANNER always gives null, as does an unknown id or a
    // missing lane.
    override fun getSpecificAdInfo(adUnitId: String, adType: AdType): WildAdInfo? {
        val ad = when (adType) {
            AdType.INTERSTITIAL -> interstitialController?.ads?.find { it.adUnitConfig.adUnitId == adUnitId }
            AdType.REWARDED     -> rewardedController?.ads?.find { it.adUnitConfig.adUnitId == adUnitId }
            AdType.BANNER       -> null
        }

        return ad?.adInfo
    }

    override fun simulateCreativeCloseOnNextRewarded(afterMs: Long): Boolean {
        // Returns false unless MibeFen is watching rewarded ads.
        if (mibeFenController?.isWatching(AdType.REWARDED) != true) return false

        val rewardedCtrl = rewardedController ?: return false
        // Only one simulated close may fire: the first ad to claim the shared flag wins.
        val claimed = AtomicBoolean(false)
        // Every ad receives the same claim function. map is used rather than any, so each ad is
        // offered the simulation instead of stopping at the first success.
        val claim = { claimed.compareAndSet(false, true) }
        val ok = rewardedCtrl.ads.map { it.simulateCreativeClose(afterMs, claim) }
        return ok.any { it }
    }

    // Dispatches the simulation on the controller matching the supplied type.
    override fun simulateExpiredReload(adUnitId: String, adType: AdType, fails: Boolean): Boolean {
        // BANNER has no lane here, so the result is false, as it is for an unknown id.
        val controller = when (adType) {
            AdType.INTERSTITIAL -> interstitialController
            AdType.REWARDED     -> rewardedController
            AdType.BANNER       -> null
        }
        return controller?.ads?.find { it.adUnitConfig.adUnitId == adUnitId }
            ?.simulateExpiredReload(fails) ?: false
    }

    // Counts a ready ad not being shown whose revenue meets the minimum. Missing revenue counts as
    // 0.0, so a minimum of 0.0 accepts it. Example: a minimum of 0.5 and a ready ad at 0.7 gives
    // true.
    override fun hasCachedAdWorth(minRevenue: Double): Boolean {
        fun WildFullScreenAdCacheController?.worth() = this?.ads.orEmpty()
            .any { it.isReady && !it.isBeingShown && (it.adInfo?.revenue ?: 0.0) >= minRevenue }
        return interstitialController.worth() || rewardedController.worth()
    }

    // Events sent before init are dropped rather than queued. Adapter exceptions are logged at
    // warning and swallowed, so callers never see them.
    override fun trackAppEvent(eventName: String, params: Map<String, String>) {
        val adapter = mediationAdapter
        if (adapter == null) {
            WildLogger.log("[Mediation] trackAppEvent dropped; the mediation is not initialized yet event=$eventName", LogLevel.DEBUG)
            return
        }

        try {
            adapter.trackAppEvent(eventName, params)
        } catch (t: Throwable) {
            WildLogger.log("[Mediation] trackAppEvent failed event=${eventName} reason=${t.message}", LogLevel.WARNING, t)
        }
    }

    override fun launchCreativeCheckDashboard(): Boolean {
        // False when MibeFen was never set up.
        return mibeFenController?.launchIntegrationDashboard() == true
    }

    // One entry per existing lane, so the list is empty before init.
    override val cacheLimitDebugSnapshots: List<CacheLimitDebugSnapshot> get() =
        listOfNotNull(
            interstitialController?.getCacheLimitDebugSnapshot(),
            rewardedController?.getCacheLimitDebugSnapshot(),
        )

    // Global banner only. Null while it does not exist.
    override val bannerBidFloorDebugSnapshot: BannerBidFloorDebugSnapshot? get() =
        bannerController?.bidFloorDebugSnapshot()

    // Null before init. The strategy previews are null while the strategies are not built.
    override val bannerAdjustedDebugSnapshot: BannerAdjustedDebugSnapshot? get() {
        val config = adsConfig ?: return null
        return BannerAdjustedDebugSnapshot(
            config.costAdjustedConfig,
            ImpressionSessionTracker.bannerClockSnapshot(),
            bannerAdjustedStrategy?.preview(AdType.INTERSTITIAL),
            bannerAdjustedStrategy?.preview(AdType.REWARDED),
            config.costAdjustedConfig.durationAdjustedConfig,
            durationAdjustedStrategy?.preview(AdType.INTERSTITIAL),
        )
    }

    // Looks only at the interstitial lane, without the rewarded fallback of the placement
    // overload.
    override fun isInterstitialAdReady(): Boolean =
        interstitialController?.isAdReady() == true

}
