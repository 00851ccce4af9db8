/*
 * Drives a single banner view from three inputs: the ad's listener callbacks, the application's
 * activity lifecycle callbacks and configuration-change broadcasts. Visibility, loaded state and
 * the show generation live in atomic or volatile fields because coroutines, the UI thread and ad
 * callbacks all touch them. A show runs showBanner or showHosted, then presentAfterShowDelay,
 * presentBanner and applyLayout, and starts the cache loop when nothing is loaded yet. Hide,
 * destroy and a closed gate bump the show generation, so a pending delayed show is dropped. Layout
 * builds a slot from the ad format, adaptive span, configured height and measured layout box, then
 * sets gravity, margins and, for side positions, rotation, and reports size changes to the
 * delegate. With a floor calculator, a floored cycle can cover the main unit and later hands the
 * slot back.
 */
package adsmanager.core.mediation

import adsmanager.core.adquality.IAdQualityMonitor
import adsmanager.core.adquality.NoOpAdQualityMonitor
import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.analytics.SessionViewStats
import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAdSize
import adsmanager.core.api.BannerAutoPosition
import adsmanager.core.api.BannerDimensions
import adsmanager.core.api.BannerOffset
import adsmanager.core.api.BannerPosition
import adsmanager.core.api.BannerPositions
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.IBannerPlacementConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.debug.BannerBidFloorDebugSnapshot
import adsmanager.core.debug.DebugConsoleScreen
import adsmanager.core.internal.BannerBidFloorCalculator
import adsmanager.core.internal.IBidCeilingCalculator
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.utils.BannerPositioner
import adsmanager.core.utils.WildLogger

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Runs one placement's banner: loading with backoff, layout and positioning on screen or inside a
 * hosted slot, auto-refresh, and the optional floored cover cycle.
 *
 * @property bannerGate checked before each automatic show. Returns null when the banner may appear,
 * or the cause to report.
 * @property currentActivityProvider the current activity, used to re-anchor the banner when its host
 * goes away.
 * @property isFullScreenAdShowing whether a full-screen ad is on screen right now.
 * @property deviceSdkInt the running API level, used for the display cutout lookup.
 * @property placementId the placement this controller serves.
 * @property container the slot view for a hosted controller, null for a full-page one.
 * @property onHostDestroyed invoked when a hosted controller's activity is destroyed.
 * @property bannerBidFloorCalculator enables the floored cycle when set.
 * @property adQuality the ad quality monitor watching each displayed banner creative.
 */
internal class BannerController(
    private val ad: IWildBannerAd,
    private val analytics: IAnalyticsReporter,
    private var adsConfig: WildAdsConfig,
    activity: Activity,
    private val memoryMonitor: IMemoryMonitor,
    private val bidCeilingCalculator: IBidCeilingCalculator,
    private val mediationId: MediationId,
    bannerPreferredPositions: BannerPositions?,
    private var adsDelegate: IAdsDelegate?,
    private val bannerGate: () -> AdError?,
    private val currentActivityProvider: () -> Activity? = { null },
    private val isFullScreenAdShowing: () -> Boolean = { false },
    private val deviceSdkInt: Int = Build.VERSION.SDK_INT,
    val scope: CoroutineScope,
    private val placementId: String = GLOBAL_BANNER_PLACEMENT,
    container: ViewGroup? = null,
    private val hostedHeightDp: Double? = null,
    private val onHostDestroyed: (BannerController) -> Unit = {},
    private val bannerBidFloorCalculator: BannerBidFloorCalculator? = null,
    private val adQuality: IAdQualityMonitor = NoOpAdQualityMonitor,
) : BroadcastReceiver(), IWildBannerAdListener, Application.ActivityLifecycleCallbacks {

    val adType = AdType.BANNER
    // The activity the banner currently lives in. showHosted and adoptHost replace it, and every
    // runOnUiThread hop, receiver registration and resource lookup goes through it.
    @Volatile private var hostActivity: Activity = activity
    // Resolved for placementId at construction and replaced only in onConfigurationChanged.
    private var bannerConfig: IBannerPlacementConfig = adsConfig.getSpecificBannerConfig(placementId)
    // A non-null value sends applyLayout down the hosted path. showHosted can replace it later.
    @Volatile private var hostContainer: ViewGroup? = container
    // Fixed at construction from whether a container was passed. A later showHosted changes
    // hostContainer but not this flag.
    private val isHosted: Boolean = container != null
    // Set by showBanner. While null, activePositions falls back to the configured automatic
    // position for both orientations.
    @Volatile private var gamePositions: BannerPositions? = bannerPreferredPositions
    // Set when the host activity is destroyed with no replacement to move to. Only
    // onActivityResumed clears it, by adopting the resumed activity.
    @Volatile private var awaitingHost = false
    // Replaced by createBannerViewOpportunity at each session start. All cache, view and refresh
    // analytics are reported against whichever instance is current.
    private var opportunity = BannerViewOpportunity(placementId)
    // Exists only when bannerBidFloorCalculator is set, and every use is null-safe, so without it
    // the floored paths do nothing. The floor config is read through a lambda, so a config swapped
    // in by onConfigurationChanged is seen.
    private val flooredCycle = bannerBidFloorCalculator?.let {
        BannerFlooredCycle(
            ad,
            it,
            { adsConfig.bannerBidFloorConfig },
            ::flooredHostBlocker,
            scope,
            placementId,
            object : BannerFlooredCycle.Events {
                // A floored creative going on screen is handled like a load of the main unit,
                // through showFlooredCreative.
                override fun onFlooredShown(adInfo: WildAdInfo, floorParams: Map<String, String>) =
                    showFlooredCreative(adInfo, floorParams)

                // Reported as a cache failure with no bid outcome, ceiling or ceiling params, only
                // the floor params.
                override fun onFlooredLoadFailed(error: AdError, floorParams: Map<String, String>) =
                    analytics.bannerCacheFail(opportunity, error, null, null, null, floorParams)

                // The cover ended, so lastAdInfo and the size report return to the main unit.
                override fun onCoverEnded() = giveSlotBackToMainUnit()
            },
        )
    }
    // Set by destroyBanner and cleared by startCacheWithBackoff. cacheWithBackoff checks it before
    // and after each backoff delay.
    internal val isStopped = AtomicBoolean(false)
    // Left to the cache loop, which uses it to keep a single run at a time.
    internal val isCaching = AtomicBoolean(false)
    // Raised by startCacheWithBackoff just before the loop is launched, so the loop sees a pending
    // request.
    internal val cacheRequested = AtomicBoolean(false)
    // Counts consecutive memory-limit skips. It sets the next backoff delay and is reset to 0 once
    // a load is issued.
    internal var retryCount = 0
    // Backoff starts at 1 s and doubles per skip, up to 32 s.
    private val baseDelayMs = 1000L
    private val maxDelayMs = 32000L
    // Whether the banner is meant to be on screen. Written only through setBannerVisible, so
    // ImpressionSessionTracker sees the same value.
    internal var isBannerVisible = AtomicBoolean(false)
    // True from onAdLoaded until destroyBanner or a memory-limit release. presentBanner reads it
    // to decide whether an initial load is needed.
    @Volatile internal var isBannerLoaded = false
    // Incremented by every show, hide, destroy and closed-gate re-evaluation. A delayed show
    // captures it and runs only if it is unchanged.
    private val showGeneration = AtomicInteger(0)
    // Keeps one view opportunity per session. Only reevaluateBanner resets it, when the gate ends
    // a visible banner.
    private val sessionStarted = AtomicBoolean(false)
    // Set when a full-screen ad paused the refresh. While set, attachBannerReportingAutoRefresh
    // does not restart the refresh.
    private val isPausedForFullScreenAd = AtomicBoolean(false)
    // The first size report goes out as bannerAdShown and later ones as bannerAdResized. Hide and
    // destroy clear it.
    internal val hasNotifiedBannerShown = AtomicBoolean(false)
    // Decides whether the banner view is clickable. It is false until a main or floored creative
    // has loaded.
    @Volatile private var hasLoadedCreative = false
    // The last size sent to the delegate, read and written only under synchronized(this).
    private var reportedSize: BannerAdSize? = null
    // The creative now on screen, main or floored. Size reports and creative-block attribution use
    // it.
    @Volatile internal var lastAdInfo: WildAdInfo? = null
    // Cleared at each session start, so the first impression of a session reports no time since
    // the previous one.
    private var lastImpressionTimestamp: Long? = null

    // The system bars and cutout the banner keeps clear of.
    @Volatile private var systemInsets = Insets.NONE

    // Installed on the banner's parent. On any change of its bounds the layout box is re-measured;
    // a visible banner is laid out again, while for a hidden one the size announcement returns
    // without reporting.
    private val bannerLayoutChangeListener =
        View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                refreshLayoutBox()
                if (isBannerVisible.get()) updateLayout() else announceSizeOfLaidOutBanner()
            }
        }
    // Installed on the banner itself. Once a changed, non-empty size is laid out, it reapplies the
    // side rotation and shift for the position configureBannerLayout last set. It does nothing
    // before a position has been configured.
    private val bannerFrameSizeListener =
        View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val width = right - left
            val height = bottom - top
            val oldWidth = oldRight - oldLeft
            val oldHeight = oldBottom - oldTop
            if (width == oldWidth && height == oldHeight) return@OnLayoutChangeListener
            if (width <= 0 || height <= 0) return@OnLayoutChangeListener
            val pos = configuredPosition ?: return@OnLayoutChangeListener
            applyDrawTransform(v, pos, width, height)
        }

    // API level read by visibleBars and barsOnScreen by default. The cutout lookup uses
    // deviceSdkInt instead.
    internal var platformSdkInt = Build.VERSION.SDK_INT

    // Regaining window focus re-reads the system bars after a short settle.
    private val onWindowFocus = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) scheduleBarsSettle(ad.view)
    }
    // A single instance, so removeCallbacks can cancel a pending settle before posting a new one.
    private val settleSystemBars = Runnable { settleSystemBarsNow() }

    // The box the banner is laid out against, and the views whose layout changes are watched.
    @Volatile private var laidOutBox: LayoutBox? = null
    // The parent view carrying bannerLayoutChangeListener, kept so the listener can be removed
    // when the parent changes.
    private var layoutBoxHost: View? = null
    // The view carrying bannerFrameSizeListener, so the listener is moved rather than added twice.
    private var bannerFrameHost: View? = null
    // The full-page position last applied by configureBannerLayout, which the frame size listener
    // needs.
    private var configuredPosition: BannerPosition? = null
    // The view whose tree observer carries the focus listener. stopWatchingWindowFocus uses it to
    // undo the registration.
    private var windowFocusHost: View? = null

    // True while the host activity is stopped for a reason other than a configuration change. It
    // blocks the floored cycle.
    @Volatile private var hostStopped = false

    // Guards the adaptive span last handed to the ad, so an unchanged span is not pushed twice.
    private val adaptiveSpanLock = Any()

    // Null until the first push, so the first positive span is always handed to the ad.
    private var lastAdaptiveWidthDp: Int? = null

    /** Ad unit ID backing this controller. */
    val adUnitId: String get() = ad.adUnitId

    internal val currentOpportunity: BannerViewOpportunity get() = opportunity

    // Hosted controllers never display on their own; only a full-page placement with automatic
    // display enabled does.
    private val automaticDisplay get() = !isHosted && bannerConfig.enableAutomaticDisplay

    // Floored unit ID and view registered with the quality monitor, kept so giveSlotBackToMainUnit
    // closes the same pair.
    private var monitoredFlooredView: Pair<String, View>? = null

    private fun onFlooredAdLoadedOnUi(info: WildAdInfo) {
        flooredCycle?.onFlooredLoaded(info)
    }

    // The impression is reported every time. lastAdInfo and the size report switch to the floored
    // creative only while the floored unit is SHOWING, that is, covering the slot.
    private fun onFlooredAdDisplayedOnUi(adInfo: WildAdInfo) {
        // A floored impression carries no bid ceiling.
        adInfo.bidCeiling = null
        val showing = ad.flooredUnitState == FlooredUnitState.SHOWING
        if (showing) lastAdInfo = adInfo
        reportImpression(adInfo)
        if (showing) announceBannerSize(adInfo)
        adsDelegate?.adImpression(adInfo, opportunity.placementName)
    }

    // The block is attributed to lastAdInfo only while the floored unit is SHOWING and the block
    // came at display. A missing floored unit ID is reported as an empty string.
    private fun onFlooredCreativeBlockedOnUi(block: CreativeBlock) {
        val rejected = lastAdInfo?.takeIf {
            ad.flooredUnitState == FlooredUnitState.SHOWING && block.stage == CreativeBlockStage.DISPLAY
        }
        analytics.creativeBlocked(
            block,
            mediationId,
            adType,
            ad.flooredAdUnitId.orEmpty(),
            rejected,
        )
        WildLogger.log("[Banner] floored creative blocked by mibefen stage=${block.stage}", LogLevel.INFO)
        flooredCycle?.onFlooredCreativeBlocked()
    }

    // Mirrors destroyBannerView without stopping the refresh or reporting a pause, which
    // checkMemoryLimit does itself. It detaches the view and its listeners, resets the floored
    // cycle, closes quality monitoring and destroys the ad.
    private fun releaseViewOnMemoryLimit() {
        val banner = ad.view
        stopWatchingWindowFocus()
        (banner.parent as? ViewGroup)?.removeView(banner)
        layoutBoxHost?.removeOnLayoutChangeListener(bannerLayoutChangeListener)
        layoutBoxHost = null
        flooredCycle?.reset()
        adQuality.recordAdClosed(ad.adUnitId, ad.mainAdView())
        ad.destroy()
    }

    /** The floored cycle's accounting for the debug console. */
    fun bidFloorDebugSnapshot(): BannerBidFloorDebugSnapshot? = flooredCycle?.snapshot()

    /** Why the floored cycle may not show right now, or null when it may. */
    fun flooredHostBlocker(): String? = when {
        // Checked in this order, so the first matching reason is the one reported: hidden,
        // background, awaiting host, full-screen ad.
        !isBannerVisible.get() -> "banner hidden"
        hostStopped -> "app in background"
        awaitingHost -> "awaiting host"
        isFullScreenAdShowing() -> "full-screen ad"
        else -> null
    }

    /** Initial load, retried with exponential backoff while memory is short. */
    internal fun launchCacheLoop() {
        // Fire and forget on the controller's scope. The caller does not wait for any load.
        scope.launch { cacheLoop() }
    }

    // Returns at once when stopped or already loaded. The first pass does not wait; after n skips
    // it waits min(1000 × 2^n, 32000) ms, so 1 skip gives 2000 ms, 3 give 8000 ms and 5 or more
    // give 32000 ms. The exponent is capped at 30 to keep the shift in range.
    internal suspend fun cacheWithBackoff() {
        if (isStopped.get() || isBannerLoaded) return
        while (true) {
            if (retryCount > 0) {
                val exponent = min(retryCount, 30)
                val nextDelay = min(baseDelayMs * (1L shl exponent), maxDelayMs)
                delay(nextDelay)
            }
            if (isStopped.get()) return
            if (!memoryMonitor.isMemoryLimitShowForAdTypeReached(adType)) {
                // Only the request runs on the main thread. The outcome arrives later through
                // onAdLoaded or onAdLoadFailed, so the counter is reset as soon as the load is
                // issued.
                withContext(Dispatchers.Main) { ad.load() }
                retryCount = 0
                return
            }
            // Each skip is reported with the retry count before it is incremented, so the first
            // skip reports 0.
            analytics.cacheSkip(mediationId, adType, AdError.MemoryLimitReached(), retryCount, adUnitId)
            retryCount++
            if (isStopped.get() || isBannerLoaded) return
        }
    }

    // Runs after every load result. It acts only when the memory limit is reached and the refresh
    // is running: it clears loaded state, releases the view on the UI thread, reports a pause and
    // restarts caching, which then waits out the backoff.
    private fun checkMemoryLimit() {
        if (!memoryMonitor.isMemoryLimitShowForAdTypeReached(adType)) return
        if (!ad.isAutoRefreshActive) return
        isBannerLoaded = false
        lastAdInfo = null
        mainAdInfo = null
        hasLoadedCreative = false
        hostActivity.runOnUiThread { releaseViewOnMemoryLimit() }
        analytics.bannerPauseAutoRefresh(opportunity)
        startCacheWithBackoff()
    }

    // Runs after a post, so attachment and visibility are checked again: either may have changed
    // since onReceive queued it.
    private fun onReceiveOnUi(banner: ViewGroup) {
        val parent = banner.parent
        if (parent == null) return
        if (!isBannerVisible.get()) return
        refreshLayoutBox()
        if (isHosted) configureHostedLayout(banner) else configureBannerLayout(banner)
        banner.requestLayout()
        announceSizeOfLaidOutBanner()
        // Reloads only when the adaptive span actually changed, for example after a rotation.
        if (pushAdaptiveWidth()) loadWithBidCeiling()
    }

    // A configuration change re-runs the layout pass of the visible banner.
    override fun onReceive(context: Context?, intent: Intent?) {
        val banner = ad.view
        if (banner.parent == null) return
        if (!isBannerVisible.get()) return
        // Posted to the banner view so the layout pass runs on the UI thread.
        banner.post { onReceiveOnUi(banner) }
    }

    // The last main-unit creative. giveSlotBackToMainUnit restores it into lastAdInfo when a
    // floored cover ends.
    @Volatile private var mainAdInfo: WildAdInfo? = null

    // Each floored callback is moved onto the host activity's UI thread before it touches the
    // cycle or views.
    override fun onFlooredAdDisplayed(adInfo: WildAdInfo) {
        hostActivity.runOnUiThread { onFlooredAdDisplayedOnUi(adInfo) }
    }

    override fun onFlooredAdLoadFailed(error: AdError, bidFloor: Double) {
        hostActivity.runOnUiThread {
            flooredCycle?.onFlooredLoadFailed(error, bidFloor)
        }
    }

    override fun onFlooredAdLoaded(adInfo: WildAdInfo) {
        hostActivity.runOnUiThread {
            onFlooredAdLoadedOnUi(adInfo)
        }
    }

    override fun onFlooredCreativeBlocked(block: CreativeBlock) {
        hostActivity.runOnUiThread {
            onFlooredCreativeBlockedOnUi(block)
        }
    }

    // A hosted placement reads the raw placement map, while a full-page one uses the resolved
    // bannerConfig.
    private val isPlacementEnabled: Boolean
        get() = if (isHosted) {
            // An unconfigured hosted placement counts as enabled.
            adsConfig.bannerPlacementConfigs[placementId]?.enabled != false
        } else {
            bannerConfig.enabled
        }

    // Game-chosen positions win over the configured automatic position.
    private val activePositions: BannerPositions
        get() = gamePositions
            ?: BannerPositions.all(bannerConfig.automaticPosition)

    /** Show the banner at [position] in both orientations. */
    fun showBanner(position: BannerAutoPosition) = showBanner(BannerPositions.all(position))

    /** Show the banner at the given positions. */
    fun showBanner(positions: BannerPositions) {
        // Stored before presenting, so this layout and every later one use the new positions.
        gamePositions = positions
        // Only the first show of a session opens a view opportunity; later shows reuse it.
        if (sessionStarted.compareAndSet(false, true)) opportunity = createBannerViewOpportunity()
        presentAfterShowDelay()
    }

    /** Show this hosted controller in [container] under [owner]. */
    fun showHosted(container: ViewGroup, owner: Activity = hostActivity) {
        hostContainer = container
        if (owner !== hostActivity) {
            // Configuration broadcasts follow the slot's own activity.
            try { hostActivity.unregisterReceiver(this) } catch (_: Throwable) {}
            hostActivity = owner
            owner.registerReceiver(this, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
        }
        if (sessionStarted.compareAndSet(false, true)) opportunity = createBannerViewOpportunity()
        presentAfterShowDelay()
    }

    // The generation is captured before any delay. A delay of 0 or less, or a banner already
    // visible, presents at once. Otherwise it waits, for example 1.5 s becomes 1500 ms, and then
    // presents only if no show, hide or destroy came in between.
    private fun presentAfterShowDelay() {
        val generation = showGeneration.incrementAndGet()
        val seconds = bannerConfig.showDelaySeconds
        if (!(seconds <= 0.0) && !isBannerVisible.get()) {
            WildLogger.log(
                "[Banner] show delayed placement=$placementId seconds=$seconds",
                LogLevel.DEBUG,
            )
            scope.launch {
                delay((seconds * 1000).toLong())
                // A later show, hide or destroy invalidates this delayed show.
                if (generation == showGeneration.get() && !isBannerVisible.get()) {
                    presentBanner()
                }
            }
            return
        }
        presentBanner()
    }

    // The early size announcement reports only if the banner was already visible and loaded. On
    // the UI thread, an already loaded adaptive banner reloads when its span changed, the refresh
    // is attached and the view laid out before the floored cycle is told the host is available. An
    // unloaded banner starts caching last.
    private fun presentBanner() {
        announceSizeOfLaidOutBanner()
        // Read before setBannerVisible, used on the UI thread.
        val needsInitialLoad = !isBannerLoaded
        setBannerVisible(true)
        hostActivity.runOnUiThread {
            if (!needsInitialLoad && pushAdaptiveWidth()) loadWithBidCeiling()
            attachBannerReportingAutoRefresh()
            applyLayout(true)
            flooredCycle?.onHostAvailable()
            if (needsInitialLoad) startCacheWithBackoff()
        }
    }

    // Clearing the stop flag lets a controller stopped by destroyBanner load again. The request
    // flag is set before the launch so the loop sees it.
    private fun startCacheWithBackoff() {
        isStopped.set(false)
        cacheRequested.set(true)
        launchCacheLoop()
    }

    private fun setBannerVisible(visible: Boolean) {
        isBannerVisible.set(visible)
        ImpressionSessionTracker.setBannerVisible(this, visible)
    }

    // Skipped entirely while a full-screen ad holds the refresh. onFullScreenAdDismissed calls it
    // again later.
    private fun attachBannerReportingAutoRefresh() {
        // While a full-screen ad is up the refresh stays paused until it is dismissed.
        if (isPausedForFullScreenAd.get()) {
            WildLogger.log(
                "[Banner] refresh start deferred until the full-screen ad closes placement=$placementId",
                LogLevel.DEBUG,
            )
            return
        }
        // Report a start only when attaching actually started the refresh cycle.
        val refreshWasActive = ad.isAutoRefreshActive
        // Attaching may or may not start the cycle, so the state is compared before and after it.
        ad.onBannerAttached()
        if (!refreshWasActive && ad.isAutoRefreshActive) {
            analytics.bannerStartAutoRefresh(opportunity)
        }
    }

    // Clears the impression timestamp and reports the start of the new opportunity before
    // returning it.
    private fun createBannerViewOpportunity(): BannerViewOpportunity {
        lastImpressionTimestamp = null
        val newOpportunity = BannerViewOpportunity(placementId)
        analytics.bannerViewOpportunityStart(newOpportunity)
        return newOpportunity
    }

    // When a session already exists, this only re-presents a hidden automatic banner. A new
    // session opens an opportunity and marks an automatic banner visible without laying it out
    // here. Caching starts only when autoCacheBanner is on.
    private fun beginBannerSession() {
        if (!sessionStarted.compareAndSet(false, true)) {
            if (automaticDisplay && !isBannerVisible.get()) presentAfterShowDelay()
            return
        }
        opportunity = createBannerViewOpportunity()
        if (automaticDisplay) setBannerVisible(true)
        if (adsConfig.effectiveCacheConfig().autoCacheBanner) startCacheWithBackoff()
    }

    // The refresh stops only when this placement pauses for full-screen ads. The floored cycle is
    // reset either way.
    private fun onFullScreenAdDisplayedOnUi(autoCacheAfter: Boolean) {
        if (autoCacheAfter && ad.isAutoRefreshActive) {
            ad.stopAutoRefresh()
            analytics.bannerPauseAutoRefresh(opportunity)
        }
        flooredCycle?.reset(true)
    }

    // The refresh is re-attached only when it was paused for the full-screen ad and the banner is
    // still visible.
    private fun onFullScreenAdDismissedOnUi(autoCacheAfter: Boolean) {
        if (autoCacheAfter && isBannerVisible.get()) attachBannerReportingAutoRefresh()
        flooredCycle?.onHostAvailable(true)
    }

    /** A full-screen ad was dismissed: resume a refresh paused for it. */
    fun onFullScreenAdDismissed() {
        // getAndSet clears the flag, so a dismissal resumes the refresh once and only when a
        // display paused it.
        val pausedForRefreshBarrier = isPausedForFullScreenAd.getAndSet(false)
        hostActivity.runOnUiThread { onFullScreenAdDismissedOnUi(pausedForRefreshBarrier) }
    }

    /**
     * A full-screen ad is shown: pause the refresh when the placement is configured to, and reset
     * the floored cycle.
     */
    fun onFullScreenAdDisplayed() {
        // The flag is set before the UI hop, so an attach that races with this call already sees
        // the pause.
        val autoCacheAfter = pausesRefreshDuringFullScreenAds()
        if (autoCacheAfter) isPausedForFullScreenAd.set(true)
        hostActivity.runOnUiThread { onFullScreenAdDisplayedOnUi(autoCacheAfter) }
    }

    /** Hide the banner without destroying it. */
    fun hideBanner() {
        // Invalidate any scheduled show first.
        showGeneration.incrementAndGet()
        setBannerVisible(false)
        resetAnnouncedSize()
        hostActivity.runOnUiThread {
            if (ad.isAutoRefreshActive) {
                ad.stopAutoRefresh()
                analytics.bannerPauseAutoRefresh(opportunity)
            }
            flooredCycle?.reset(true)
            ad.onBannerDetached()
            ad.view.visibility = View.INVISIBLE
        }
    }

    /** Tear down the banner view and stop loading. The controller itself stays alive. */
    fun destroyBanner() {
        // isStopped ends any backoff in progress. Clearing the loaded flags makes the next show
        // start a fresh initial load.
        showGeneration.incrementAndGet()
        setBannerVisible(false)
        resetAnnouncedSize()
        isStopped.set(true)
        isBannerLoaded = false
        hasLoadedCreative = false
        hostActivity.runOnUiThread { destroyBannerView() }
    }

    // Also stops a running refresh with a pause event before destroying the ad. The view is
    // removed from its parent, not kept hidden.
    private fun destroyBannerView() {
        val banner = ad.view
        stopWatchingWindowFocus()
        (banner.parent as? ViewGroup)?.removeView(banner)
        layoutBoxHost?.removeOnLayoutChangeListener(bannerLayoutChangeListener)
        layoutBoxHost = null
        if (ad.isAutoRefreshActive) {
            ad.stopAutoRefresh()
            analytics.bannerPauseAutoRefresh(opportunity)
        }
        flooredCycle?.reset()
        adQuality.recordAdClosed(ad.adUnitId, ad.mainAdView())
        ad.destroy()
    }

    // The new config and placement config are stored first, so the warning, bid ceiling and floor
    // check read them. Then exactly one branch runs: a disabled placement is hidden; an automatic
    // banner not yet visible starts a session if the gate is open; a visible banner is laid out
    // again and reloads if its adaptive span changed.
    fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
        bannerConfig = newConfig.getSpecificBannerConfig(placementId)
        warnIfCornerCapIgnored()
        pushBidCeiling()
        if (!newConfig.bannerBidFloorConfig.enabled) flooredCycle?.reset()
        if (!isPlacementEnabled) {
            hideBanner()
        } else if (automaticDisplay && !isBannerVisible.get() && bannerGate() == null) {
            beginBannerSession()
        } else if (isBannerVisible.get()) {
            updateLayout()
            if (pushAdaptiveWidth() && isBannerLoaded) loadWithBidCeiling()
        }
    }

    // loadedBidCeiling takes requestedBidCeiling before pushBidCeiling recomputes it for the next
    // load, so the ceiling stays tied to the creative it was requested for. checkMemoryLimit at
    // the end may release the view it just loaded.
    override fun onAdLoaded(adInfo: WildAdInfo) {
        mainAdInfo = adInfo
        lastAdInfo = adInfo
        ImpressionSessionTracker.recordBannerLoaded()
        loadedBidCeiling = requestedBidCeiling
        adInfo.bidCeiling = loadedBidCeiling
        bidCeilingCalculator.recordCeilingEcpmCached(adType, adInfo.ecpm)
        pushBidCeiling()
        isBannerLoaded = true
        hasLoadedCreative = true
        hostActivity.runOnUiThread { setClickableAfterLoad() }
        analytics.bannerCacheSuccess(
            opportunity,
            adInfo,
            ad.lastApsBidOutcome,
            bannerLayoutAnalyticsParams(),
            bidCeilingCalculator.getParams(ad.adUnitId),
        )
        adQuality.monitorBanner(adInfo, opportunity, ad.mainAdView(), ad.displayedAd())
        adsDelegate?.bannerAdLoaded(adInfo, opportunity.placementName, loadedBannerSize())
        checkMemoryLimit()
        if (ad.isAdaptive && isBannerVisible.get()) updateLayout()
    }

    // Reports the ceiling requested for the failed load. checkMemoryLimit can restart caching from
    // here as well.
    override fun onAdLoadFailed(error: AdError) {
        analytics.bannerCacheFail(
            opportunity,
            error,
            ad.lastApsBidOutcome,
            requestedBidCeiling,
            bidCeilingCalculator.getParams(ad.adUnitId),
        )
        adsDelegate?.bannerAdFailedToLoad(error, opportunity.placementName)
        checkMemoryLimit()
    }

    // onSlotThread keeps this on the UI thread when a floored unit shares the slot.
    override fun onAdImpressionPaid(adInfo: WildAdInfo) {
        onSlotThread { onAdImpressionPaidOnUi(adInfo) }
    }

    // Carries the ceiling the creative was loaded with, records the paid eCPM and lets the floored
    // cycle count the paid main impression.
    private fun onAdImpressionPaidOnUi(adInfo: WildAdInfo) {
        mainAdInfo = adInfo
        lastAdInfo = adInfo
        adInfo.bidCeiling = loadedBidCeiling
        bidCeilingCalculator.recordLatestECPMPaid(adType, adInfo.ecpm)
        reportImpression(adInfo)
        flooredCycle?.onMainImpressionPaid()
    }

    override fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean) {
        onSlotThread { onAdDisplayedOnUi(adInfo, paidImpressionPending) }
    }

    // The floored cycle learns of the main creative first. When the paid value is already known
    // the impression is reported here; otherwise only a view display is logged.
    private fun onAdDisplayedOnUi(adInfo: WildAdInfo, paidImpressionPending: Boolean) {
        flooredCycle?.onMainCreativeDisplayed()
        mainAdInfo = adInfo
        lastAdInfo = adInfo
        adInfo.bidCeiling = loadedBidCeiling
        // When the paid value is still pending the impression is counted in onAdImpressionPaid.
        if (paidImpressionPending) {
            analytics.bannerViewDisplay(
                opportunity,
                adInfo,
                bannerLayoutAnalyticsParams(),
            )
        } else {
            bidCeilingCalculator.recordLatestECPMPaid(adType, adInfo.ecpm)
            reportImpression(adInfo)
            flooredCycle?.onMainImpressionPaid()
        }
        announceBannerSize(adInfo)
        adsDelegate?.adImpression(adInfo, opportunity.placementName)
    }

    // Synchronized with resetAnnouncedSize and loadedBannerSize. For example, the first call sends
    // bannerAdShown, a later call with the same size sends nothing, and a call after the box grows
    // sends bannerAdResized.
    private fun announceBannerSize(adInfo: WildAdInfo) = synchronized(this) {
        val size = currentBannerSize()
        val firstReport = hasNotifiedBannerShown.compareAndSet(false, true)
        if (firstReport || size != reportedSize) {
            reportedSize = size
            val description = "width=${size.displayed.width} height=${size.displayed.height}" +
                " offset_x=${size.offset.x} offset_y=${size.offset.y}" +
                " creative_width=${size.creative.width} creative_height=${size.creative.height}"
            if (firstReport) {
                WildLogger.log("[Banner] size reported $description", LogLevel.DEBUG)
                adsDelegate?.bannerAdShown(adInfo, opportunity.placementName, size)
            } else {
                WildLogger.log("[Banner] size changed $description", LogLevel.DEBUG)
                adsDelegate?.bannerAdResized(adInfo, opportunity.placementName, size)
            }
        }
    }

    override fun onAdClicked(adInfo: WildAdInfo) {
        analytics.bannerViewClick(opportunity, adInfo)
    }

    override fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo) {
        analytics.bannerViewFail(opportunity, error, adInfo)
    }

    override fun onCreativeBlocked(block: CreativeBlock) {
        // Attribute the block to the last creative only when it was blocked at display and the
        // creative IDs do not contradict it.
        val blockedId = block.incident.creativeId
        val mainAd = lastAdInfo?.takeIf {
            block.stage == CreativeBlockStage.DISPLAY &&
                (blockedId.isNullOrEmpty() || blockedId == it.creativeId)
        }
        analytics.creativeBlocked(block, mediationId, adType, adUnitId, mainAd)
        WildLogger.log("[Banner] blocked by mibefen stage=${block.stage}", LogLevel.INFO)
    }

    // Runs on the UI thread after a load, since the view may not be touched from the callback
    // thread.
    private fun setClickableAfterLoad() {
        ad.view.isClickable = hasLoadedCreative
    }

    // Null unless the banner is both visible and loaded.
    internal val displayedBannerSize: BannerAdSize?
        get() = if (isBannerVisible.get() && isBannerLoaded) currentBannerSize() else null

    // The creative size is zero until some creative has been set as lastAdInfo.
    private fun currentBannerSize(): BannerAdSize = BannerAdSize(
        if (lastAdInfo == null) BannerDimensions.ZERO else ad.creativeSize ?: BannerDimensions.ZERO,
        displayedDimensions(),
        displayedOffset(),
    )

    // Displayed size and offset come from the last announced size and are zero when nothing has
    // been announced, for example on a load while hidden.
    private fun loadedBannerSize(): BannerAdSize = synchronized(this) {
        val announced = reportedSize
        BannerAdSize(
            ad.creativeSize ?: BannerDimensions.ZERO,
            announced?.displayed ?: BannerDimensions.ZERO,
            announced?.offset ?: BannerOffset.ZERO,
        )
    }

    // Reports only for a loaded, visible banner, using whichever creative is current.
    private fun announceSizeOfLaidOutBanner() {
        if (!isBannerLoaded || !isBannerVisible.get()) return
        lastAdInfo?.let(::announceBannerSize)
    }

    // The gap is computed before the timestamp is overwritten. The session view is counted before
    // the stats are captured, so the stats include this impression.
    private fun reportImpression(adInfo: WildAdInfo) {
        val timeSinceLastMs = lastImpressionTimestamp?.let { System.currentTimeMillis() - it }
        ImpressionSessionTracker.countSessionView(AdType.BANNER)
        val sessionStats = SessionViewStats.capture(AdType.BANNER)
        ImpressionSessionTracker.recordBannerImpression()
        ImpressionSessionTracker.recordBannerRevenue(adInfo.revenue)
        analytics.bannerViewStart(
            opportunity,
            adInfo,
            timeSinceLastMs,
            sessionStats,
            bannerLayoutAnalyticsParams(),
        )
        lastImpressionTimestamp = System.currentTimeMillis()
        bannerBidFloorCalculator?.recordImpression(adInfo)
    }

    // Starts from the ad's own layout params. Width and height are added only for a creative with
    // positive dimensions, rounded to whole numbers.
    private fun bannerLayoutAnalyticsParams(): Map<String, String> {
        val params = ad.layoutAnalyticsParams().toMutableMap()
        params["banner_format"] = ad.bannerFormatName
        ad.creativeSize
            ?.takeIf { it.width > 0.0 && it.height > 0.0 }
            ?.let {
                params["banner_width"] = it.width.roundToInt().toString()
                params["banner_height"] = it.height.roundToInt().toString()
            }
        slotWidthDp()?.let { params["banner_slot_width_dp"] = it.toString() }
        return params
    }

    // Adaptive slots report the last span handed to the ad, fixed slots their format width.
    private fun slotWidthDp(): Int? =
        if (ad.isAdaptive) synchronized(adaptiveSpanLock) { lastAdaptiveWidthDp } else ad.formatSlotWidthDp.roundToInt()

    // Synchronized with announceBannerSize, so the next report after this one goes out as
    // bannerAdShown.
    private fun resetAnnouncedSize() = synchronized(this) {
        hasNotifiedBannerShown.set(false)
        reportedSize = null
    }

    /** Stores the insets the banner keeps clear of and re-lays out a visible banner when they change. */
    internal fun onSystemInsetsChanged(insets: Insets) {
        // Equal insets are ignored, so repeated dispatches do not relayout.
        if (insets == systemInsets) return
        systemInsets = insets
        if (isBannerVisible.get()) updateLayout()
    }

    /** Handles a window insets dispatch to the banner view. */
    internal fun onWindowInsets(view: View, insets: WindowInsetsCompat) {
        dispatchedInsets = insets
        // The visible bars are read once per focus settle and reused until the next one.
        val bars = settledBars ?: visibleBars(insets).also { settledBars = it }
        val snapshot = barsOnScreen(insets, visible = bars)
        if (view.hasWindowFocus()) scheduleBarsSettle(view)
        onSystemInsetsChanged(bannerInsetsFrom(insets, snapshot))
    }

    // The latest insets dispatched to the banner. stopWatchingWindowFocus clears it.
    private var dispatchedInsets: WindowInsetsCompat? = null
    // Visible bar types cached until the next settle. Null means the next dispatch reads them
    // afresh.
    private var settledBars: Int? = null

    private fun scheduleBarsSettle(view: View) {
        // Keep a single pending settle.
        view.removeCallbacks(settleSystemBars)
        // 500 ms after focus returns, the bars are read again.
        view.postDelayed(settleSystemBars, 500L)
    }

    // Unlike onWindowInsets it re-reads the bars instead of using the cached value. It does
    // nothing without stored insets or window focus.
    private fun settleSystemBarsNow() {
        val view = ad.view
        val insets = dispatchedInsets ?: return
        if (!view.hasWindowFocus()) return
        val bars = visibleBars(insets)
        settledBars = bars
        onSystemInsetsChanged(bannerInsetsFrom(insets, barsOnScreen(insets, visible = bars)))
    }

    /** System bar insets, keeping only the sides whose bars are in [visible]. */
    internal fun barsOnScreen(
        insets: WindowInsetsCompat,
        sdkInt: Int = platformSdkInt,
        visible: Int = visibleBars(insets, sdkInt),
    ): Insets {
        // From API 30 the sizes are taken ignoring visibility, so a hidden bar's size is still
        // known and the visible mask decides.
        val live = if (sdkInt >= Build.VERSION_CODES.R) {
            insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
        } else {
            insets.getInsets(WindowInsetsCompat.Type.systemBars())
        }
        // Left, right and bottom follow the navigation bars; the top follows TOP_BAR_TYPES.
        return Insets.of(
            if (visible and WindowInsetsCompat.Type.navigationBars() != 0) live.left else 0,
            if (visible and TOP_BAR_TYPES != 0) live.top else 0,
            if (visible and WindowInsetsCompat.Type.navigationBars() != 0) live.right else 0,
            if (visible and WindowInsetsCompat.Type.navigationBars() != 0) live.bottom else 0,
        )
    }

    /**
     * The system bar types currently shown. From API 30 the insets tell; below that the decor
     * view's system UI visibility flags do.
     */
    internal fun visibleBars(insets: WindowInsetsCompat, sdkInt: Int = platformSdkInt): Int {
        // From API 30 each bar type is kept only if the insets report it visible.
        if (sdkInt >= Build.VERSION_CODES.R) {
            return SYSTEM_BAR_TYPES.fold(0) { drawn, type ->
                if (insets.isVisible(type)) drawn or type else drawn
            }
        }
        // Below API 30 every bar type starts visible, and the decor view's hide flags remove the
        // navigation or top bars.
        val systemUiVisibility = hostActivity.window.decorView.systemUiVisibility
        var visible = SYSTEM_BAR_TYPES.fold(0) { drawn, type -> drawn or type }
        if (systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0) {
            visible = visible and WindowInsetsCompat.Type.navigationBars().inv()
        }
        if (systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) {
            visible = visible and TOP_BAR_TYPES.inv()
        }
        return visible
    }

    /**
     * The insets the banner avoids: tappable insets limited to the bars on screen, with the top and
     * bottom widened to the display cutout.
     */
    internal fun bannerInsetsFrom(
        insets: WindowInsetsCompat,
        bars: Insets = barsOnScreen(insets),
    ): Insets {
        // Tappable insets are clipped to the bars on screen. The cutout then widens only the top
        // and bottom: a tappable bottom of 0 with a cutout bottom of 80 gives 80. Left and right
        // ignore the cutout.
        val tappable = Insets.min(insets.getInsets(WindowInsetsCompat.Type.tappableElement()), bars)
        val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        return Insets.of(
            tappable.left, maxOf(tappable.top, cutout.top), tappable.right,
            maxOf(tappable.bottom, cutout.bottom),
        )
    }

    // Converts the pixel span to dp, for example 1080 px at density 2.625 gives 411 dp. A density
    // of 0 or less gives 0, which pushAdaptiveWidth treats as no span.
    private fun adaptiveSpanDp(): Int {
        val density = hostActivity.resources.displayMetrics.density
        if (density <= 0f) return 0
        return (requestedAdaptiveSpanPx() / density).toInt()
    }

    /**
     * The span this banner wants, in pixels: a hosted slot's longer side minus its edge margins, or
     * the screen span for the current position, capped for corner positions.
     */
    private fun requestedAdaptiveSpanPx(): Int {
        // A hosted slot uses its longer side, since a rotated slot runs along its height. A
        // 300×1000 px slot with a 10 px margin gives 980 px.
        val slot = hostContainer?.let { slotSizePx(it) }
        if (slot != null) return max(slot.first, slot.second) - hostedEdgeMarginPx() * 2
        val metrics = realDisplayMetrics()
        val raw = BannerPositioner.adaptiveSpan(
            metrics.widthPixels,
            metrics.heightPixels,
            currentPosition(),
            bannerConfig.fullEdgeSpanFamily,
        )
        // A corner cap, when present, can only shrink the raw span.
        val cornerCap = cornerSpanCapPx(metrics.widthPixels)
        return if (cornerCap == null) raw else min(raw, cornerCap)
    }

    /** The width cap for a corner banner in pixels, or null when no cap applies. */
    private fun cornerSpanCapPx(screenWidthPx: Int): Int? {
        // A fraction of 1.0 or outside the open range leaves the span uncapped.
        val fraction = bannerConfig.cornerWidthCapFraction
        // Only a fraction inside (0, 1) caps anything.
        if (fraction <= 0.0 || fraction >= 1.0) return null
        val position = currentPosition()
        if (!BannerPositioner.isCorner(position)) return null
        // The cap never drops below 320 dp. For a 1080 px screen at density 2 with fraction 0.5,
        // max(540, 640) gives 640 px.
        return max(
            (screenWidthPx * fraction).toInt(),
            (hostActivity.resources.displayMetrics.density * 320.0).toInt(),
        )
    }

    private fun warnIfCornerCapIgnored() {
        val fraction = bannerConfig.cornerWidthCapFraction
        // A fraction of exactly 1.0 is accepted silently; 0, negatives and values above 1 are
        // logged.
        if (fraction == 1.0 || (fraction > 0.0 && fraction < 1.0)) return
        WildLogger.log("[Config] ignoring cornerWidthCapFraction outside 0 to 1 value=$fraction", LogLevel.WARNING)
    }

    /** Screen-relative layout box. */
    private class LayoutBox(val leftPx: Int, val topPx: Int, val widthPx: Int, val heightPx: Int)

    /** The slot the banner is laid out in, before any side rotation. */
    private fun bannerSlot(): BannerDimensions {
        /**
         * An adaptive slot is the narrower of the ad's content width and the requested span, with
         * the content height or 50 dp. Then the width is clipped to the layout box's span and a
         * configured served height replaces the height.
         */
        val density = hostActivity.resources.displayMetrics.density
        val slot = if (ad.isAdaptive) {
            val requestedSpanPx = requestedAdaptiveSpanPx()
            BannerDimensions.ofPx(
                min(ad.adaptiveContentWidthPx() ?: requestedSpanPx, requestedSpanPx),
                ad.adaptiveContentHeightPx() ?: (density * 50.0).toInt(),
                density,
            )
        } else {
            fixedSlot(density)
        }
        return BannerDimensions.ofPx(
            min(slot.widthPx, spanLimitPx()),
            servedHeightPx(density) ?: slot.heightPx,
            density,
        )
    }

    /** A configured banner height, never below the format's slot height, or null when none is set. */
    private fun servedHeightPx(density: Float): Int? {
        // A hosted controller uses hostedHeightDp and a full-page one the placement config. The
        // value is raised to the format's slot height: 40 dp against a 50 dp format at density 2
        // gives 100 px.
        val heightDp = if (isHosted) hostedHeightDp ?: 0.0 else bannerConfig.bannerHeightDp
        if (heightDp <= 0.0) return null
        return (max(heightDp, ad.formatSlotHeightDp) * density).toInt()
    }

    // Falls back to 320×50 dp when the format gives no fixed size.
    private fun fixedSlot(density: Float): BannerDimensions =
        ad.fixedSlotSize ?: BannerDimensions.ofDp(320.0, 50.0, density)

    private fun hostedBannerHeightPx(): Int {
        val density = hostActivity.resources.displayMetrics.density
        val adaptiveHeightPx = if (ad.isAdaptive) ad.adaptiveContentHeightPx() else null
        // Fallback order: configured height, the adaptive content height, the format's slot
        // height.
        return servedHeightPx(density) ?: adaptiveHeightPx ?: (ad.formatSlotHeightDp * density).toInt()
    }

    private fun flatHostedHeight(): Int =
        if (!ad.isAdaptive && hostedHeightDp == null) ViewGroup.LayoutParams.WRAP_CONTENT else hostedBannerHeightPx()

    private fun hostedEdgeMarginPx(): Int {
        // Zero when there is no container or its size is unknown.
        val slot = hostContainer?.let { slotSizePx(it) } ?: return 0
        return adsmanager.core.mediation.hostedEdgeMarginPx(
            bannerConfig.edgeMarginPoints,
            bannerConfig.edgeMarginPixels,
            hostActivity.resources.displayMetrics.density,
            slot.first,
            slot.second,
        )
    }

    private fun isHostedSlotRotated(): Boolean =
        hostContainer?.let { isRotatedSlot(it) } ?: false

    /** The slot's span on the axis it runs along, in pixels. */
    private fun spanLimitPx(): Int {
        val box = layoutBoxOnScreen()
        // Side banners and rotated slots are limited by the box height, others by its width.
        return if (runsAlongHeight()) box.heightPx else box.widthPx
    }

    /** The slot as displayed, with width and height swapped for a rotated banner. */
    private fun displayedDimensions(): BannerDimensions {
        val displayed = bannerSlot()
        // Swapped so callers get the on-screen footprint of a side or rotated banner.
        return if (runsAlongHeight()) displayed.swapped() else displayed
    }

    private fun BannerDimensions.swapped(): BannerDimensions =
        BannerDimensions(height, width, heightPx, widthPx)

    // Side banners and rotated hosted slots run along the screen height.
    private fun runsAlongHeight(): Boolean =
        if (isHosted) isHostedSlotRotated() else BannerPositioner.isSide(currentPosition())

    // Computes in screen pixels where the layout code places the banner. Side positions use the
    // unrotated slot, so their on-screen width is heightPx. For example, BOTTOM in a 1080×2400 box
    // at the origin with a 1000×150 slot, a 100 px bottom inset and no gap gives (40, 2150).
    private fun displayedOffset(): BannerOffset {
        val density = hostActivity.resources.displayMetrics.density
        val box = layoutBoxOnScreen()
        val dimensions = bannerSlot()
        // A hosted banner sits where configureHostedLayout puts it: flat at its slot's edge margin,
        // rotated centred in the slot.
        if (isHosted) {
            val (left, top) = if (isHostedSlotRotated()) {
                (box.widthPx - dimensions.heightPx) / 2 to (box.heightPx - dimensions.widthPx) / 2
            } else {
                hostedEdgeMarginPx() to hostedEdgeMarginPx()
            }
            return BannerOffset.ofPx(box.leftPx + left, box.topPx + top, density)
        }
        val position = currentPosition()
        val insets = effectiveSystemInsets()
        val edgeGap = edgeGapPx(position)
        val cutoutInset = cornerCutoutInsetPx(position, dimensions)
        val (left, top) = when (position) {
            BannerPosition.TOP ->
                (box.widthPx - dimensions.widthPx) / 2 to insets.top + edgeGap
            BannerPosition.BOTTOM ->
                (box.widthPx - dimensions.widthPx) / 2 to
                    box.heightPx - dimensions.heightPx - insets.bottom - edgeGap
            BannerPosition.LEFT -> insets.left + edgeGap to
                    (box.heightPx - dimensions.widthPx) / 2
            BannerPosition.RIGHT -> box.widthPx - dimensions.heightPx - insets.right - edgeGap to
                    (box.heightPx - dimensions.widthPx) / 2
            // The cutout inset moves only the horizontal offset.
            BannerPosition.TOP_RIGHT ->
                (box.widthPx - dimensions.widthPx - insets.right - edgeGap - cutoutInset) to
                    insets.top + edgeGap
            BannerPosition.TOP_LEFT ->
                (insets.left + edgeGap + cutoutInset) to insets.top + edgeGap
        }
        return BannerOffset.ofPx(
            box.leftPx + left,
            box.topPx + top,
            density,
        )
    }

    /** Gap between the banner and the screen edge, in pixels. */
    private fun edgeGapPx(position: BannerPosition): Int {
        val density = hostActivity.resources.displayMetrics.density
        // A general edge gap applies to every position.
        val gapDp = if (bannerConfig.bannerEdgeGap > 0.0) {
            bannerConfig.bannerEdgeGap
        } else {
            // Without a general gap only side banners in landscape get the side gap.
            if (!BannerPositioner.isSide(position)) return 0
            if (hostActivity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) return 0
            bannerConfig.sideBannerEdgeGap
        }
        // The dp gap is converted to whole pixels at the current density.
        return (gapDp * density).toInt()
    }

    /** How far a corner banner moves sideways to clear a display cutout, in pixels. */
    private fun cornerCutoutInsetPx(position: BannerPosition, slot: BannerDimensions): Int {
        // Only corner positions on API 28 or later with reported cutout rectangles can move.
        if (!BannerPositioner.isCorner(position)) return 0
        if (deviceSdkInt < 28) return 0
        val cutoutRects = hostActivity.window?.decorView?.rootWindowInsets?.displayCutout?.boundingRects
        if (cutoutRects.isNullOrEmpty()) return 0
        val box = layoutBoxOnScreen()
        val insets = effectiveSystemInsets()
        val edgeGap = edgeGapPx(position)
        // The slot is placed in screen coordinates as configureBannerLayout would, before any
        // cutout shift.
        val slotLeft = if (position == BannerPosition.TOP_RIGHT) {
            box.leftPx + box.widthPx - slot.widthPx - insets.right - edgeGap
        } else {
            box.leftPx + insets.left + edgeGap
        }
        val slotRight = slot.widthPx + slotLeft
        val slotTop = box.topPx + insets.top + edgeGap
        val slotBottom = slot.heightPx + slotTop
        var overlap = 0
        // Each overlapping rectangle gives how far the slot must slide away from it, and the
        // largest is kept. For TOP_LEFT with a cutout ending at x=120 and a slot starting at 0,
        // that is 120.
        for (rect in cutoutRects) {
            if (slotLeft < rect.right && slotRight > rect.left && slotTop < rect.bottom && slotBottom > rect.top) {
                overlap = max(
                    overlap,
                    if (position == BannerPosition.TOP_RIGHT) slotRight - rect.left else rect.right - slotLeft,
                )
            }
        }
        if (overlap <= 0) return 0
        // Never move further than the room left on the opposite side.
        val room = if (position == BannerPosition.TOP_RIGHT) {
            slotLeft - (box.leftPx + insets.left + edgeGap)
        } else {
            box.leftPx + box.widthPx - insets.right - edgeGap - slotRight
        }
        // The shift is limited to the room on the far side, and negative room counts as 0.
        return min(overlap, max(0, room))
    }

    private fun currentPosition(): BannerPosition =
        BannerPositioner.getBannerPosition(hostActivity, positionForCurrentOrientation())

    // The system insets count only when the placement asks to avoid tappable insets.
    private fun effectiveSystemInsets(): Insets =
        if (bannerConfig.avoidTappableInsets) systemInsets else Insets.NONE

    private fun positionForCurrentOrientation(): BannerAutoPosition =
        if (hostActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activePositions.landscape
        } else {
            activePositions.portrait
        }

    /** Whether the banner may be anchored to [activity]: ad underlays and the debug console are excluded. */
    private fun canHostBanner(activity: Activity): Boolean =
        activity !is AdUnderlayActivity && activity !is DebugConsoleScreen

    /** Re-anchor the banner to [activity]. */
    private fun adoptHost(activity: Activity) {
        WildLogger.log("[Banner] re-anchoring the banner to the current activity", LogLevel.WARNING)
        hostActivity = activity
        hostStopped = false
        activity.registerReceiver(this, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
        if (isStopped.get()) return
        // The view is moved, not rebuilt.
        moveBannerToHost()
    }

    private fun moveBannerToHost() {
        hostActivity.runOnUiThread { moveBannerToHostView() }
    }

    // Clearing laidOutBox forces a fresh measure against the new parent. The refresh is
    // re-attached only for a visible banner.
    private fun moveBannerToHostView() {
        val banner = ad.view
        stopWatchingWindowFocus()
        (banner.parent as? ViewGroup)?.removeView(banner)
        layoutBoxHost?.removeOnLayoutChangeListener(bannerLayoutChangeListener)
        layoutBoxHost = null
        laidOutBox = null
        applyLayout(isBannerVisible.get())
        if (isBannerVisible.get()) attachBannerReportingAutoRefresh()
        flooredCycle?.onHostAvailable()
    }

    // The cached box is used when present; otherwise a fresh measure is taken without storing it.
    private fun layoutBoxOnScreen(): LayoutBox =
        laidOutBox ?: measureLayoutBox()

    // Fallback order: the measured parent, the hosted slot's own size, the decor view, then the
    // display metrics at the origin.
    private fun measureLayoutBox(): LayoutBox {
        val parent = ad.view.parent?.let { it as? View }
        if (parent != null) {
            if (parent.width > 0 && parent.height > 0) return parent.boxOnScreen()
            // An unmeasured hosted slot is sized from the slot itself.
            if (isHosted) slotSizePx(parent)?.let {
                return LayoutBox(0, 0, it.first, it.second)
            }
        }

        val decorView = hostActivity.window.decorView
        if (decorView.width > 0 && decorView.height > 0) return decorView.boxOnScreen()

        val dm = hostActivity.resources.displayMetrics
        return LayoutBox(0, 0, dm.widthPixels, dm.heightPixels)
    }

    private fun View.boxOnScreen(): LayoutBox {
        val coordinates = IntArray(2)
        getLocationOnScreen(coordinates)
        return LayoutBox(coordinates[0], coordinates[1], width, height)
    }

    // Real metrics cover the whole display, system bars included.
    private fun realDisplayMetrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        hostActivity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

    /** Attach the banner view to its host and lay it out. */
    private fun applyLayout(showBanner: Boolean) {
        val banner = ad.view
        banner.visibility = if (showBanner) View.VISIBLE else View.INVISIBLE
        banner.isClickable = hasLoadedCreative
        // The high elevation keeps the banner drawn above its siblings.
        banner.elevation = 1000f
        banner.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        banner.setWillNotDraw(false)
        // Black at alpha 1.
        banner.setBackgroundColor(0x01000000)
        // The ad's child views cannot take focus.
        banner.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val hostContainer = hostContainer
        if (hostContainer != null) {
            stopWatchingWindowFocus()
            attachToHost(banner, hostContainer)
            watchLayoutBox(banner)
            refreshLayoutBox()
            configureHostedLayout(banner)
            announceSizeOfLaidOutBanner()
            return
        }
        ViewCompat.setOnApplyWindowInsetsListener(banner) { v, insets ->
            onWindowInsets(v, insets)
            insets
        }
        watchWindowFocus(banner)
        if (banner.parent == null) hostActivity.addContentView(banner, banner.layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        watchLayoutBox(banner)
        refreshLayoutBox()
        configureBannerLayout(banner)
        ViewCompat.requestApplyInsets(banner)
        announceSizeOfLaidOutBanner()
    }

    private fun attachToHost(adView: ViewGroup, host: ViewGroup) {
        // Already in this host: nothing to do. Otherwise the view leaves its old parent before
        // joining the slot at full width.
        if (adView.parent === host) return
        (adView.parent as? ViewGroup)?.removeView(adView)
        host.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flatHostedHeight()))
    }

    /** Size and place a full-page banner for the current position. */
    private fun configureBannerLayout(banner: ViewGroup) {
        val slot = bannerSlot()
        val widthPx = slot.widthPx
        val heightPx = slot.heightPx
        val params = FrameLayout.LayoutParams(widthPx, heightPx)
        val position = currentPosition()
        val insets = effectiveSystemInsets()
        val edgeGap = edgeGapPx(position)
        when (position) {
            BannerPosition.TOP -> {
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                params.topMargin = insets.top + edgeGap
            }
            BannerPosition.BOTTOM -> {
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                params.bottomMargin = insets.bottom + edgeGap
            }
            BannerPosition.LEFT, BannerPosition.RIGHT -> {
                params.gravity = Gravity.CENTER
            }
            BannerPosition.TOP_RIGHT -> {
                params.gravity = Gravity.TOP or Gravity.RIGHT
                params.topMargin = insets.top + edgeGap
                params.rightMargin = insets.right + edgeGap + cornerCutoutInsetPx(position, slot)
            }
            BannerPosition.TOP_LEFT -> {
                params.gravity = Gravity.TOP or Gravity.LEFT
                params.topMargin = insets.top + edgeGap
                params.leftMargin = insets.left + edgeGap + cornerCutoutInsetPx(position, slot)
            }
        }
        banner.layoutParams = params
        // Recorded before the frame listener is installed so it has a position to use.
        configuredPosition = position
        watchBannerFrame(banner)
        // The transform waits only when the view is already laid out at a different size. An
        // unmeasured view (width 0) gets it at once.
        if (banner.width > 0 && banner.height > 0 && (banner.width != widthPx || banner.height != heightPx)) {
            // The frame size listener applies the transform once the new size is laid out.
            if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                WildLogger.log(
                    "[Banner] side transform deferred to the layout pass from_px=${banner.width}x${banner.height}" +
                        " to_px=${widthPx}x$heightPx",
                    LogLevel.DEBUG,
                )
            }
        } else {
            applyDrawTransform(banner, position, widthPx, heightPx)
        }
    }

    /** Size a hosted banner to its slot, rotating it in a rotated slot. */
    private fun configureHostedLayout(banner: ViewGroup) {
        // The flat path restores full width and the flat height only when the view was rotated
        // before, then applies the edge margin.
        val params = banner.layoutParams ?: return
        val edgeMarginPx = hostedEdgeMarginPx()
        if (!isHostedSlotRotated()) {
            if (banner.rotation != 0f) {
                banner.rotation = 0f
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = flatHostedHeight()
                (params as? FrameLayout.LayoutParams)?.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                banner.layoutParams = params
            }
            applyFlatEdgeMargin(banner, edgeMarginPx)
            return
        }
        val box = layoutBoxOnScreen()
        val totalMargin = edgeMarginPx * 2
        // Before rotation the banner runs along the box height, so its length is the box height
        // minus both margins. For a 300×1000 box with a 10 px margin, the length is 980 and the
        // height is at most 280.
        params.width = box.heightPx - totalMargin
        val bannerHeightPx = hostedBannerHeightPx()
        params.height = if (edgeMarginPx > 0) min(bannerHeightPx, box.widthPx - totalMargin) else bannerHeightPx
        (params as? ViewGroup.MarginLayoutParams)?.let { it.setUniformMargin(0) }
        (params as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        banner.layoutParams = params
        // Rotate toward the nearer screen edge.
        banner.rotation = if (box.widthPx / 2 + box.leftPx >= realDisplayMetrics().widthPixels / 2) 90f else -90f
    }

    // Returns early when margins and height already match, so layoutParams is not set again and no
    // extra layout is requested. A WRAP_CONTENT height is not capped to the slot.
    private fun applyFlatEdgeMargin(banner: ViewGroup, margin: Int) {
        val params = banner.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val marginsMatch = params.leftMargin == margin && params.topMargin == margin &&
            params.rightMargin == margin && params.bottomMargin == margin
        var height = flatHostedHeight()
        if (margin > 0 && height > 0) {
            val container = hostContainer ?: return
            slotSizePx(container)?.let { height = min(height, it.second - margin * 2) }
        }
        if (marginsMatch && (margin == 0 || params.height == height)) return
        params.setUniformMargin(margin)
        params.height = height
        banner.layoutParams = params
    }

    /** Rotate and shift a side banner onto its edge; other positions stay untransformed. */
    private fun applyDrawTransform(banner: View, position: BannerPosition, frameWidthPx: Int, frameHeightPx: Int) {
        banner.translationY = 0f
        if (!BannerPositioner.isSide(position)) {
            banner.rotation = 0f
            banner.translationX = 0f
            return
        }
        val insets = effectiveSystemInsets()
        val edgeGap = edgeGapPx(position)
        val box = layoutBoxOnScreen()
        val widthPx = box.widthPx
        val centerShift = frameWidthPx / 2f + (widthPx - frameWidthPx) / 2 - frameHeightPx / 2f
        if (position == BannerPosition.LEFT) {
            banner.rotation = -90f
            banner.translationX = insets.left + edgeGap - centerShift
            banner.translationY = leftStripLiftPx(box, frameWidthPx, frameHeightPx)
        } else {
            banner.rotation = 90f
            banner.translationX = widthPx - frameHeightPx - insets.right - edgeGap - centerShift
        }
    }

    // Lifts a rotated left banner so its lower end stays on the display.
    private fun leftStripLiftPx(box: LayoutBox, frameWidthPx: Int, frameHeightPx: Int): Float {
        val topPx = box.topPx
        // stripBottom is the vertical centre of the box-centred frame plus half the rotated
        // length. The lift is never positive: with a 2400 px box and display and a 728×90 frame,
        // the bottom is 1564, so the lift is 0.
        val stripBottom = frameWidthPx / 2f + (frameHeightPx / 2f + ((box.heightPx - frameHeightPx) / 2 + topPx))
        return min(0f, (realDisplayMetrics().heightPixels - 1).toFloat() - ceil(stripBottom))
    }

    private fun refreshLayoutBox() {
        laidOutBox = measureLayoutBox()
    }

    private fun watchLayoutBox(adView: View) {
        // Only a parent change moves the listener, so repeated layouts do not stack registrations.
        val parent = adView.parent?.let { it as? View } ?: return
        if (parent === layoutBoxHost) return
        layoutBoxHost?.removeOnLayoutChangeListener(bannerLayoutChangeListener)
        parent.addOnLayoutChangeListener(bannerLayoutChangeListener)
        layoutBoxHost = parent
    }

    private fun watchBannerFrame(banner: View) {
        val previous = bannerFrameHost
        if (banner === previous) return
        previous?.removeOnLayoutChangeListener(bannerFrameSizeListener)
        banner.addOnLayoutChangeListener(bannerFrameSizeListener)
        bannerFrameHost = banner
    }

    private fun watchWindowFocus(adView: View) {
        adView.viewTreeObserver?.run {
            // Avoid registering the same listener twice.
            removeOnWindowFocusChangeListener(onWindowFocus)
            addOnWindowFocusChangeListener(onWindowFocus)
        }
        windowFocusHost = adView
    }

    // Also cancels a pending settle and forgets the cached bars and insets, so the next attach
    // reads them afresh.
    private fun stopWatchingWindowFocus() {
        val adView = windowFocusHost ?: return
        adView.removeCallbacks(settleSystemBars)
        adView.viewTreeObserver?.removeOnWindowFocusChangeListener(onWindowFocus)
        windowFocusHost = null
        settledBars = null
        dispatchedInsets = null
    }

    /**
     * Push the bid ceiling and load. A slot held by the floored unit is released on the UI thread
     * before the main load starts.
     */
    private fun loadWithBidCeiling() {
        pushBidCeiling()
        // While the floored unit holds the slot, it is released on the UI thread before the main
        // load.
        if (ad.hasFlooredUnit && ad.flooredUnitState != FlooredUnitState.NONE) {
            hostActivity.runOnUiThread { loadAfterReleasingSlot() }
        } else {
            ad.load()
        }
    }

    private fun loadAfterReleasingSlot() {
        flooredCycle?.releaseSlotForMainLoad()
        ad.load()
    }

    // The ceiling is recalculated for each push, and the ad receives the same value that
    // onAdLoaded later records as loaded.
    private fun pushBidCeiling() {
        requestedBidCeiling = bidCeilingCalculator.calculateBidCeiling(adType, ad.adUnitId)
        ad.setBidCeiling(requestedBidCeiling)
    }

    // The ceiling requested for the next load, and the one the last loaded ad was requested with.
    @Volatile private var loadedBidCeiling: Double? = null
    @Volatile private var requestedBidCeiling: Double? = null

    /** Runs [block] on the UI thread when a floored unit is configured, otherwise right away. */
    private fun onSlotThread(block: () -> Unit) {
        if (ad.hasFlooredUnit) {
            hostActivity.runOnUiThread { block() }
        } else {
            block()
        }
    }

    // mainAdInfo is left untouched so the cover can be undone. The cache success carries no bid
    // outcome or ceiling params, only the floor params.
    private fun showFlooredCreative(adInfo: WildAdInfo, floorParams: Map<String, String>) {
        lastAdInfo = adInfo
        ImpressionSessionTracker.recordBannerLoaded()
        hasLoadedCreative = true
        ad.view.isClickable = true
        analytics.bannerCacheSuccess(opportunity, adInfo, null, bannerLayoutAnalyticsParams(), null, floorParams)
        ad.flooredAdView()?.let { view ->
            adQuality.monitorBanner(adInfo, opportunity, view, ad.flooredDisplayedAd())
            monitoredFlooredView = Pair(adInfo.adUnitId, view)
        }
        adsDelegate?.bannerAdLoaded(adInfo, opportunity.placementName, loadedBannerSize())
        if (ad.isAdaptive && isBannerVisible.get()) updateLayout()
    }

    // Closes quality monitoring of the floored view first. Relayout and the size report happen
    // only when the main unit has something loaded.
    private fun giveSlotBackToMainUnit() {
        monitoredFlooredView?.let { (flooredUnitId, flooredView) ->
            adQuality.recordAdClosed(flooredUnitId, flooredView)
        }
        monitoredFlooredView = null
        lastAdInfo = mainAdInfo
        if (!isBannerLoaded) return
        if (ad.isAdaptive && isBannerVisible.get()) updateLayout()
        announceSizeOfLaidOutBanner()
    }

    // Resolved through the opportunity's placement name at call time, not from the cached
    // bannerConfig.
    private fun pausesRefreshDuringFullScreenAds(): Boolean =
        adsConfig.getSpecificBannerConfig(opportunity.placementName).pauseAutoRefreshDuringFullScreenAds

    /**
     * Re-check the placement gate: a closed gate ends a visible banner's session, an open one starts
     * the automatic display.
     */
    internal fun reevaluateBanner() {
        val cause = bannerGate()
        if (cause != null) {
            // Bumped even when hidden, so a pending delayed show is cancelled too. The opportunity
            // is captured before destroy so the failure names the session that ended; clearing
            // sessionStarted lets the next open gate start a new one.
            showGeneration.incrementAndGet()
            if (isBannerVisible.get()) {
                val endedOpportunity = currentOpportunity
                destroyBanner()
                analytics.bannerViewOpportunityFail(endedOpportunity, cause)
                sessionStarted.set(false)
            }
        } else if (!isBannerVisible.get() && automaticDisplay) {
            beginBannerSession()
        }
    }

    /** Unregister the broadcast receiver and the lifecycle callbacks. */
    internal fun release() {
        try {
            // Failures are ignored, since the receiver may already be gone.
            hostActivity.unregisterReceiver(this)
        } catch (_: Throwable) {
        }
        hostActivity.application.unregisterActivityLifecycleCallbacks(this)
    }

    // Always lays out as visible, and reloads only for a loaded banner whose adaptive span
    // changed.
    fun updateLayout() = hostActivity.runOnUiThread {
        applyLayout(true)
        if (pushAdaptiveWidth() && isBannerLoaded) loadWithBidCeiling()
    }

    /**
     * Hand the current adaptive span to the ad. Returns true when the span changed, so the caller
     * reloads.
     */
    private fun pushAdaptiveWidth(): Boolean {
        // Fixed formats and a zero span report no change.
        if (!ad.isAdaptive) return false
        val spanDp = adaptiveSpanDp()
        if (spanDp <= 0) return false
        synchronized(adaptiveSpanLock) {
            val lastSpanDp = lastAdaptiveWidthDp
            // Pushing 411 after 411 returns false; 891 after a rotation returns true.
            if (lastSpanDp != null && spanDp == lastSpanDp) return false
            lastAdaptiveWidthDp = spanDp
        }
        ad.setAdaptiveContentWidthDp(spanDp)
        WildLogger.log("[Banner] adaptive span requested span_dp=$spanDp", LogLevel.DEBUG)
        return true
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Events for other activities are ignored.
        if (activity !== hostActivity) return

        // A hosted controller leaves cleanup to its owner.
        if (isHosted) {
            onHostDestroyed(this)
            return
        }

        try {
            activity.unregisterReceiver(this)
        } catch (_: Throwable) {
            // Receiver may already be unregistered
        }

        // No re-anchoring during a configuration change or while a full-screen ad is up; the
        // banner waits for a host instead.
        if (!activity.isChangingConfigurations && !isFullScreenAdShowing()) {
            currentActivityProvider()
                ?.takeIf { it !== activity && canHostBanner(it) }
                ?.let { replacement ->
                    adoptHost(replacement)
                    return
                }
        }

        // No activity to move to: pause until a suitable one resumes.
        awaitingHost = true
        if (ad.isAutoRefreshActive) {
            ad.stopAutoRefresh()
            analytics.bannerPauseAutoRefresh(opportunity)
        }
        flooredCycle?.reset(true)
        ad.onBannerDetached()
    }

    override fun onActivityStopped(activity: Activity) {
        // Only the current host counts. A configuration change neither marks the host stopped nor
        // moves the banner.
        if (activity !== hostActivity) return
        if (!activity.isChangingConfigurations) {
            hostStopped = true
            flooredCycle?.reset(true)
        }
        if (activity.isChangingConfigurations || isFullScreenAdShowing()) return
        // The banner moves only to a different current activity that may host it; otherwise it
        // stays put.
        val replacement = currentActivityProvider()?.takeIf { it !== activity } ?: return
        if (!canHostBanner(replacement)) return
        try {
            activity.unregisterReceiver(this)
        } catch (_: Throwable) {
        }
        adoptHost(replacement)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    // A host coming back to the foreground lifts the background block on the floored cycle.
    override fun onActivityStarted(activity: Activity) {
        if (activity !== hostActivity) return
        hostStopped = false
        flooredCycle?.onHostAvailable()
    }

    override fun onActivityResumed(activity: Activity) {
        // Only full-page controllers waiting for a host react, and only to an eligible activity
        // other than the lost host.
        if (isHosted || !awaitingHost) return
        if (activity === hostActivity) return
        if (isFullScreenAdShowing() || !canHostBanner(activity)) return
        awaitingHost = false
        adoptHost(activity)
    }

    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    init {
        // The listener is set before anything can load. Receiver and lifecycle registration come
        // before the gate check, which decides whether a session starts at construction.
        ad.setListener(this)
        warnIfCornerCapIgnored()
        hostActivity.registerReceiver(this, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
        hostActivity.application.registerActivityLifecycleCallbacks(this)
        if (bannerGate() == null) beginBannerSession()
    }

    companion object {
        const val GLOBAL_BANNER_PLACEMENT = "global-banner"
    }
}
