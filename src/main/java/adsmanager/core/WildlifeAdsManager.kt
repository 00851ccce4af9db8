/*
 * Acts as the SDK entry object: it builds or receives the analytics, placement, configuration,
 * mediation, telemetry and offline-bypass managers and routes the public ad calls through them.
 * Initialization claims a single run, validates the player id, resolves the served config and may
 * refuse the session. It sets the initialized flag only once mediation starts, and many API calls
 * check that flag or the refusal first. Full-screen shows share one pipeline: record the
 * opportunity, hold a pending-show claim, maybe wait for readiness, run placement and delegate
 * checks, then report display, close and completion. Process lifecycle events, paying-user flips
 * and config changes drive the idle timer, banners and offline bypass.
 */
package adsmanager.core

import adsmanager.core.adquality.AdQualityWrapper
import adsmanager.core.adquality.IAdQualityMonitor
import adsmanager.core.adquality.NoOpAdQualityMonitor
import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.AnalyticsReporter
import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.analytics.FacebookAppEventsSink
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.analytics.NoFillReason
import adsmanager.core.analytics.SdkInitFailureReason
import adsmanager.core.api.AdError
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAdSize
import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.BannerPositions
import adsmanager.core.api.CustomAdImpression
import adsmanager.core.api.HostedBannerFrame
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.IOfflineBypassListener
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.IWildlifeAdsManager
import adsmanager.core.api.LogLevel
import adsmanager.core.api.OfflineBypassStatus
import adsmanager.core.api.PlacementState
import adsmanager.core.api.PlatformWrapperBuilder
import adsmanager.core.api.WildAdsMetadata
import adsmanager.core.configuration.AdsConfigController
import adsmanager.core.configuration.ConfigurationManager
import adsmanager.core.configuration.IConfigurationManager
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.MediationTestMode
import adsmanager.core.configuration.OfflineBypassConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.debug.AdBehaviorPanel
import adsmanager.core.debug.BannerMonitorPanel
import adsmanager.core.debug.DebugPreferences
import adsmanager.core.debug.DebugUiLauncher
import adsmanager.core.debug.LoadMonitorPanel
import adsmanager.core.internal.BannerBidFloorCalculator
import adsmanager.core.internal.BidFloorCalculator
import adsmanager.core.internal.Clock
import adsmanager.core.internal.DelayedHandle
import adsmanager.core.internal.EcpmMultiplierCalculator
import adsmanager.core.internal.ElapsedRealtimeClock
import adsmanager.core.internal.HostedBannerSlots
import adsmanager.core.internal.IBidFloorCalculator
import adsmanager.core.internal.IEcpmMultiplierCalculator
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.IPlacementManager
import adsmanager.core.internal.IdleInputHook
import adsmanager.core.internal.IdleInterstitialController
import adsmanager.core.internal.MainThreadDelayedRunner
import adsmanager.core.internal.MemoryMonitor
import adsmanager.core.internal.PersistentViewInterruptTracker
import adsmanager.core.internal.PlacementManager
import adsmanager.core.internal.SharedPreferencesEcpmUserFloorStore
import adsmanager.core.internal.SharedPreferencesInterruptedViewStore
import adsmanager.core.internal.SharedPreferencesLastSessionEcpmStore
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.internal.utils.DateChecker
import adsmanager.core.mediation.CurrentActivityTracker
import adsmanager.core.mediation.IMediationController
import adsmanager.core.mediation.MediationAvailability
import adsmanager.core.mediation.MediationController
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.offline.AndroidBlockingPopup
import adsmanager.core.offline.AndroidConnectorReader
import adsmanager.core.offline.BlockingPopup
import adsmanager.core.offline.BroadcastConnectivitySignals
import adsmanager.core.offline.ConnectivitySignals
import adsmanager.core.offline.ConnectorSnapshot
import adsmanager.core.offline.OfflineBypassMonitor
import adsmanager.core.telemetry.AdsTelemetryController
import adsmanager.core.telemetry.NoOpAdsTelemetryController
import adsmanager.core.telemetry.OtlpAdsTelemetry
import adsmanager.core.telemetry.TelemetryErrorCode
import adsmanager.core.telemetry.TelemetryIdentity
import adsmanager.core.telemetry.TelemetrySpool
import adsmanager.core.utils.DeviceFormFactor
import adsmanager.core.utils.WildAdsDeviceInfo
import adsmanager.core.utils.WildLogger
import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import java.util.ServiceLoader
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

private const val GLOBAL_BANNER_PLACEMENT = "global-banner"

/** Longest the SDK waits for an in-flight ad to become ready. */
private const val SHOW_WAIT_MAX_MS = 60_000L

/** How often the show wait re-checks while an ad is in flight. */
private const val SHOW_WAIT_POLL_MS = 250L

/** Fallback reason for an opportunity failure. */
private const val UNKNOWN_OPPORTUNITY_FAILURE_REASON = "unknown"

/**
 * Registered as an observer of the process lifecycle in commonInit, so onStart, onStop, onPause
 * and onResume follow the whole app rather than one activity.
 */
public class WildlifeAdsManager : IWildlifeAdsManager, DefaultLifecycleObserver {

    // region setup and SDK initialization

    // Lazily created so the (Application-cast) tracker is only touched when used.
    private val currentActivityTracker: CurrentActivityTracker by lazy {
        // The background callback skips analytics until initialized. The resume callback attaches
        // idle input to each resumed activity only while the idle timer is enabled and no
        // full-screen ad is up.
        val activityTracker = CurrentActivityTracker(
            activity.application,
            onEnteredBackground = {
                // A pre-init background event carries no payload to send, so it is dropped.
                if (isInitialized) adsAnalytics.recordAppBackground()
            },
            onActivityResumed = { current ->
                if (idleInterstitial.isEnabled() && !mediation.isShowingFullScreenAd) {
                    idleInputHook.attach(current)
                }
            },
        )
        activityTracker
    }

    // Observes user input on the activity the user is currently using, feeding the idle timer.
    private val idleInputHook: IdleInputHook = IdleInputHook(
        { idleInterstitial.onUserInput() },
        { touching -> idleInterstitial.setTouching(touching) },
    )

    /**
     * Maps placement ids to the containers placed in the host activity. In the shown code it is
     * only touched inside uiScope launches that use Dispatchers.Main.immediate.
     */
    private val hostedBannerSlots: HostedBannerSlots = HostedBannerSlots()

    /**
     * Telemetry. Defaults to the no-op so a pre-init caller never NPEs and pre-init events
     * are simply dropped.
     */
    internal var telemetry: AdsTelemetryController = NoOpAdsTelemetryController

    // Guards the crash-key identity read/write.
    private val crashKeysLock = Any()

    // Ad-content quality monitor; defaults to the no-op.
    private var adQuality: IAdQualityMonitor = NoOpAdQualityMonitor

    /**
     * True only while a claimed initialize run is in progress. runInitialize clears it in a
     * finally block, and initializeMediationSuspend suspends on it until it turns false.
     */
    internal val isInitializing = MutableStateFlow(false)

    // Guards mediation bring-up so concurrent callers do not start mediation twice.
    private val mediationStartMutex = Mutex()

    /**
     * Filled from the platform wrapper in the production constructor. The test constructor leaves
     * UNKNOWN, which only appears in the initialized log line.
     */
    private var analyticsStackName: String = "UNKNOWN"

    /**
     * Assigning metadata refreshes the rules copy and re-hooks paying-user changes. The setter
     * itself calls no manager's setMetadata; only commonInit does that.
     */
    override var metadata: IWildAdsMetadata = WildAdsMetadata()
        set(value) {
            field = value
            placementRuleMetadata = value
            wireMetadataHook(value)
        }

    // The rules use this copy, set when the managers are wired and whenever metadata is assigned.
    @Volatile
    private var placementRuleMetadata: IWildAdsMetadata = metadata

    /**
     * Created on first read. A failed connector read is reported to analytics through
     * connectorReadFail.
     */
    private val connectorReader: AndroidConnectorReader by lazy {
        AndroidConnectorReader(activity, onReadFailed = ::connectorReadFail)
    }

    /**
     * The host activity lambda is evaluated when the popup needs it, so it follows whichever
     * activity is in the foreground at that moment.
     */
    private val blockingPopup: AndroidBlockingPopup by lazy {
        AndroidBlockingPopup(
            application = activity.application,
            hostActivity = { foregroundActivity },
            onPopupEvent = ::blockingPopupAction,
        )
    }

    /**
     * Within the shown code it is reached only through the monitor's signal adapter, so it is
     * created when the monitor first starts or stops listening.
     */
    private val connectivitySignals: BroadcastConnectivitySignals by lazy {
        BroadcastConnectivitySignals(activity)
    }

    // Time source for inactivity tracking.
    private var idleClock: Clock = ElapsedRealtimeClock

    /**
     * The idle interstitial controller. Lazy so its timer only exists once it is used.
     */
    private val idleInterstitial: IdleInterstitialController by lazy {
        // The runner schedules each delayed action as a uiScope coroutine and returns a handle
        // that cancels it. The timer is blocked while a full-screen ad shows, while any show
        // request holds a pending claim, or while the idle placement is still inside its interval.
        // Firing is ignored until the SDK is initialized. The controller reads idleClock when it
        // is first created, so the clock must be set before then.
        IdleInterstitialController(
            clock = idleClock,
            runner = { delayMs, action ->
                val job = uiScope.launch {
                    delay(delayMs)
                    action()
                }
                DelayedHandle { job.cancel() }
            },
            isBlocked = {
                mediation.isShowingFullScreenAd ||
                    hasPendingShow ||
                    isIdleInsideItsInterval()
            },
            isAdReady = { placement -> mediation.isInterstitialAdReady(placement) },
            fire = { placement ->
                if (isInitialized) showIdleInterstitial(placement)
            },
        )
    }

    // How many full screen requests were claimed and not yet released
    private val pendingShows = AtomicInteger(0)

    /**
     * Defaults to the first DebugUiLauncher found by ServiceLoader, so it yields null when no
     * launcher is on the classpath. It is internal and can be reassigned.
     */
    internal var debugUiLauncherProvider: () -> DebugUiLauncher? = ::debugUiLauncherProviderDefault

    // The activity passed at the entry point, used as the fallback when no foreground
    // activity is available from the tracker.
    private val activity: Activity

    internal val memoryMonitor: IMemoryMonitor

    // The coroutine scope used for all UI work
    private val uiScope: CoroutineScope

    /**
     * Dispatchers.Default scope for initialization, mediation start and telemetry work.
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    private val asyncScope: CoroutineScope

    /**
     * The process lifecycle owner in production, so the lifecycle callbacks reflect the app as a
     * whole.
     */
    private val lifecycleOwner: LifecycleOwner

    internal val ecpmMultiplierCalculator: IEcpmMultiplierCalculator

    private val adsAnalytics: IAnalyticsReporter

    internal val bidFloorCalculator: IBidFloorCalculator

    internal val placementManager: IPlacementManager

    internal val mediation: IMediationController

    /**
     * The served config. Read from several threads, so the reference must publish consistently.
     */
    @Volatile
    public var adsConfig: WildAdsConfig? = null
        /**
         * Written only inside this class: by runInitialize after a resolved config that is not
         * refused, and by applyConfigInPlace. It stays null when the session is refused.
         */
        private set

    /**
     * Stored by runInitialize only after the player id validates. While it is null, full-screen
     * shows skip the delegate's display check.
     */
    private var adsDelegate: IAdsDelegate? = null

    /**
     * Assigned in commonInit, which both constructors call, so every later member can read it.
     */
    internal lateinit var configController: AdsConfigController
        private set

    /**
     * Written on uiScope by applyIdlePlacement and read by the idle timer's blocked check. Null
     * turns that interval check off.
     */
    @Volatile
    private var idlePlacementId: String? = null

    // Set when the served config refuses SDK initialization for this session.
    @Volatile
    private var initSkipReason: SdkInitFailureReason? = null

    /**
     * Zero until runInitialize stores the start time. startMediationNow reports success or failure
     * against this value.
     */
    @Volatile
    private var initializationStartTimestamp: Long = 0

    /**
     * Set by every initialize call, even a rejected duplicate. initializeMediationSuspend checks
     * it to ignore calls made before any initialize.
     */
    @Volatile
    private var initializeCalled = false

    /**
     * Becomes true only in startMediationNow, after mediation.initialize returns without throwing.
     * The shown code never sets it back to false.
     */
    @Volatile
    internal var initialized = false
        private set

    /**
     * Fixed in runInitialize and applied to every config through MediationTestMode.apply,
     * including runtime and recovered configs.
     */
    @Volatile
    private var mediationTestMode = false

    /**
     * Assigned in commonInit, so it exists before any lifecycle callback can reach it.
     */
    internal lateinit var offlineBypass: OfflineBypassMonitor

    // Identity stamped on crash reports.
    private var sessionIdentity: TelemetryIdentity? = null

    // Production constructor. Creates all managers plus the UI scope and lifecycle owner itself,
    // so a bootstrap passes only the activity.
    public constructor(activity: Activity) {
        // The platform wrapper is shared by the analytics, placement, configuration, quality and
        // mediation managers built below.
        val platformWrapper = PlatformWrapperBuilder.build(activity)
        analyticsStackName = PlatformWrapperBuilder.analyticsStackName(platformWrapper)
        this.activity = activity
        memoryMonitor = MemoryMonitor(activity)
        // SupervisorJob keeps a failing UI coroutine from cancelling its siblings or the scope.
        uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        asyncScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        lifecycleOwner = ProcessLifecycleOwner.get()
        val ecpmCalculator = EcpmMultiplierCalculator()
        ecpmMultiplierCalculator = ecpmCalculator
        val interruptTracker = PersistentViewInterruptTracker(SharedPreferencesInterruptedViewStore(activity))
        val reporter = AnalyticsReporter(
            platformWrapper,
            memoryMonitor,
            interruptTracker,
            DeviceFormFactor.label(activity),
            ecpmMultiplierCalculator,
        )
        adsAnalytics = reporter
        // The advertising-id lambdas query the device info singleton on each call instead of
        // capturing a value now.
        val floorCalculator = BidFloorCalculator(
            SharedPreferencesEcpmUserFloorStore(activity),
            SharedPreferencesLastSessionEcpmStore(activity),
            { hasAdvertisingIdFromLastRead(activity) },
            adsAnalytics,
            { advertisingIdFromLastFinishedRead(activity) },
            { refreshAdvertisingId(activity) },
        )
        bidFloorCalculator = floorCalculator
        placementManager = PlacementManager(activity, memoryMonitor, platformWrapper)
        val spool = TelemetrySpool(activity.filesDir)
        // Telemetry needs the reporter and the reporter needs telemetry. So the reporter is built
        // first and its telemetry property is set once telemetry exists.
        val otlpTelemetry = OtlpAdsTelemetry(adsAnalytics, spool, scope = asyncScope)
        telemetry = otlpTelemetry
        reporter.telemetry = otlpTelemetry
        reporter.metaAdRevenue = FacebookAppEventsSink(activity.applicationContext)
        val qualityWrapper = AdQualityWrapper(activity.applicationContext, platformWrapper, adsAnalytics)
        adQuality = qualityWrapper
        val configurationManager: IConfigurationManager =
            SdkSubsystems.wrap(ConfigurationManager(activity, platformWrapper, telemetry, memoryMonitor))
        // The banner gate lambda reads placementManager when it is called. That field is assigned
        // above, so it is ready before mediation can call the gate.
        mediation = SdkSubsystems.wrap(
            MediationController(
                platformWrapper,
                reporter,
                activity,
                memoryMonitor,
                floorCalculator,
                ecpmMultiplierCalculator = ecpmCalculator,
                bannerGate = { placementId -> placementManager.canShowBanner(placementId) },
                telemetry = telemetry,
                uiScope = uiScope,
                asyncScope = asyncScope,
                lifecycleOwner = lifecycleOwner,
                currentActivityTracker = currentActivityTracker,
                bannerBidFloorCalculator = BannerBidFloorCalculator(SharedPreferencesLastSessionEcpmStore(activity)),
                adQuality = qualityWrapper,
            )
        )
        // Runs last because it reads the managers and scopes assigned above.
        commonInit(configurationManager)
    }

    // Constructor with injectable managers (tests).
    internal constructor(
        activity: Activity,
        memoryMonitor: IMemoryMonitor,
        placementManager: IPlacementManager,
        configurationManager: IConfigurationManager,
        adsAnalytics: IAnalyticsReporter,
        bidFloorCalculator: IBidFloorCalculator,
        ecpmMultiplierCalculator: IEcpmMultiplierCalculator = EcpmMultiplierCalculator(),
        uiScope: CoroutineScope,
        asyncScope: CoroutineScope,
        lifecycleOwner: LifecycleOwner,
        mediation: IMediationController,
        // Whether a mediation ships in this build.
        isMediationIncludedInBuild: (MediationId) -> Boolean = { id -> MediationAvailability.isIncludedInBuild(id) },
        // Time source for inactivity tracking; injectable for tests.
        idleClock: Clock = ElapsedRealtimeClock,
        adQuality: IAdQualityMonitor = NoOpAdQualityMonitor,
    ) {
        this.activity = activity
        this.adQuality = adQuality
        this.memoryMonitor = memoryMonitor
        this.placementManager = placementManager
        this.adsAnalytics = adsAnalytics
        this.bidFloorCalculator = bidFloorCalculator
        this.ecpmMultiplierCalculator = ecpmMultiplierCalculator
        this.uiScope = uiScope
        this.asyncScope = asyncScope
        this.lifecycleOwner = lifecycleOwner
        this.mediation = mediation
        // Set before commonInit and before idleInterstitial is first read, because that lazy
        // controller captures idleClock when it is created. Telemetry stays the no-op in this
        // constructor.
        this.idleClock = idleClock
        commonInit(configurationManager, isMediationIncludedInBuild)
    }

    private fun commonInit(
        configurationManager: IConfigurationManager,
        isMediationIncludedInBuild: (MediationId) -> Boolean = { id -> MediationAvailability.isIncludedInBuild(id) },
    ) {
        // The offline bypass monitor is wired to its platform seams whichever constructor is used.
        offlineBypass = OfflineBypassMonitor(
            readConnectors = ::connectorSnapshot,
            isPayingUser = ::isPayingUser,
            runner = MainThreadDelayedRunner,
            signals = object : ConnectivitySignals {
                // Each adapter forwards to a lazy platform object, so the broadcast receiver and
                // the popup are only created when the monitor calls them.
                override fun start(onSignal: (String) -> Unit) = connectivitySignals.start(onSignal)

                override fun stop() = connectivitySignals.stop()
            },
            popup = object : BlockingPopup {
                override fun show(config: OfflineBypassConfig) = blockingPopup.show(config)

                override fun pause() = blockingPopup.pause()

                override fun hide() = blockingPopup.hide()
            },
            onVerdictChanged = ::offlineBypassStatusChanged,
        )
        // Refresh work runs on asyncScope. The recovery hook below applies a recovered config,
        // after test mode, only when it differs from the running one.
        configController = AdsConfigController(
            configurationManager = configurationManager,
            adsAnalytics = adsAnalytics,
            asyncScope = asyncScope,
        )

        // When a refresh recovers a config, apply it if it differs from the running one.
        configController.onConfigRecovered = { fresh ->
            val next = MediationTestMode.apply(fresh, mediationTestMode)
            if (next != adsConfig) applyConfigInPlace(next)
        }

        // Every manager starts with the same metadata object. placementRuleMetadata is set here
        // too because the placement rules read that copy.
        adsAnalytics.setMetadata(metadata)
        placementManager.setMetadata(metadata)
        placementRuleMetadata = metadata
        configController.setMetadata(metadata)
        mediation.setMetadata(metadata)
        // Re-wire onto whatever WildAdsMetadata is set (so paying-user flips propagate).
        wireMetadataHook(metadata)
        DateChecker.initialize(activity)
        ConsentManager.initialize(activity)
        // addObserver is launched on uiScope because the lifecycle registry accepts observers on
        // the main thread. No lifecycle callback arrives before this runs.
        uiScope.launch {
            lifecycleOwner.lifecycle.addObserver(this@WildlifeAdsManager)
        }
    }

    private fun blockingPopupAction(action: String, placement: String?) {
        adsAnalytics.offlineBypassPopup(action = action, failureReason = placement)
    }

    private fun hasAdvertisingIdFromLastRead(activity: Activity): Boolean? {
        return WildAdsDeviceInfo.getInstance(activity).hasAdvertisingIdFromLastRead()
    }

    private fun advertisingIdFromLastFinishedRead(activity: Activity): Boolean? {
        return WildAdsDeviceInfo.getInstance(activity).advertisingIdFromLastFinishedRead()
    }

    private fun refreshAdvertisingId(activity: Activity) {
        WildAdsDeviceInfo.getInstance(activity).refreshAdvertisingId()
    }

    private fun connectorReadFail(connector: String, failureReason: String) {
        adsAnalytics.offlineBypassReadFail(connector = connector, failureReason = failureReason)
    }

    /**
     * Each call takes a fresh connector snapshot through the lazily created reader.
     */
    private fun connectorSnapshot(): ConnectorSnapshot = connectorReader.read()

    /**
     * Read at call time, so the monitor sees a metadata replacement or a paying-user flip at once.
     */
    private fun isPayingUser(): Boolean = metadata.payingUser

    private fun offlineBypassStatusChanged(status: OfflineBypassStatus, config: OfflineBypassConfig) {
        adsAnalytics.offlineBypass(
            status = status,
            internetOnly = config.internetOnly,
            showBlockingPopup = config.showBlockingPopup,
        )
    }

    /**
     * Null, empty or blank reasons become OpportunityFailed with unknown. For example, "  " is
     * blank and maps to unknown, while "timeout" passes through.
     */
    private fun adErrorFor(errorReason: String?): AdError =
        AdError.OpportunityFailed(errorReason?.takeIf { it.isNotBlank() } ?: "unknown")

    private fun applyConfigInPlace(newConfig: WildAdsConfig) {
        val current = adsConfig
        // The running mediation and its key cannot be swapped at runtime.
        if (current != null && !isMediationApplicable(current, newConfig)) {
            WildLogger.log(
                "[Config] ignoring a runtime mediation/key change; it is not supported from=${current.mediation} to=${newConfig.mediation}",
                LogLevel.ERROR,
            )
            adsAnalytics.configInvalid(
                current.mediation.toString(),
                if (current.mediation != newConfig.mediation) "mediation" else "mediation_key",
                newConfig.mediation.toString(),
                "runtime mediation/key change is not supported; kept the running mediation",
            )
            return
        }
        // Test mode is applied here too, so a runtime config follows the session's test setting.
        val applied = MediationTestMode.apply(newConfig, mediationTestMode)
        adsConfig = applied
        applyConfigToComponents(applied)
    }

    /**
     * The lightweight managers update synchronously on the caller's thread. The mediation update
     * is launched on uiScope afterwards.
     */
    private fun applyConfigToComponents(newConfig: WildAdsConfig) {
        applyConfigToLightweightComponents(newConfig)
        uiScope.launch {
            mediation.onConfigurationChanged(newConfig)
        }
    }

    private fun applyConfigToLightweightComponents(newConfig: WildAdsConfig) {
        // The log level is set first, so the rest of this pass logs at the new level.
        WildLogger.logLevel = newConfig.logLevel
        applyIdleConfig(newConfig)
        telemetry.applyConfig(newConfig.telemetryConfig)
        configController.applyRefreshConfig(newConfig.configRefreshConfig)
        memoryMonitor.onConfigurationChanged(newConfig)
        placementManager.onConfigurationChanged(newConfig)
        adsAnalytics.onConfigurationChanged(newConfig)
        bidFloorCalculator.onConfigurationChanged(newConfig)
        ecpmMultiplierCalculator.onConfigurationChanged(newConfig)
        adQuality.onConfigurationChanged(newConfig)
        reportBlankPopupWords(newConfig)
        // The offline bypass monitor is reconfigured on uiScope, after the synchronous managers
        // above.
        uiScope.launch {
            offlineBypass.onConfigurationChanged(newConfig)
        }
    }

    private fun reportBlankPopupWords(config: WildAdsConfig) {
        // Each blank popup word is reported as its own configInvalid event, keyed by its
        // offlineBypassConfig field.
        for ((key, value) in config.offlineBypassConfig.getBlankPopupWords()) {
            adsAnalytics.configInvalid(
                config.mediation.toString(),
                "offlineBypassConfig.$key",
                value,
                "blank_popup_word_default_shown",
            )
        }
    }

    // region Idle automatic interstitial

    private fun applyIdleConfig(config: WildAdsConfig) {
        // These are the placements configured to trigger when idle, in the order
        // idleInterstitialPlacements returns them.
        val interstitials = config.idleInterstitialPlacements()
        // A misconfigured idle placement is ignored and reported.
        val invalid = config.interstitialPlacementConfigs.filterValues {
            it.triggerWhenIdle == true &&
                (it.idleSeconds ?: 1) !in 1..86400
        }
        invalid.forEach { (id, placement) ->
            WildLogger.log(
                "[Config] idle placement ignored placement=$id idle_seconds=${placement.idleSeconds}",
                LogLevel.WARNING,
            )
        }
        if (interstitials.size > 1) {
            // At most one idle placement is used: the first one.
            WildLogger.log(
                "[Config] several idle placements placements=${interstitials.joinToString(",") { it.placementId }} using=${interstitials.first().placementId}",
                LogLevel.WARNING,
            )
        }
        applyIdlePlacement(config)
    }

    // Arms the idle timer with the first idle placement, unless paying users are excluded from it.
    private fun applyIdlePlacement(config: WildAdsConfig) {
        // Only the first idle placement is considered, so the others never arm the timer.
        val candidate = config.idleInterstitialPlacements().firstOrNull()
        // Because && binds tighter than ||, the timer is turned off when there is no candidate. It
        // is also off when the user pays and that interstitial placement is not enabled for paying
        // users. Example: payingUser true with enabledForPayingUser false gives null.
        val acting = if (candidate == null ||
            placementRuleMetadata.payingUser &&
            !config.getFullscreenSpecificConfig(candidate.placementId, AdType.INTERSTITIAL).enabledForPayingUser
        ) {
            null
        } else {
            candidate
        }
        // The id, the controller and the input hook are updated on uiScope, the same scope where
        // the idle timer's delayed actions run.
        uiScope.launch {
            idlePlacementId = acting?.placementId
            idleInterstitial.configure(acting)
            attachIdleInputToCurrentActivity()
        }
    }

    // Attaches input tracking to the tracked current activity, else the foreground one.
    private fun attachIdleInputToCurrentActivity() {
        // Nothing is attached while the timer is off or a full-screen ad is up. The close and
        // release paths call this again afterwards.
        if (!idleInterstitial.isEnabled() || mediation.isShowingFullScreenAd) return
        (currentActivityTracker.getCurrentActivity() ?: foregroundActivity)?.let { idleInputHook.attach(it) }
    }

    private fun isIdleInsideItsInterval(): Boolean {
        // Without an idle placement there is no interval to wait for. Otherwise only a
        // BreaksIntervalRule refusal counts, and other refusals do not block the timer here.
        val placement = idlePlacementId ?: return false
        return placementManager.canShowPlacement(
            placement,
            AdType.INTERSTITIAL,
        ) is AdError.BreaksIntervalRule
    }

    private fun showIdleInterstitial(placement: String) {
        // Uses a fresh opportunity and no close callback. The lambda is the display callback, so
        // it sees every refusal and every display failure.
        showInterstitialAd(placement, null, null, { _, error ->
            if (error != null) {
                WildLogger.log(
                    "[Show] failed to show the automatic idle ad placement=$placement reason=${error.code}",
                    LogLevel.WARNING,
                )
            }
            // Only the refusals listed in refusesTheIdle are passed to the controller. Others,
            // such as AlreadyShowingAd, are only logged.
            if (error != null && error.refusesTheIdle()) idleInterstitial.onRefused()
        })
    }

    // Refusals that suppress the idle show.
    private fun AdError.refusesTheIdle(): Boolean =
        this is AdError.EvaluateDisplayFailed ||
            this is AdError.DisabledPlacement ||
            this is AdError.BreaksPayingUserRule ||
            this is AdError.BreaksFirstSessionRule ||
            this is AdError.DailyLimitReached ||
            this is AdError.NotEnoughTimeInBackground ||
            this is AdError.MemoryLimitReached

    /**
     * Only a WildAdsMetadata instance gets the hook. On a paying-user flip it re-evaluates the
     * banner, which does nothing before initialization. It then re-applies the idle placement
     * choice if a config exists.
     */
    private fun wireMetadataHook(target: IWildAdsMetadata) {
        (target as? WildAdsMetadata)?.onPayingUserChanged = {
            reevaluateBannerForPayingUser()
            adsConfig?.let { applyIdlePlacement(it) }
        }
    }

    // The foreground activity, falling back to the activity held at the entry point only while
    // it is still valid for UI.
    private val foregroundActivity: Activity?
        get() = currentActivityTracker.getForegroundActivity() ?: run {
            // A finishing or destroyed entry activity is not returned, so callers get null instead
            // of a dead host.
            val candidate = activity
            if (candidate.isFinishing || candidate.isDestroyed) null else candidate
        }

    /**
     * Loads through the interface's own class loader and takes the first provider found.
     */
    private fun debugUiLauncherProviderDefault(): DebugUiLauncher? = ServiceLoader.load(
        DebugUiLauncher::class.java,
        DebugUiLauncher::class.java.classLoader,
    ).firstOrNull()

    /**
     * Gives debug panels and launchers the same foreground lookup, including the entry-activity
     * fallback.
     */
    public fun currentDebugActivity(): Activity? = foregroundActivity

    /** True when initialization was refused for this session. */
    private val initBlocked: Boolean
        get() = initSkipReason != null

    /**
     * True while any show request holds its claim. The idle timer stays blocked until the count
     * returns to zero.
     */
    internal val hasPendingShow: Boolean
        get() = pendingShows.get() > 0

    private val isInitialized: Boolean
        get() = initialized

    // Returns true when this call claimed the initialization.
    private fun beginInitialize(): Boolean {
        // initializeCalled is set even when the claim fails. A call after success or after a
        // session refusal returns false. Otherwise the compare-and-set lets exactly one concurrent
        // caller win. After a run that ends early, such as one with an invalid player id,
        // isInitializing is false again and a new call can claim.
        initializeCalled = true
        if (isInitialized || initBlocked) {
            return false
        }
        return isInitializing.compareAndSet(false, true)
    }

    /** Applies a refusal when enabled=false or total memory is below the floor. */
    private fun blockInitializationIfRefused(config: WildAdsConfig, startTimestamp: Long): Boolean {
        // The disabled check comes before the memory check, so a disabled config on a low-memory
        // device reports DISABLED_BY_CONFIG. When neither applies, the else branch returns false
        // from the method and nothing is recorded.
        val (blocked, detail) = when {
            !config.enabled -> SdkInitFailureReason.DISABLED_BY_CONFIG to ""
            memoryMonitor.isTotalMemoryBelowInitMinimum(config.memoryConfig) ->
                SdkInitFailureReason.TOTAL_MEMORY_BELOW_MINIMUM to
                    " total_rounded_memory_mb=${memoryMonitor.getDeviceRoundedMemoryMB()} minimum_total_memory_mb=${config.memoryConfig.minimumTotalMemoryToInitSdk}"
            else -> return false
        }
        // From here initBlocked is true for the rest of the session. Further initialize calls
        // return early, and show requests get InitializationSkipped.
        initSkipReason = blocked
        // No refresh this session; still apply the telemetry and analytics config.
        configController.stopFetching()
        telemetry.applyConfig(config.telemetryConfig)
        adsAnalytics.onConfigurationChanged(config)
        adsAnalytics.initializationFail(
            initializationStartTimestamp = startTimestamp,
            // A refusal is not a fetch attempt.
            retryCount = 0,
            error = AdError.FailedToInitializeSDK("initialization refused by the served config"),
            failureReason = blocked,
        )
        WildLogger.log(
            "[Init] SDK initialization refused for this session reason=${blocked.value}$detail",
            LogLevel.WARNING,
        )
        // initSkippedError is non-null here because the reason was just set. Mediation is told to
        // refuse hosted banners with that error.
        initSkippedError()?.let(mediation::refuseHostedBanners)
        return true
    }

    /** Error to hand back when initialization was refused, or null. */
    private fun initSkippedError(): AdError? =
        initSkipReason?.let { AdError.InitializationSkipped(it.value) }

    /**
     * Both the mediation id and its key must match. For example, the same mediation with a changed
     * key fails.
     */
    private fun isMediationApplicable(current: WildAdsConfig, next: WildAdsConfig): Boolean =
        current.mediation == next.mediation && mediationKey(current) == mediationKey(next)

    /**
     * Mediations other than the two with a key return null, so for them only the id is compared.
     */
    private fun mediationKey(config: WildAdsConfig): String? = when (config.mediation) {
        MediationId.MAX -> config.maxConfig?.sdkKey
        MediationId.LEVEL_PLAY -> config.levelPlayConfig?.appKey
        else -> null
    }

    /**
     * Any other ad type never counts as ready, so a wait on it runs to its full budget.
     */
    private fun isPlacementReady(placementId: String, adType: AdType): Boolean = when (adType) {
        AdType.INTERSTITIAL -> mediation.isInterstitialAdReady(placementId)
        AdType.REWARDED -> mediation.isRewardedAdReady(placementId)
        else -> false
    }

    private fun stampCrashReportKeys(playerId: String) {
        // Does nothing until runInitialize stores the session identity. Every caller holds
        // crashKeysLock, so the identity and the player id are read together.
        val identity = sessionIdentity ?: return
        telemetry.setSessionKeys(
            adsAnalytics.setCrashReportKeys(identity.gameId, identity.sdkEnvironment, playerId)
        )
    }

    // region api

    override fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        activity: Activity,
        delegate: IAdsDelegate?,
        startMediation: Boolean,
        firstSessionConfigTimeoutMs: Long,
        defaultConfig: WildAdsConfig?,
        testMode: Boolean,
        completion: () -> Unit,
    ) {
        // Make sure multiple calls of the method do not cause an error
        if (!beginInitialize()) {
            // A rejected duplicate runs completion right away on the caller's thread.
            completion()
            return
        }

        // The run happens on asyncScope. completion is called in finally, so it runs whether the
        // run succeeds, returns early or throws.
        asyncScope.launch {
            try {
                runInitialize(
                    projectId,
                    environment,
                    playerId,
                    activity,
                    delegate,
                    null,
                    defaultConfig,
                    startMediation,
                    firstSessionConfigTimeoutMs,
                    testMode,
                )
            } finally {
                completion()
            }
        }
    }

    /**
     * A suspending variant that also accepts an override config. It runs in the caller's
     * coroutine, and a rejected call returns at once without any callback.
     */
    public suspend fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        activity: Activity,
        delegate: IAdsDelegate?,
        overrideConfig: WildAdsConfig? = null,
        defaultConfig: WildAdsConfig? = null,
        startMediation: Boolean = true,
        firstSessionConfigTimeoutMs: Long = 0L,
        testMode: Boolean = false,
    ) {
        if (!beginInitialize()) return
        runInitialize(
            projectId,
            environment,
            playerId,
            activity,
            delegate,
            overrideConfig,
            defaultConfig,
            startMediation,
            firstSessionConfigTimeoutMs,
            testMode,
        )
    }

    private suspend fun runInitialize(
        projectId: String,
        environment: String,
        playerId: String,
        activity: Activity,
        delegate: IAdsDelegate?,
        overrideConfig: WildAdsConfig?,
        defaultConfig: WildAdsConfig?,
        startMediation: Boolean,
        firstSessionConfigTimeoutMs: Long,
        testMode: Boolean,
    ) {
        try {
            // The forced test mode from the debug preferences applies only when the debug UI ships.
            mediationTestMode = testMode ||
                (debugUiLauncherProvider() != null && DebugPreferences.isForcedTestMode(activity))
            // Telemetry starts before the player id check, so an invalid id can be reported
            // through it.
            val identity = TelemetryIdentity(projectId, environment, "android", "1.23.0-rc.3")
            telemetry.start(identity)
            synchronized(crashKeysLock) {
                sessionIdentity = identity
                // The identity and the first crash keys are written under the same lock that
                // updatePlayerId uses.
                stampCrashReportKeys(playerId)
            }

            adsAnalytics.initializationStart(startMediation)

            // This timestamp is the baseline for every initializationFail and
            // initializationSuccess report of the run.
            val startTimestamp = System.currentTimeMillis()
            initializationStartTimestamp = startTimestamp

            // The playerId must be a valid UUID.
            try {
                // An invalid id ends the run before the delegate, the config or mediation are
                // touched. The finally block still clears isInitializing.
                UUID.fromString(playerId)
            } catch (ex: Exception) {
                adsAnalytics.initializationFail(
                    initializationStartTimestamp = startTimestamp,
                    retryCount = 0,
                    error = AdError.FailedToInitializeSDK(ex.message ?: "invalid playerId"),
                    failureReason = SdkInitFailureReason.INVALID_PLAYER_ID,
                )
                telemetry.reportError(
                    TelemetryErrorCode.INVALID_PLAYER_ID_INIT,
                    "playerId must be a valid UUID",
                    ex,
                )
                return
            }

            adsDelegate = delegate

            // Apply the log level before any further init logging.
            overrideConfig?.let { WildLogger.logLevel = it.logLevel }

            adQuality.setIdentity(projectId, environment)

            configController.initialize(projectId, environment, playerId)
            // The callback reports one initializationFail per failed fetch attempt, with its
            // attempt number. This is separate from the final Failed result below.
            val initConfig = configController.resolveInitialConfig(
                playerId = playerId,
                overrideConfig = overrideConfig,
                defaultConfig = defaultConfig,
                timeoutMs = firstSessionConfigTimeoutMs,
            ) { e: Throwable, attempt: Int ->
                adsAnalytics.initializationFail(
                    initializationStartTimestamp = startTimestamp,
                    retryCount = attempt,
                    error = AdError.FailedToInitializeSDK(e.message ?: "empty error message"),
                    failureReason = SdkInitFailureReason.CONFIG_FETCH_ATTEMPT_FAILED,
                )
            }
            // Re-stamped with the controller's player id, since updatePlayerId may have changed it
            // while the config was resolving.
            synchronized(crashKeysLock) {
                stampCrashReportKeys(configController.playerId)
            }
            when (initConfig) {
                is AdsConfigController.InitResolution.Resolved -> {
                    // A refusal stops here with adsConfig still null. Otherwise the config is
                    // stored and the non-mediation managers are updated. Mediation receives the
                    // config through its own initialize.
                    val config = MediationTestMode.apply(initConfig.config, mediationTestMode)
                    if (blockInitializationIfRefused(config, startTimestamp)) return
                    adsConfig = config
                    applyConfigToLightweightComponents(config)

                    if (startMediation) {
                        startMediationNow()
                    } else {
                        // Config is loaded, but mediation stays off until initializeMediation().
                        WildLogger.log("[Init] config ready, mediation deferred", LogLevel.INFO)
                    }
                }
                is AdsConfigController.InitResolution.Failed -> {
                    // No config was resolved, so adsConfig stays null and later
                    // initializeMediation calls only log a warning.
                    adsAnalytics.initializationFail(
                        initializationStartTimestamp = startTimestamp,
                        retryCount = initConfig.attempts,
                        error = AdError.FailedToInitializeSDK(initConfig.errorMessage),
                        failureReason = initConfig.reason,
                    )
                    WildLogger.log(
                        "[Init] SDK initialization failed reason=${initConfig.reason.value} detail=${initConfig.errorMessage}",
                        LogLevel.ERROR,
                    )
                }
            }
        } finally {
            // Cleared on every exit path, so initializeMediationSuspend, which waits on this flow,
            // always resumes.
            isInitializing.value = false
        }
    }

    override fun initializeMediation(completion: () -> Unit) {
        // Runs on asyncScope. completion is passed through and called there.
        asyncScope.launch {
            initializeMediationSuspend(completion)
        }
    }

    internal suspend fun initializeMediationSuspend(completion: () -> Unit = {}) {
        // A call made before any initialize returns at once, with completion.
        if (!initializeCalled) {
            WildLogger.log("[Init] initializeMediation called before initialize; ignoring", LogLevel.WARNING)
            completion()
            return
        }
        // Wait for a running initialize() to finish.
        isInitializing.first { !it }
        // After the wait, a refused session or a missing config leaves mediation off. completion
        // is called in every case.
        if (initBlocked) {
            WildLogger.log("[Init] initializeMediation ignored; initialization is refused for this session", LogLevel.DEBUG)
        } else if (adsConfig == null) {
            WildLogger.log("[Init] initializeMediation with no config; initialize did not resolve one", LogLevel.WARNING)
        } else {
            startMediationNow()
        }
        completion()
    }

    private suspend fun startMediationNow() {
        // The mutex serializes concurrent starts from initialize and initializeMediation. Together
        // with the initialized re-check, mediation starts at most once.
        mediationStartMutex.withLock {
            val config = adsConfig ?: return
            if (initialized) return  // re-check under the lock for idempotency
            adQuality.onMediationStarting()

            try {
                // The cached-ad hook is set before mediation.initialize. It forwards each signal
                // to the idle controller on uiScope.
                mediation.setOnFullScreenAdCached {
                    uiScope.launch {
                        idleInterstitial.onAdReady()
                    }
                }
                mediation.initialize(config, adsDelegate)
            } catch (e: Exception) {
                // A throwing start leaves initialized false while adsConfig stays set, so a later
                // initializeMediation can try again.
                adsAnalytics.initializationFail(
                    initializationStartTimestamp = initializationStartTimestamp,
                    retryCount = 0,
                    error = AdError.FailedToInitializeSDK(e.message ?: "mediation init failed"),
                    failureReason = SdkInitFailureReason.MEDIATION_INIT_FAILED,
                )
                WildLogger.log("[Init] SDK initialization failed reason=mediation detail=${e.message}", LogLevel.ERROR)
                return
            }
            // The SDK is marked initialized only after mediation accepted the config. Success
            // analytics and the optional panels follow.
            initialized = true
            WildLogger.logUnconditional("[Init] SDK initialized analytics_stack=$analyticsStackName")
            adsAnalytics.initializationSuccess(initializationStartTimestamp)
            initOptionalPanels()
        }
    }

    // Optional UI booted after the SDK is initialized; any failure is tolerated.
    private fun initOptionalPanels() {
        // runCatching swallows any exception, and a failing panel also skips the panels after it.
        runCatching {
            LoadMonitorPanel.showIfEnabled(this)
            BannerMonitorPanel.showIfEnabled(this)
            AdBehaviorPanel.showIfEnabled(this)
            debugUiLauncherProvider()?.onSdkInitialized(this)
        }
    }

    // region app lifecycle

    override fun onPause(owner: LifecycleOwner) {
        // Pause and resume tell the idle timer whether the app is in the foreground, even before
        // initialization.
        idleInterstitial.setInForeground(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        idleInterstitial.setInForeground(true)
    }

    /**
     * Telemetry, config refresh and the bid-floor calculator see every foreground. The rest runs
     * only once the SDK is initialized.
     */
    override fun onStart(owner: LifecycleOwner) {
        telemetry.onForeground()
        configController.maybeRefreshOnForeground()
        bidFloorCalculator.onAppForeground()
        if (!isInitialized) return
        adsAnalytics.recordAppForeground(mediation.isShowingFullScreenAd)
        placementManager.onStart(owner)
        // May start a back-from-background interstitial before the config recovery and offline
        // bypass steps below run.
        tryShowInterstitialFromBackground()
        configController.maybeRecover()
        offlineBypass.onForeground()
    }

    /**
     * Before initialization only telemetry sees the background. After it, cached results are
     * flushed and the placement manager is told.
     */
    override fun onStop(owner: LifecycleOwner) {
        telemetry.onBackground()
        if (!isInitialized) return
        adsAnalytics.flushCacheResults()
        placementManager.onStop(owner)
    }

    // Shows the first interstitial configured to trigger when the app returns from the background.
    internal fun tryShowInterstitialFromBackground() {
        // Takes the first entry flagged triggerWhenBackFromBackground, in the map's iteration
        // order. Nothing happens without a config or without such an entry.
        val config = adsConfig ?: return
        val entry = config.interstitialPlacementConfigs.entries
            .firstOrNull { it.value.triggerWhenBackFromBackground == true } ?: return
        // Skipped while a full-screen ad is up. Otherwise the request goes through the usual show
        // checks, and failures are only logged.
        if (!mediation.isShowingFullScreenAd) {
            showInterstitialAd(entry.key, null, null, { _, error ->
                if (error != null) {
                    WildLogger.log("[Show] failed to show the automatic background ad", LogLevel.WARNING)
                }
            })
        }
    }

    /**
     * Goes through the same mediation and key guard as a recovered config.
     */
    public fun updateConfig(newConfig: WildAdsConfig) {
        applyConfigInPlace(newConfig)
    }

    public fun reevaluateBannerForPayingUser() {
        if (!isInitialized) return
        mediation.reevaluateBanner()
    }

    override fun updatePlayerId(playerUserId: String?) {
        // A null id becomes an empty string, which fails the UUID check and is reported without
        // changing anything.
        val playerId = playerUserId.orEmpty()
        // Validate before mutating the controller or re-stamping the crash reports.
        try {
            UUID.fromString(playerId)
        } catch (ex: Exception) {
            telemetry.reportError(
                TelemetryErrorCode.INVALID_PLAYER_ID_UPDATE,
                "playerId must be a valid UUID",
                ex,
            )
            return
        }
        // Stored and re-stamped even before initialization. The stamp does nothing until a session
        // identity exists.
        synchronized(crashKeysLock) {
            configController.updatePlayerId(playerId)
            stampCrashReportKeys(configController.playerId)
        }
        if (!isInitialized) return
        // Only an initialized SDK asks for a config refresh for the new player.
        configController.refreshForPlayerChange()
    }

    override fun showDebugView() {
        // A launcher needs a live foreground activity. Each missing piece is logged at its own
        // level.
        val ui = debugUiLauncherProvider()
        val target = foregroundActivity
        if (ui != null && target != null) {
            ui.show(target, this)
        } else if (ui != null) {
            WildLogger.log("[Debug] no activity on screen to open the debug console on", LogLevel.WARNING)
        } else {
            WildLogger.log("[Debug] debug UI not present in this build, add the debug artifact to debug builds", LogLevel.INFO)
        }
    }

    override fun startCachingVideoAds() {
        mediation.startCachingVideoAds()
    }

    override fun isInterstitialAdUnitLoaded(adUnitId: String): Boolean {
        return mediation.isInterstitialAdUnitLoaded(adUnitId)
    }

    override fun isRewardedAdUnitLoaded(adUnitId: String): Boolean {
        return mediation.isRewardedAdUnitLoaded(adUnitId)
    }

    // region banners

    override fun showBanner(position: BannerAutoPosition, onError: ((AdError) -> Unit)?) {
        // Wraps one position into BannerPositions.all and uses the same path as the overload that
        // takes several positions.
        showBanner(BannerPositions.all(position), onError)
    }

    override fun showBanner(positions: BannerPositions, onError: ((AdError) -> Unit)?) {
        // The first non-null error wins: a refused session, then the global-banner placement
        // check, and only then the mediation show. A null result from the mediation show means it
        // accepted the request.
        val error = initSkippedError()
            ?: placementManager.canShowBanner("global-banner")
            ?: mediation.showBanner(positions)

        // Each refusal is logged, reported as a failed banner view opportunity and passed to
        // onError.
        if (error != null) {
            WildLogger.log("[Banner] banner not shown reason=${error.message}", LogLevel.DEBUG)
            adsAnalytics.bannerViewOpportunityFail(BannerViewOpportunity("global-banner"), error)
            onError?.invoke(error)
        }
    }

    override fun hideBanner() {
        mediation.hideBanner()
    }

    override fun getDisplayedBannerSize(): BannerAdSize? = mediation.displayedBannerSize

    override fun showBanner(placementId: String, container: ViewGroup, onError: ((AdError) -> Unit)?) {
        // Unlike the global banner path, ConfigNotReady is let through to
        // mediation.showHostedBanner.
        val error = initSkippedError()
            ?: placementManager.canShowBanner(placementId)
        // A config that is not ready yet is not a refusal; the mediation handles it.
        if (error != null && error !is AdError.ConfigNotReady) {
            WildLogger.log("[Banner] hosted banner not shown placement=$placementId reason=${error.message}", LogLevel.DEBUG)
            adsAnalytics.bannerViewOpportunityFail(BannerViewOpportunity(placementId), error)
            onError?.invoke(error)
            return
        }
        // An error returned by the mediation reaches onError here, without a banner analytics
        // event from this method.
        mediation.showHostedBanner(placementId, container, onError)?.let { onError?.invoke(it) }
    }

    override fun showBanner(placementId: String, frame: HostedBannerFrame, onError: ((AdError) -> Unit)?) {
        // Main.immediate runs at once when already on the main thread; otherwise it is dispatched
        // there.
        uiScope.launch(Dispatchers.Main.immediate) {
            showBannerCoroutine(placementId, onError, frame)
        }
    }

    private suspend fun showBannerCoroutine(placementId: String, onError: ((AdError) -> Unit)?, frame: HostedBannerFrame) {
        // The slot is placed in the foreground activity. Without one, or when placing returns
        // null, the request fails with OpportunityFailed.
        val host = foregroundActivity?.let { hostedBannerSlots.place(it, placementId, frame) }
        if (host == null) {
            val error = AdError.OpportunityFailed("no activity on screen to host the banner in")
            WildLogger.log(
                "[Banner] hosted banner not shown placement=" + placementId + " reason=" + error.message,
                LogLevel.WARNING,
            )
            adsAnalytics.bannerViewOpportunityFail(BannerViewOpportunity(placementId), error)
            onError?.invoke(error)
            return
        }
        // On error the slot binding is released before the caller's onError runs, on the UI thread
        // that holds the slots: a request queued until the mediation starts is refused from the
        // thread that starts or refuses it.
        showBanner(placementId, host) { error ->
            uiScope.launch(Dispatchers.Main.immediate) {
                hostedBannerSlots.remove(placementId)
                onError?.invoke(error)
            }
        }
    }

    override fun hideBanner(placementId: String) {
        uiScope.launch(Dispatchers.Main.immediate) {
            hideBannerCoroutine(placementId)
        }
    }

    private suspend fun hideBannerCoroutine(placementId: String) {
        mediation.hideHostedBanner(placementId)
    }

    override fun getDisplayedBannerSize(placementId: String): BannerAdSize? {
        return mediation.getDisplayedHostedBannerSize(placementId)
    }

    override fun destroyBanner(placementId: String) {
        uiScope.launch(Dispatchers.Main.immediate) {
            destroyBannerCoroutine(placementId)
        }
    }

    private suspend fun destroyBannerCoroutine(placementId: String) {
        // The mediation banner is destroyed before its slot binding is removed.
        mediation.destroyHostedBanner(placementId)
        hostedBannerSlots.remove(placementId)
    }

    override fun destroyBanner() {
        mediation.destroyBanner()
    }

    // region connectivity / offline bypass

    override fun getOfflineBypassStatus(): OfflineBypassStatus = offlineBypass.currentStatus()

    override fun setOfflineBypassListener(listener: IOfflineBypassListener?) {
        offlineBypass.setListener(listener)
    }

    // region frequency control

    internal fun getPlacementState(placementId: String, adType: AdType): PlacementState? =
        placementManager.getPlacementState(placementId, adType)

    override fun getMaxViews(placementId: String?, adType: AdType): Int {
        // An unknown placement gives null state and 0. A null id is looked up as an empty string.
        val placementState = getPlacementState(placementId.orEmpty(), adType)
        return placementState?.maxImpressionsPerDay ?: 0
    }

    override fun getRemainingViews(placementId: String?, adType: AdType): Int {
        val placementState = getPlacementState(placementId.orEmpty(), adType)
        // Remaining views are the daily maximum minus today's count. For example, a maximum of 5
        // with 3 shown gives 2.
        return placementState?.let { it.maxImpressionsPerDay - it.dailyImpressionCount } ?: 0
    }

    override fun getSecondsToResetImpressionCount(placementId: String?): Int {
        // Returns the placement manager's daily reset countdown, which is shared by all
        // placements.
        return placementManager.secondsToResetDailyImpressionCount()
    }

    override fun isMaxImpressionsPerDayEnabled(placementId: String?, adType: AdType): Boolean {
        val placementState = getPlacementState(placementId.orEmpty(), adType)
        return placementState?.maxImpressionsPerDayEnabled ?: false
    }

    override fun evaluateShowRewardedButtonOpportunity(placementId: String?): Boolean {
        // False before initialization. Afterwards it is true only when the rewarded placement
        // check returns no error.
        if (!isInitialized) return false
        return placementManager.canShowPlacement(placementId.orEmpty(), AdType.REWARDED) == null
    }

    override fun reportRewardedButtonAnalytics(placementId: String?) {
        // Each call uses a fresh opportunity id and always reports the view opportunity, then
        // either a fail or a start for the same id.
        val adOpportunityId = UUID.randomUUID()
        val placement = placementId.orEmpty()
        adsAnalytics.rewardedButtonViewOpportunity(placement, adOpportunityId)
        if (!isInitialized) {
            // Before initialization the failure is the refusal reason if the session was refused,
            // and ConfigNotReady otherwise.
            adsAnalytics.rewardedButtonViewFail(placement, adOpportunityId, initSkippedError() ?: AdError.ConfigNotReady())
            return
        }

        val error = placementManager.canShowPlacement(placement, AdType.REWARDED)
        if (error != null) adsAnalytics.rewardedButtonViewFail(placement, adOpportunityId, error)
        else adsAnalytics.rewardedButtonViewStart(placement, adOpportunityId)
    }

    override fun isShowingFullScreenAd(): Boolean {
        if (!isInitialized) return false
        return mediation.isShowingFullScreenAd
    }

    private fun reportNoFill(placementId: String, adType: AdType, reason: NoFillReason) {
        adsAnalytics.noFill(mediation.mediationId, adType, placementId, reason)
    }

    override fun checkRewardedAdFill(placementId: String?): Boolean {
        val placement = placementId.orEmpty()
        // Each false result is reported as a no-fill, with NOT_INITIALIZED or NO_CACHED_AD.
        if (!isInitialized) {
            reportNoFill(placement, AdType.REWARDED, NoFillReason.NOT_INITIALIZED)
            return false
        }
        val result = mediation.isRewardedAdReady(placement)
        if (!result) reportNoFill(placement, AdType.REWARDED, NoFillReason.NO_CACHED_AD)
        return result
    }

    override fun checkInterstitialAdFill(placementId: String?): Boolean {
        val placement = placementId.orEmpty()
        if (!isInitialized) {
            reportNoFill(placement, AdType.INTERSTITIAL, NoFillReason.NOT_INITIALIZED)
            return false
        }
        val result = mediation.isInterstitialAdReady(placement)
        if (!result) reportNoFill(placement, AdType.INTERSTITIAL, NoFillReason.NO_CACHED_AD)
        return result
    }

    private fun showInterstitialAdCallback(
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        placementId: String,
        adInfo: AdOpportunityData,
    ) {
        // The impression is counted and the placement marked closed before the caller's close
        // callback runs, so a show it asks for is checked against them.
        adClosed(adInfo, placementId)
        onAdClosed?.invoke(adInfo)
    }

    private fun showRewardedAdCallback(
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        placementId: String,
        adInfo: AdOpportunityData,
    ) {
        // Same ordering as the interstitial close: the ad is counted and marked closed before the
        // caller's callback.
        adClosed(adInfo, placementId)
        onAdClosed?.invoke(adInfo)
    }

    internal fun adClosed(data: AdOpportunityData, placementId: String) {
        // Counts the impression before marking the placement closed for its ad type.
        placementManager.incrementImpressionCount(placementId)
        placementManager.adClosed(placementId, data.placementAdType)
    }

    override fun getInterstitialAdUnitIds(): List<String> {
        return mediation.interstitialAdUnitIds
    }

    override fun getRewardedAdUnitIds(): List<String> {
        return mediation.rewardedAdUnitIds
    }

    override fun getPrioritizedInterstitialAds(): List<WildAdInfo> {
        return mediation.prioritizedInterstitialAds
    }

    override fun getPrioritizedRewardedAds(): List<WildAdInfo> {
        return mediation.prioritizedRewardedAds
    }

    override fun setUserConsent(hasConsent: Boolean) {
        val consentChanged = ConsentManager.setUserConsent(hasConsent)
        // The update is reported together with whether it changed the stored consent.
        adsAnalytics.userConsentUpdate(hasConsent, consentChanged)
        // Only a changed consent is propagated to the mediations.
        if (consentChanged) mediation.onConsentChanged()
    }

    /**
     * Whether a cached ad worth at least [minRevenue] USD is available, or the served
     * high-value threshold when omitted. False before initialization.
     */
    override fun hasHighValueAdCached(minRevenue: Double?): Boolean {
        if (!isInitialized) return false
        val served = adsConfig ?: return false
        // An explicit minRevenue overrides the served threshold. For example, 0.5 checks for an ad
        // worth at least 0.5 USD whatever the config says.
        return mediation.hasCachedAdWorth(minRevenue ?: served.highValueAdConfig.effectiveMinRevenueUsd)
    }

    override fun setCreativeIds(ids: List<String>) {
        ecpmMultiplierCalculator.setCreativeIds(ids)
    }

    override fun setCustomEventParams(params: Map<String, String>) {
        adsAnalytics.setCustomEventParams(params)
    }

    override fun clearCustomEventParams() {
        adsAnalytics.clearCustomEventParams()
    }

    override fun removeCustomEventParams(keys: Set<String>) {
        adsAnalytics.removeCustomEventParams(keys)
    }

    override fun setExcludedEventParams(keys: Set<String>) {
        adsAnalytics.setExcludedEventParams(keys)
    }

    override fun clearExcludedEventParams() {
        adsAnalytics.clearExcludedEventParams()
    }

    override fun setConfigParams(params: Map<String, String>) {
        // Params are stored even before initialization. A refresh is requested only once
        // initialized, and only when the controller reports that a changed key matters.
        val refreshRelevantKeys = configController.setConfigParams(params)
        if (!isInitialized) return
        // Re-request the served config with the new set.
        if (refreshRelevantKeys) configController.refreshForParamsChange()
    }

    override fun removeConfigParams(keys: Set<String>) {
        val refreshRelevantKeys = configController.removeConfigParams(keys)
        if (!isInitialized) return
        if (refreshRelevantKeys) configController.refreshForParamsChange()
    }

    override fun createAdOpportunity(
        adType: AdType,
        placementId: String?,
        customParams: Map<String, String>?,
    ): String {
        // The returned string is this opportunity's UUID. Passing it back as a show's
        // opportunityId stops that show from reporting the opportunity again.
        val adOpportunityId = UUID.randomUUID()
        adsAnalytics.viewOpportunity(opportunityParamsFor(adOpportunityId, adType, placementId, customParams))
        return adOpportunityId.toString()
    }

    override fun logCustomImpression(impression: CustomAdImpression) {
        adsAnalytics.customImpression(impression)
    }

    override fun logOpportunityFailed(
        opportunityId: String?,
        adType: AdType,
        placementId: String?,
        errorReason: String?,
    ) {
        // A missing or non-UUID id cannot be matched to an opportunity, so the failure is dropped.
        val id = opportunityId?.let { runCatching { UUID.fromString(it) }.getOrNull() }
        if (id == null) {
            WildLogger.log("[Show] logOpportunityFailed dropped; no opportunity id", LogLevel.WARNING)
            return
        }
        // The failure is reported without custom params, and a blank reason is mapped to unknown.
        adsAnalytics.viewOpportunityFail(adErrorFor(errorReason), opportunityParamsFor(id, adType, placementId, null))
    }

    override fun trackAppEvent(eventName: String, params: Map<String, String>) {
        mediation.trackAppEvent(eventName, params)
    }

    // region full screen ads

    override fun showInterstitialAd(
        placementId: String,
        opportunityId: UUID?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: ((AdOpportunityData, AdError?) -> Unit)?,
        customParams: Map<String, String>,
        maxWaitMs: Long,
        onAdCompleted: ((AdOpportunityData, AdError?) -> Unit)?,
    ) {
        // The close callback is wrapped so the impression is counted before the caller's
        // onAdClosed runs.
        showFullScreenAd(
            placementId = placementId,
            placementAdType = AdType.INTERSTITIAL,
            opportunityId = opportunityId,
            onAdRewarded = null,
            onAdClosed = { adInfo -> showInterstitialAdCallback(onAdClosed, placementId, adInfo) },
            onAdDisplayed = onAdDisplayed,
            onAdCompleted = onAdCompleted,
            customParams = customParams,
            maxWaitMs = maxWaitMs,
        )
    }

    override fun showRewardedAd(
        placementId: String,
        opportunityId: UUID?,
        onAdRewarded: ((AdOpportunityData) -> Unit)?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: ((AdOpportunityData, AdError?) -> Unit)?,
        customParams: Map<String, String>,
        maxWaitMs: Long,
        onAdCompleted: ((AdOpportunityData, AdError?) -> Unit)?,
    ) {
        // Same pipeline as interstitials, with the reward callback passed through to the
        // mediation.
        showFullScreenAd(
            placementId = placementId,
            placementAdType = AdType.REWARDED,
            opportunityId = opportunityId,
            onAdRewarded = onAdRewarded,
            onAdClosed = { adInfo -> showRewardedAdCallback(onAdClosed, placementId, adInfo) },
            onAdDisplayed = onAdDisplayed,
            onAdCompleted = onAdCompleted,
            customParams = customParams,
            maxWaitMs = maxWaitMs,
        )
    }

    private fun opportunityParamsFor(
        opportunityId: UUID,
        adType: AdType,
        placementId: String?,
        customParams: Map<String, String>?,
    ): AdOpportunityParams {
        // A null placement id is stored as an empty string. Custom params are set only when given.
        val params = AdOpportunityParams(placementId.orEmpty(), adType, opportunityId, mediation.mediationId)
        customParams?.let { params.customParams = it }
        return params
    }

    private fun showFullScreenAd(
        placementId: String,
        placementAdType: AdType,
        opportunityId: UUID?,
        onAdRewarded: ((AdOpportunityData) -> Unit)?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: ((AdOpportunityData, AdError?) -> Unit)?,
        onAdCompleted: ((AdOpportunityData, AdError?) -> Unit)?,
        customParams: Map<String, String> = emptyMap(),
        maxWaitMs: Long = 0L,
    ) {
        // A caller-supplied opportunity id was already reported when it was created.
        val hasCallerOpportunity = opportunityId != null
        val adOpportunityId = opportunityId ?: UUID.randomUUID()
        val params = opportunityParamsFor(adOpportunityId, placementAdType, placementId, customParams)
        // Clamped into 0..60000 ms. For example, -5 becomes 0, meaning no wait, and 90000 becomes
        // 60000 with a warning. Negative values are not logged.
        params.showMaxWaitMs = maxWaitMs.coerceIn(0L, 60000L)
        if (maxWaitMs > 60000L) {
            WildLogger.log("[Show] max_wait_ms clamped requested=$maxWaitMs max=60000", LogLevel.WARNING)
        }
        val showMaxWaitMs = params.showMaxWaitMs
        if (!hasCallerOpportunity) {
            adsAnalytics.viewOpportunity(params)
        }

        // The claim is taken before any check or wait, so the idle timer stays blocked for the
        // whole request.
        pendingShows.incrementAndGet()
        // Several paths release the claim: the display callback, presentAd, the finally blocks and
        // a cancelled wait. This flag lets only the first one count. When the count reaches zero,
        // idle input is re-attached on uiScope. Example: with two requests the count goes 2, 1, 0,
        // and only the last release attaches.
        val released = AtomicBoolean(false)
        // Releases this request's pending claim exactly once.
        val releasePending: () -> Unit = {
            if (released.compareAndSet(false, true) && pendingShows.decrementAndGet() == 0) {
                uiScope.launch {
                    attachIdleInputToCurrentActivity()
                }
            }
        }
        // Marks a successful display. An error arriving afterwards clears it and re-attaches idle
        // input, and a close also clears it.
        val displayed = AtomicBoolean(false)
        // Pairs onFullScreenAdStarted with a single onFullScreenAdEnded. The close path and the
        // error path both getAndSet this flag to false, so only one of them ends the full-screen
        // state.
        val fullScreenStarted = AtomicBoolean(false)
        // Every outcome passes through here, and it releases the claim first. AdWithheld only
        // marks the placement closed. Other errors go to failure analytics, end the full-screen
        // state if it started, and reach the delegate. onAdDisplayed always runs. onAdCompleted
        // runs here only on error, because a successful show completes in the close callback.
        val internalOnAdDisplayed: (AdError?, AdOpportunityParams) -> Unit = { error, opportunityParams ->
            releasePending()
            if (error == null) {
                displayed.set(true)
            }
            if (error != null && displayed.compareAndSet(true, false)) {
                uiScope.launch {
                    attachIdleInputToCurrentActivity()
                }
            }
            if (error is AdError.AdWithheld) {
                placementManager.adClosed(opportunityParams.placementId, opportunityParams.placementAdType)
            } else if (error != null) {
                adsAnalytics.viewOpportunityFail(error, opportunityParams)
            }
            if (error != null) {
                if (fullScreenStarted.getAndSet(false)) {
                    offlineBypass.onFullScreenAdEnded()
                }
                adsDelegate?.adDisplayFailed(error, opportunityParams.adOpportunityData)
            }
            onAdDisplayed?.invoke(opportunityParams.adOpportunityData, error)
            if (error != null) {
                onAdCompleted?.invoke(opportunityParams.adOpportunityData, error)
            }
        }
        val refuseAlreadyShowing: () -> Unit = {
            WildLogger.log(
                "[Show] refused placement=$placementId ad_type=$placementAdType reason=already_showing_ad",
                LogLevel.WARNING,
            )
            internalOnAdDisplayed(AdError.AlreadyShowingAd(), params)
        }
        // Runs on uiScope and re-checks the full-screen state, since another ad may have started
        // after proceed ran. The offline bypass is told before the mediation show, and the claim
        // is released once the show has been handed over.
        val presentAd: () -> Unit = {
            if (mediation.isShowingFullScreenAd) {
                refuseAlreadyShowing()
            } else {
                fullScreenStarted.set(true)
                offlineBypass.onFullScreenAdStarted()
                // Close order: end the full-screen state, clear displayed, update the idle timer
                // on uiScope, call the wrapped onAdClosed, then call onAdCompleted with no error.
                mediation.showFullScreenAd(params, onAdRewarded, { opportunityData: AdOpportunityData ->
                    if (fullScreenStarted.getAndSet(false)) {
                        offlineBypass.onFullScreenAdEnded()
                    }
                    displayed.set(false)
                    uiScope.launch {
                        idleInterstitial.onAdClosed()
                        attachIdleInputToCurrentActivity()
                    }
                    onAdClosed?.invoke(opportunityData)
                    onAdCompleted?.invoke(opportunityData, null)
                }, internalOnAdDisplayed)
                releasePending()
            }
        }
        // Checks run in order: a full-screen ad already up, then a refused session, then the
        // placement rules. ConfigNotReady also logs a view attempt and a view fail. With no
        // delegate the ad is presented on uiScope.
        val proceed: () -> Unit = {
            if (mediation.isShowingFullScreenAd) {
                refuseAlreadyShowing()
            } else {
                val error = initSkippedError() ?: placementManager.canShowPlacement(placementId, placementAdType)
                val delegate = adsDelegate
                if (error != null) {
                    if (error is AdError.ConfigNotReady) {
                        adsAnalytics.viewAttempt(params.getAdsViewParams())
                        adsAnalytics.viewFail(error, params)
                    }
                    internalOnAdDisplayed(error, params)
                } else if (delegate == null) {
                    uiScope.launch {
                        try {
                            presentAd()
                        } finally {
                            releasePending()
                        }
                    }
                } else {
                    // The game delegate may withhold the ad.
                    uiScope.launch {
                        try {
                            // The delegate's answer is awaited on uiScope. A denial goes through
                            // the display callback as an error instead of presenting.
                            val denial = delegate.evaluateDisplayAttempt(placementAdType, placementId)
                            if (denial == null) {
                                presentAd()
                            } else {
                                internalOnAdDisplayed(denial.toAdError(), params)
                            }
                        } finally {
                            releasePending()
                        }
                    }
                }
            }
        }
        // The wait happens only with a positive budget, a session that is not refused and a
        // placement that is not ready yet. Otherwise proceed runs at once on the caller's thread.
        if (showMaxWaitMs > 0L && !initBlocked && !isPlacementReady(placementId, placementAdType)) {
            // Give the placement up to showMaxWaitMs to become ready before showing.
            uiScope.launch {
                try {
                    // withTimeoutOrNull returns null on timeout and proceed still runs. A
                    // placement that is still not ready then goes through the usual checks and the
                    // mediation show. With 2000 ms the loop checks readiness roughly 40 times at
                    // 50 ms intervals; a refusal of the session meanwhile ends the wait at once.
                    withTimeoutOrNull(showMaxWaitMs) {
                        while (!initBlocked && !isPlacementReady(placementId, placementAdType)) delay(50L)
                    }
                } catch (e: CancellationException) {
                    // A cancelled wait releases the claim and rethrows, so proceed never runs for
                    // that request.
                    releasePending()
                    throw e
                }
                // Also runs after a timeout, because readiness is not required to proceed.
                proceed()
            }
            return
        }
        proceed()
    }
}
