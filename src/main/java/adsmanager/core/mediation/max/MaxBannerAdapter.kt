package adsmanager.core.mediation.max

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerDimensions
import adsmanager.core.api.BannerFormat
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.MaxConfig
import adsmanager.core.mediation.CreativeBlock
import adsmanager.core.mediation.CreativeBlockStage
import adsmanager.core.mediation.CreativeIncident
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.FlooredUnitState
import adsmanager.core.mediation.ICreativeGuard
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildBannerAdListener
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.aps.ApsBidOutcome
import adsmanager.core.mediation.aps.ApsBidRunner
import adsmanager.core.mediation.aps.ApsController
import adsmanager.core.utils.WildLogger

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRequestListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * [IWildBannerAd] over AppLovin MAX.
 *
 * The main banner is a [MaxAdView] (or [SmoothingMaxAdView] when smoothing is on). When a
 * floored ad unit is configured, it is hosted in a [container] [FrameLayout] so [view] stays
 * stable across [destroy]; the floored unit is a second [MaxAdView] stacked over the main
 * banner, and while it shows the main banner is hidden and its auto-refresh paused.
 *
 * [MaxBannerRefreshGuard] decides when a paused or stalled auto-refresh needs an explicit load.
 */
internal class MaxBannerAdapter(
    override val adUnitId: String,
    private val activity: Activity,
    private val format: BannerFormat? = null,
    private val adaptiveBanner: Boolean = false,
    private val apsController: ApsController? = null,
    maxConfig: MaxConfig? = null,
    /**
     * Floored (floor-bidding) ad unit id; null keeps the single-unit behavior.
     * Non-null creates [container]; [destroy] detaches and destroys the floored unit too.
     */
    override val flooredAdUnitId: String? = null,
    private val creativeGuard: ICreativeGuard? = null,
) : IWildBannerAd, MaxAdViewAdListener, MaxAdRevenueListener, MaxAdRequestListener {

    private val viewabilityTrackingEnabled: Boolean =
        maxConfig?.bannerViewabilityTrackingEnabled == true

    private val disableAutoRetries: Boolean = maxConfig?.bannerDisableAutoRetries == true

    private val refreshSeconds: Int? = maxConfig?.bannerRefreshSeconds
    private val refreshGuard: MaxBannerRefreshGuard =
        MaxBannerRefreshGuard(maxConfig?.bannerRecoverPausedRefresh != false)

    /** Delay of [stalledRefreshCheck], derived from the effective refresh period. */
    private val stalledRefreshCheckDelayMs: Long = stalledRefreshCheckDelayMs(refreshSeconds)
    /**
     * Stall checks and floored grace timers run on the main thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val stalledRefreshCheck: Runnable = Runnable { loadIfRefreshStalled() }

    /** Main auto-refresh resume deferred by [dropFlooredUnit] until the next [load]. */
    private var mainRefreshAwaitingLoad: Boolean = false

    /**
     * Host config snapshot: banner smoothing is off unless the host opted in
     * (MaxConfig.bannerSmoothingEnabled). The duration is the host value clamped
     * into the supported window when on, null when off; every created banner
     * view reads it via [newAdView].
     */
    private val smoothingHoldMs: Int? = maxConfig
        ?.takeIf { it.bannerSmoothingEnabled == true }
        ?.let { BannerRefreshSmoothing.clampHoldMs(it.bannerSmoothingDurationMs) }
        ?.takeIf { it > 0 }

    private val autoRefreshActive = AtomicBoolean(false)
    private val bidCeilingParameter: MaxBidCeilingParameter = MaxBidCeilingParameter()

    /**
     * Stable host container kept across main banner view replacement. Null when
     * the adapter runs without a floored unit. It takes the main banner's layout
     * params; the main banner and the floored unit are added filling it.
     */
    private val container: FrameLayout? = flooredAdUnitId?.let { FrameLayout(activity) }
    private var flooredAd: MaxAdView? = null
    private var flooredListener: FlooredUnitListener? = null
    /** True when the current floored load superseded a showing unit, leaving the main refresh paused. */
    private var mainPausedByFloored: Boolean = false
    /** Removed floored views kept alive until their `onAdRevenuePaid` or the grace period. */
    private val flooredAwaitingRevenue: MutableSet<MaxAdView> = mutableSetOf()
    private var loadedFlooredAd: MaxAd? = null

    /** Floored unit lifecycle; NONE in the single-unit mode. */
    @Volatile
    override var flooredUnitState: FlooredUnitState = FlooredUnitState.NONE
        private set

    // Swapping [bannerAd] in [destroy] re-attaches the new view to [container].
    @Volatile
    private var bannerAd: MaxAdView = createBannerAd()
    /** Current MAX banner format. */
    @Volatile
    private var bannerFormat: MaxAdFormat = resolveBannerFormat()

    init {
        container?.let {
            // The container takes over the main banner's size (full width, format or adaptive
            // height in px); the banner then fills it.
            it.layoutParams = bannerAd.layoutParams
            it.setBackgroundColor(Color.TRANSPARENT)
            it.addView(bannerAd, fillContainer())
        }
    }

    /**
     * The format slot size, not the loaded creative's size.
     */
    override val formatSlotWidthDp: Double get() = bannerFormat.size.width.toDouble()

    override val formatSlotHeightDp: Double get() = bannerFormat.size.height.toDouble()

    override val bannerFormatName: String
        get() = if (bannerFormat == MaxAdFormat.LEADER) "LEADER" else "BANNER"

    override val hasFlooredUnit: Boolean get() = container != null

    override fun layoutAnalyticsParams(): Map<String, String> =
        mapOf("banner_adaptive" to adaptiveTypeValue())

    private fun adaptiveTypeValue(): String =
        if (adaptiveBanner) "anchored" else "off"

    /**
     * Creative sizes: [mainCreativeSize] tracks the last main creative,
     * [flooredCreativeSize] the last floored fill; the shown one is picked like the height/width.
     */
    @Volatile private var mainCreativeSize: BannerDimensions? = null

    @Volatile private var flooredCreativeSize: BannerDimensions? = null

    override val creativeSize: BannerDimensions?
        get() = if (flooredShowing) flooredCreativeSize else mainCreativeSize

    @Volatile private var loadedCreativeId: String? = null

    /** Slot size of a non-adaptive leader; null otherwise. */
    override val fixedSlotSize: BannerDimensions?
        get() = if (!adaptiveBanner && bannerFormat == MaxAdFormat.LEADER) {
            // Converts the leader's dp slot size to px with the screen density.
            val d = activity.resources.displayMetrics.density
            BannerDimensions.ofDp(bannerFormat.size.width.toDouble(), bannerFormat.size.height.toDouble(), d)
        } else {
            null
        }

    @Volatile private var adaptiveWidthDp: Int? = null

    /** Outcome of the last APS pre-bid, handed out once by [getLastApsBidOutcome]. */
    private var apsBidOutcome: ApsBidOutcome? = null

    /**
     * One-shot: a second read returns null until the next APS pre-bid completes.
     */
    override val lastApsBidOutcome: ApsBidOutcome?
        get() {
            val outcome = apsBidOutcome
            apsBidOutcome = null
            return outcome
        }

    private fun createBannerAd(): MaxAdView {
        val resolvedFormat = resolveBannerFormat().also { bannerFormat = it }
        // Reset the creative-size memory when the AdView is replaced, so a stale
        // creative from the previous view cannot size the replacement.
        loadedCreativeHeightDp = null
        loadedCreativeWidthDp = null
        val view = newAdView(adUnitId, resolvedFormat, smoothingHoldMs)
        // With an adaptive banner the height comes from adaptiveContentHeightPx, which falls back
        // to MAX's adaptive height for the format because the creative heights were just cleared.
        val height = if (adaptiveBanner) adaptiveContentHeightPx() ?: fixedHeightPx(resolvedFormat) else fixedHeightPx(resolvedFormat)
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height,
        )
        view.setBackgroundColor(Color.TRANSPARENT)
        view.setListener(this)
        view.setRevenueListener(this)
        view.setRequestListener(this)
        viewExtraParameters(disableAutoRetries, refreshSeconds).forEach { (key, value) ->
            view.setExtraParameter(key, value)
        }
        // Auto-refresh only runs once startAutoRefresh is called.
        view.stopAutoRefresh()
        return view
    }

    /**
     * Builds the separate floored [MaxAdView]: no smoothing, auto-retries disabled,
     * its own [FlooredUnitListener], and the floor passed as an extra parameter.
     */
    private fun createFlooredAd(adUnitId: String, bidFloor: Double): MaxAdView {
        // Uses the main banner's current format, without smoothing.
        val view = newAdView(adUnitId, bannerFormat, holdMs = null)
        view.setBackgroundColor(Color.TRANSPARENT)
        val listener = FlooredUnitListener(view, bidFloor)
        flooredListener = listener
        view.setListener(listener)
        view.setRevenueListener(listener)
        viewExtraParameters(disableAutoRetries = true)
            .forEach { (key, value) -> view.setExtraParameter(key, value) }
        // The bid floor for this unit, formatted by MaxMediationAdapter.floorParameterValue.
        view.setExtraParameter(
            "jC7Fp",
            MaxMediationAdapter.floorParameterValue(bidFloor),
        )
        view.setExtraParameter("disable_precache", "true")
        // Carries an adaptive width set before this unit was created.
        adaptiveWidthDp?.let { view.setLocalExtraParameter(ADAPTIVE_WIDTH_KEY, it) }
        // Auto-refresh stays off for the floored unit.
        view.stopAutoRefresh()
        return view
    }

    private fun fillContainer(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * Resolves the configured [BannerFormat] to MAX's [MaxAdFormat]; null = device profile
     * (LEADER on tablets, BANNER otherwise).
     */
    private fun resolveBannerFormat(): MaxAdFormat = when (format) {
        null -> if (AppLovinSdkUtils.isTablet(activity)) MaxAdFormat.LEADER else MaxAdFormat.BANNER
        BannerFormat.BANNER -> MaxAdFormat.BANNER
        BannerFormat.LEADER -> MaxAdFormat.LEADER
    }

    /** Height (in px) of the adaptive banner, from [adaptiveHeightDp]. */
    private val anchoredHeightPx: Int get() = AppLovinSdkUtils.dpToPx(activity, adaptiveHeightDp)

    private fun fixedHeightPx(adFormat: MaxAdFormat): Int =
        AppLovinSdkUtils.dpToPx(activity, adFormat.size.height)

    /** Shown creative's height, falling back to MAX's adaptive height for the format. */
    private val adaptiveHeightDp: Int get() =
        resolveAdaptiveHeightDp(shownCreativeHeightDp, bannerFormat.getAdaptiveSize(activity).height)

    /** Height (dp) of the last loaded main creative. */
    @Volatile
    private var loadedCreativeHeightDp: Int? = null
    /**
     * Width (dp) of the last loaded main creative. This is not the requested
     * adaptive width: MAX exposes the actual loaded ad dimensions, so the UI
     * can keep width and height tied to one creative.
     */
    @Volatile
    private var loadedCreativeWidthDp: Int? = null

    /** Height (dp) of the creative currently on screen: the floored one while the floored unit shows. */
    private val shownCreativeHeightDp: Int?
        get() = if (flooredShowing) flooredCreativeHeightDp else loadedCreativeHeightDp

    /**
     * Width (dp) of the creative currently on screen — same source unit as
     * [shownCreativeHeightDp].
     */
    private val shownCreativeWidthDp: Int?
        get() = if (flooredShowing) flooredCreativeWidthDp else loadedCreativeWidthDp

    /** Width (dp) of the last loaded floored creative. */
    @Volatile
    private var flooredCreativeWidthDp: Int? = null

    /** Height (dp) of the last loaded floored creative. */
    @Volatile
    private var flooredCreativeHeightDp: Int? = null

    override val isAdaptive: Boolean get() = adaptiveBanner

    /** True while the floored unit's creative is the one on screen. */
    private val flooredShowing: Boolean get() = flooredUnitState == FlooredUnitState.SHOWING

    /**
     * With a floored unit the host always holds the same container, so replacing the main view in
     * destroy does not change what the host attached.
     */
    override val view: ViewGroup get() = container ?: bannerAd

    override fun adaptiveContentHeightPx(): Int? {
        // Only adaptive banners report a content height.
        if (!adaptiveBanner) return null
        return anchoredHeightPx
    }

    override fun adaptiveContentWidthPx(): Int? {
        if (!adaptiveBanner) return null
        // Null until an adaptive creative with a positive width has loaded for the shown unit.
        val width = shownCreativeWidthDp ?: return null
        return AppLovinSdkUtils.dpToPx(activity, width)
    }

    override val isAutoRefreshActive: Boolean get() = autoRefreshActive.get()

    override fun setBidCeiling(bidCeiling: Double?) {
        // Applies only to the current main view; the floored unit never gets it, and destroy
        // resets it for the replacement view.
        bidCeilingParameter.push(bidCeiling) { key, value ->
            bannerAd.setExtraParameter(key, value)
        }
    }

    override fun startAutoRefresh() {
        // Set before resuming so guard decisions made during the resume see refresh as active.
        autoRefreshActive.set(true)
        // While the floored unit shows, the main refresh stays paused; dropping
        // it is explicit via [dropFlooredUnit].
        if (!flooredShowing) resumeMainRefresh()
    }

    override fun stopAutoRefresh() {
        autoRefreshActive.set(false)
        // Also drops a pending stall check and any resume deferred by dropFlooredUnit, so a later
        // load() does not restart refresh.
        mainHandler.removeCallbacks(stalledRefreshCheck)
        mainRefreshAwaitingLoad = false
        refreshGuard.onPause()
        bannerAd.stopAutoRefresh()
    }

    override fun onBannerAttached() {
        // Skipped when already active, so a repeated attach does not re-run the resume and guard
        // logic.
        if (!autoRefreshActive.get()) startAutoRefresh()
    }

    override fun onBannerDetached() {
        stopAutoRefresh()
    }

    override fun load() {
        loadMain()
        if (!mainRefreshAwaitingLoad) return
        // Resume the main auto-refresh deferred by dropFlooredUnit.
        mainRefreshAwaitingLoad = false
        bannerAd.startAutoRefresh()
    }

    override fun mainAdView(): View = bannerAd

    override fun flooredAdView(): View? = flooredAd

    override fun displayedAd(): Any? = loadedAd

    override fun flooredDisplayedAd(): Any? = loadedFlooredAd

    private fun resumeMainRefresh() {
        mainRefreshAwaitingLoad = false
        // The guard may want an explicit load when a paused refresh would otherwise not fire soon;
        // auto-refresh is restarted either way.
        if (refreshGuard.shouldLoadOnResume()) loadMain()
        bannerAd.startAutoRefresh()
        // When the guard asks for it, a one-shot check fires after stalledRefreshCheckDelayMs in
        // case the resumed refresh never issues a request.
        if (refreshGuard.onResumed()) scheduleStalledRefreshCheck()
    }

    private fun scheduleStalledRefreshCheck() {
        // Removing first keeps at most one pending check.
        mainHandler.removeCallbacks(stalledRefreshCheck)
        mainHandler.postDelayed(stalledRefreshCheck, stalledRefreshCheckDelayMs)
    }

    /** Loads the main banner when the resumed auto-refresh has not produced a request in time. */
    private fun loadIfRefreshStalled() {
        // Counts as visible only when the view and all its ancestors are shown and its window is
        // visible.
        val visible = bannerAd.isShown && bannerAd.windowVisibility == View.VISIBLE
        when (refreshGuard.onStalledRefreshCheck(autoRefreshActive.get(), visible)) {
            MaxBannerRefreshGuard.StalledCheckAction.NONE -> Unit
            MaxBannerRefreshGuard.StalledCheckAction.RESCHEDULE -> scheduleStalledRefreshCheck()
            MaxBannerRefreshGuard.StalledCheckAction.LOAD -> {
                WildLogger.log(
                    "[Banner] refresh stalled after resume, loading a banner waited_ms=$stalledRefreshCheckDelayMs",
                    LogLevel.WARNING,
                )
                bannerAd.loadAd()
            }
        }
    }

    /** Resumes the main auto-refresh after a load settled, when the guard asks for it. */
    private fun onLoadSettled(filled: Boolean) {
        // Resumes only when the host wants auto-refresh and the floored unit is not covering the
        // main banner.
        val action = refreshGuard.onLoadSettled(filled, autoRefreshActive.get() && !flooredShowing)
        if (action == MaxBannerRefreshGuard.SettleAction.NONE) return
        bannerAd.startAutoRefresh()
        // Auto-refresh is restarted before the explicit load so the new request runs with refresh
        // on.
        if (action == MaxBannerRefreshGuard.SettleAction.RESUME_AND_LOAD) loadMain()
    }

    /** Loads the main banner, with an APS pre-bid first when APS is configured. */
    private fun loadMain() {
        refreshGuard.onLoadStarted()
        val target = bannerAd.also { watchBeforeFirstLoad(it) }
        val tabletDevice = AppLovinSdkUtils.isTablet(activity)
        val pre = apsController ?: return target.loadAd() // null == APS off entirely
        // APS responses are attached only to the view they were requested for: a late
        // callback must not decorate (or load) a replacement view.
        pre.preBid(AdType.BANNER, tabletDevice, ApsBidRunner.deliverOnMainThread()) { bid, outcome ->
            apsBidOutcome = outcome
            if (target === bannerAd) {
                MaxApsAttach.apply(bid) { key, value -> target.setLocalExtraParameter(key, value) }
                target.loadAd()
            }
        }
    }

    private fun watchBeforeFirstLoad(adView: MaxAdView) {
        val guard = creativeGuard ?: return
        // Each view is registered with the guard once; destroy clears watchedView so the
        // replacement view is registered on its first load.
        if (watchedView === adView) return
        watchedView = adView
        guard.watchBanner(adView, adUnitId, this, creativeObserver)
    }

    override fun loadFlooredUnit(bidFloor: Double) {
        // Without a configured floored unit, and so without a container, this does nothing.
        val adUnitId = flooredAdUnitId ?: return
        val host = container ?: return
        // Supersede any previous floored unit.
        mainPausedByFloored = flooredShowing
        removeFlooredAd()
        // The creative heights/size belong to the superseded floored fill; drop them so a poll before
        // this new unit's first success cannot report the discarded unit's height and size.
        flooredCreativeSize = null
        flooredCreativeHeightDp = null
        flooredCreativeWidthDp = null
        val floored = createFlooredAd(adUnitId, bidFloor)
        flooredAd = floored
        flooredUnitState = FlooredUnitState.LOADING
        // Stacked inside the host container over the main banner.
        host.addView(floored, fillContainer())
        flooredListener?.let { listener ->
            creativeGuard?.watchBanner(floored, adUnitId, listener, listener.creativeObserver)
        }
        floored.loadAd()
    }

    /** Removes & destroys the floored unit (hidden or showing) and restores the main banner. */
    private fun removeFlooredAd() {
        val floored = flooredAd ?: return
        // Read before flooredListener is cleared below; a floored view that filled but has not yet
        // reported revenue is held rather than destroyed.
        val awaitingRevenue = flooredListener?.awaitingRevenue == true
        flooredAd = null
        flooredListener = null
        loadedFlooredAd = null
        flooredUnitState = FlooredUnitState.NONE
        // The main banner is shown again, but its auto-refresh is not resumed here;
        // dropFlooredUnit and the callers decide that.
        bannerAd.visibility = View.VISIBLE
        creativeGuard?.unwatch(AdType.BANNER, floored)
        container?.removeView(floored)
        if (awaitingRevenue) {
            // Keep the instance alive until its revenue lands or the grace period ends.
            holdUntilPaid(floored)
        } else {
            floored.destroy()
        }
    }

    private fun holdUntilPaid(adView: MaxAdView) {
        flooredAwaitingRevenue.add(adView)
        mainHandler.postDelayed({ releaseHeldFloored(adView) }, FLOORED_REVENUE_GRACE_MS)
    }

    private fun releaseHeldFloored(adView: MaxAdView) {
        // remove() returns true only for a held view, so the view is destroyed exactly once:
        // whichever of the revenue callback or the grace timer comes second finds it gone and does
        // nothing.
        if (flooredAwaitingRevenue.remove(adView)) {
            adView.destroy()
        }
    }

    private fun withViewabilityFlags(adInfo: WildAdInfo, adView: MaxAdView): WildAdInfo {
        if (!viewabilityTrackingEnabled) return adInfo
        val flags = AppLovinViewabilityProbe.readBannerViewabilityFlags(adView)
        // The flags are added as a string under "viewability_flags", next to the existing internal
        // params.
        return adInfo.copy(internalParams = adInfo.internalParams + ("viewability_flags" to flags.toString()))
    }

    override fun removeListener() { listener = null }

    override fun setAdaptiveContentWidthDp(widthDp: Int) {
        // Ignored for non-adaptive banners and for widths of zero or less. The width is also kept
        // for views created later.
        if (!adaptiveBanner || widthDp <= 0) return
        adaptiveWidthDp = widthDp
        bannerAd.setLocalExtraParameter(ADAPTIVE_WIDTH_KEY, widthDp)
        flooredAd?.setLocalExtraParameter(ADAPTIVE_WIDTH_KEY, widthDp)
    }

    // region MAX listeners

    override fun onAdLoaded(ad: MaxAd) {
        // Cleared again by onAdRequestStarted; it decides the block stage in creativeObserver.
        loadedSinceLastRequest = true
        loadedCreativeId = ad.creativeId
        mainCreativeSize = wildCreativeSize(ad, activity)
        if (adaptiveBanner) {
            // Only positive sizes are stored; a zero or missing size keeps the previous creative's
            // values.
            ad.size?.let { size ->
                if (size.height > 0) loadedCreativeHeightDp = size.height
                if (size.width > 0) loadedCreativeWidthDp = size.width
            }
        }
        // Settles the refresh guard before the host hears about the fill.
        onLoadSettled(filled = true)
        loadedAd = ad
        listener?.onAdLoaded(getWildAdInfo(ad, AdType.BANNER))
    }

    @Volatile
    private var watchedView: MaxAdView? = null

    private val creativeObserver: CreativeObserver = object : CreativeObserver {
        override fun onAnalyzed(result: String) { /* banners report blocks only */ }

        // && binds tighter than ||, so the stage is DISPLAY when the incident's non-empty creative
        // id matches the loaded one, or whenever the main banner filled since its last request,
        // whatever the id.
        override fun onBlocked(incident: CreativeIncident) {
            // A block on the loaded creative, or after a fill since the last request,
            // counts as DISPLAY; anything else as LOAD.
            val stage = if (incident.creativeId?.isNotEmpty() == true &&
                incident.creativeId == loadedCreativeId ||
                loadedSinceLastRequest
            ) {
                CreativeBlockStage.DISPLAY
            } else {
                CreativeBlockStage.LOAD
            }
            listener?.onCreativeBlocked(CreativeBlock(stage, incident))
        }
    }

    private var listener: IWildBannerAdListener? = null

    /** The last loaded main creative; cleared on destroy. */
    private var loadedAd: MaxAd? = null

    override fun onAdClicked(ad: MaxAd) {
        listener?.onAdClicked(getWildAdInfo(ad, AdType.BANNER))
    }

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdDisplayed(ad: MaxAd) {}

    /** Revenue of the main banner is reported to the host as its display event. */
    override fun onAdRevenuePaid(ad: MaxAd) {
        mainCreativeSize = wildCreativeSize(ad, activity)
        // Viewability flags are read from the current main view and added only when tracking is
        // enabled.
        val info = withViewabilityFlags(getWildAdInfo(ad, AdType.BANNER), bannerAd)
        listener?.onAdDisplayed(info, false)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        onLoadSettled(filled = false)
        listener?.onAdLoadFailed(
            AdError.FailedToLoad(error.message, error.waterfall.toAnalyticsParams()),
        )
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener?.onAdDisplayFailed(
            AdError.AdPresentationFailed(error.message),
            getWildAdInfo(ad, AdType.BANNER),
        )
    }

    override fun onAdCollapsed(ad: MaxAd) {}

    override fun onAdExpanded(ad: MaxAd) {}

    override fun onAdRequestStarted(adUnitId: String) {
        loadedSinceLastRequest = false
        refreshGuard.onRefreshActivity()
    }

    /** The main banner saw a fill since the last [onAdRequestStarted]. */
    @Volatile
    private var loadedSinceLastRequest: Boolean = false

    // endregion

    private fun newAdView(
        adUnitId: String,
        adFormat: MaxAdFormat,
        holdMs: Int?,
    ): MaxAdView {
        // Four variants: adaptive or fixed, each with or without smoothing. The adaptive width is
        // only set when the host has supplied one.
        val plain = if (adaptiveBanner) {
            val cfgBuilder = MaxAdViewConfiguration.builder()
                .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
            adaptiveWidthDp?.let { cfgBuilder.setAdaptiveWidth(it) }
            val cfg = cfgBuilder.build()
            if (holdMs != null) {
                SmoothingMaxAdView(adUnitId, adFormat, cfg, holdMs)
            } else {
                MaxAdView(adUnitId, adFormat, cfg)
            }
        } else if (holdMs != null) {
            SmoothingMaxAdView(adUnitId, adFormat, activity, holdMs)
        } else {
            MaxAdView(adUnitId, adFormat, activity)
        }
        plain.setPlacement(BANNER_PLACEMENT)
        return plain
    }

    override fun destroy() {
        // Detach & destroy the floored unit too (its lifecycle is tied to ours).
        removeFlooredAd()
        val current = bannerAd
        if (watchedView === current) {
            creativeGuard?.unwatch(AdType.BANNER, current)
            watchedView = null
        }
        loadedAd = null
        // Let the smoothing view know it is being torn down.
        ((current as? SmoothingMaxAdView)?.markDestroying())
        container?.removeView(current)
        current.destroy()
        autoRefreshActive.set(false)
        // Cleared after the reset so a stall check queued for the destroyed view cannot load the
        // replacement.
        mainHandler.removeCallbacks(stalledRefreshCheck)
        mainRefreshAwaitingLoad = false
        refreshGuard.reset()
        bidCeilingParameter.reset()
        // Replace the destroyed view with a fresh one so the adapter stays usable.
        bannerAd = createBannerAd()
        // Index 0 keeps the new main banner at the bottom of the container's stack, beneath any
        // floored unit added later.
        container?.addView(bannerAd, 0, fillContainer())
    }

    // region floored unit

    /** Shows the loaded floored unit: hides the main banner and pauses its auto-refresh. */
    private fun showFlooredUnit() {
        flooredUnitState = FlooredUnitState.SHOWING
        refreshGuard.onPause()
        bannerAd.stopAutoRefresh()
        // INVISIBLE rather than GONE keeps the main banner's layout space, so the container does
        // not collapse under the floored creative.
        bannerAd.visibility = View.INVISIBLE
    }

    /**
     * Drops the floored unit and, if it was showing while auto-refresh is active,
     * resumes the main refresh now or on the next [load].
     */
    override fun dropFlooredUnit(resumeMainRefresh: Boolean) {
        // Captured before removeFlooredAd, which resets the state to NONE.
        val wasShowing = flooredShowing
        removeFlooredAd()
        if (wasShowing && autoRefreshActive.get()) {
            // this. selects the member function, not the Boolean parameter of the same name. With
            // false, the resume waits for the next load(), which clears the flag.
            if (resumeMainRefresh) this.resumeMainRefresh() else mainRefreshAwaitingLoad = true
        }
    }

    // endregion

    override fun setListener(listener: IWildBannerAdListener) {
        this.listener = listener
    }

    companion object {
        const val ADAPTIVE_WIDTH_KEY = "adaptive_banner_width"
        const val BANNER_PLACEMENT = "global-banner"
        /** How long a removed floored view waiting for its revenue is kept before it is destroyed. */
        private const val FLOORED_REVENUE_GRACE_MS = 10000L

        /**
         * A loaded creative's height wins over MAX's adaptive baseline for the format.
         */
        internal fun resolveAdaptiveHeightDp(loadedDp: Int?, baselineDp: Int): Int =
            loadedDp ?: baselineDp

        /** Refresh period (default 120 s, at least 10 s) plus 2 s, in ms. */
        internal fun stalledRefreshCheckDelayMs(refreshSeconds: Int?): Long =
            ((refreshSeconds ?: 120).coerceAtLeast(10) + 2) * 1000L

        internal fun viewExtraParameters(
            disableAutoRetries: Boolean,
            refreshSeconds: Int? = null,
        ): Map<String, String> = buildMap {
            // Passed to every view. The refresh period is only set on the main banner, and the
            // floored unit always disables auto-retries.
            put("allow_pause_auto_refresh_immediately", "true")
            if (disableAutoRetries) put("disable_auto_retries", "true")
            if (refreshSeconds != null) put("ad_refresh_seconds", refreshSeconds.toString())
        }
    }

    /** Listener of one floored [MaxAdView]; callbacks from a superseded unit are ignored. */
    internal inner class FlooredUnitListener(
        private val adView: MaxAdView,
        private val bidFloor: Double,
    ) : MaxAdViewAdListener, MaxAdRevenueListener {

        /** True between the floored fill and its `onAdRevenuePaid`. */
        var awaitingRevenue: Boolean = false
            private set

        /** Creative incidents of this floored unit, reported only while it is the current one. */
        val creativeObserver: CreativeObserver = object : CreativeObserver {
            override fun onAnalyzed(result: String) {}

            override fun onBlocked(incident: CreativeIncident) {
                if (!isCurrent()) return
                val stage =
                    if (flooredShowing) CreativeBlockStage.DISPLAY else CreativeBlockStage.LOAD
                listener?.onFlooredCreativeBlocked(CreativeBlock(stage, incident))
            }
        }

        private fun adInfo(ad: MaxAd) =
            getWildAdInfo(ad, AdType.BANNER).copy(bidFloor = bidFloor)

        /**
         * Identity check against flooredAd, which removeFlooredAd clears first, so late load or
         * block callbacks from a replaced or removed floored view are dropped.
         */
        private fun isCurrent(): Boolean = adView === flooredAd

        override fun onAdLoaded(ad: MaxAd) {
            if (!isCurrent()) return
            // From this fill until onAdRevenuePaid, removeFlooredAd holds this view instead of
            // destroying it.
            awaitingRevenue = true
            loadedFlooredAd = ad
            flooredCreativeSize = wildCreativeSize(ad, activity)
            if (adaptiveBanner) {
                ad.size?.let { floored ->
                    if (floored.height > 0) flooredCreativeHeightDp = floored.height
                    if (floored.width > 0) flooredCreativeWidthDp = floored.width
                }
            }
            showFlooredUnit()
            listener?.onFlooredAdLoaded(adInfo(ad))
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            if (!isCurrent()) return
            // Removing the unit makes the main banner visible again; its refresh is resumed here
            // when a superseded showing unit left it paused.
            removeFlooredAd()
            if (mainPausedByFloored && autoRefreshActive.get()) resumeMainRefresh()
            mainPausedByFloored = false
            listener?.onFlooredAdLoadFailed(
                AdError.FailedToLoad(error.message, error.waterfall.toAnalyticsParams()),
                bidFloor,
            )
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            listener?.onAdDisplayFailed(
                AdError.AdPresentationFailed(error.message),
                adInfo(ad),
            )
        }

        override fun onAdClicked(ad: MaxAd) {
            listener?.onAdClicked(adInfo(ad))
        }

        override fun onAdDisplayed(ad: MaxAd) {}
        override fun onAdHidden(ad: MaxAd) {}
        override fun onAdExpanded(ad: MaxAd) {}
        override fun onAdCollapsed(ad: MaxAd) {}

        /** Reports the floored display and releases the instance if it was held for this revenue. */
        override fun onAdRevenuePaid(ad: MaxAd) {
            // Not gated on isCurrent: a removed floored view held for its revenue still reports
            // its display and is then released below.
            awaitingRevenue = false
            if (isCurrent()) flooredCreativeSize = wildCreativeSize(ad, activity)
            listener?.onFlooredAdDisplayed(withViewabilityFlags(adInfo(ad), adView))
            // No-op for the current floored view, which is never in the held set; it is destroyed
            // by removeFlooredAd instead.
            releaseHeldFloored(adView)
        }
    }
}
