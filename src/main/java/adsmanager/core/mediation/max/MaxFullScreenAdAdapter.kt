package adsmanager.core.mediation.max

import adsmanager.core.api.AdError
import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.ImpressionTriggerConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.internal.DelayedHandle
import adsmanager.core.internal.DelayedRunner
import adsmanager.core.internal.MainThreadDelayedRunner
import adsmanager.core.mediation.CreativeBlock
import adsmanager.core.mediation.CreativeBlockCause
import adsmanager.core.mediation.CreativeBlockStage
import adsmanager.core.mediation.CreativeIncident
import adsmanager.core.mediation.CreativeObserver
import adsmanager.core.mediation.CreativeVerdict
import adsmanager.core.mediation.ExpiredAdReload
import adsmanager.core.mediation.ICreativeGuard
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildFullScreenAdListener
import adsmanager.core.mediation.ImpressionTrigger
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.aps.ApsBidOutcome
import adsmanager.core.mediation.aps.ApsController
import adsmanager.core.utils.AdResult
import adsmanager.core.utils.WildLogger

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.Volatile

/**
 * Shared MAX full-screen machinery (interstitial and rewarded).
 *
 * Owns everything that does not depend on the concrete MAX ad type:
 * - ad info bookkeeping and bid-floor history,
 * - [IWildFullScreenAd] lifecycle, listener dispatch and suspend loading,
 * - the optional creative guard (MibeFen), which can block a creative on
 *   load, on show, on display or while it is cached.
 *
 * The concrete ad types supply loading, showing and the state of the
 * underlying MAX ad object.
 */
internal abstract class MaxFullScreenAdAdapter(
    override val adUnitConfig: AdUnitConfig,
    override val adType: AdType,
    private val apsController: ApsController? = null,
    /** The impression policy. */
    private val impressionTriggerConfig: ImpressionTriggerConfig = ImpressionTriggerConfig(),
    private val delayedRunner: DelayedRunner = MainThreadDelayedRunner,
    /**
     * Observes background expired-ad reloads ([onExpiredAdReloaded]),
     * forwarded through [IWildFullScreenAdListener.onExpiredAdReloaded].
     */
    val observeExpiredAdReload: Boolean = false,
    /**
     * Adopts background expired-ad reloads into the idle ad. Default off; a
     * reload is never adopted while the ad is shown or a [load] is in flight.
     */
    private val handleExpiredAdReload: Boolean = false,
    private val useMaxShowState: Boolean = true,
    /** Mediation-reporting side channel, told of requests, loads, failures, clicks and impressions. */
    private val externalReporters: List<IMaxExternalMediationReporter> = emptyList(),
    /** The creative monitor; null (the default) keeps every guarded behavior below inert. */
    private val creativeGuard: ICreativeGuard? = null,
) : IWildFullScreenAd, MaxAdListener, MaxRewardedAdListener, MaxAdRevenueListener,
    MaxAdExpirationListener {

    /** Starts the SDK load; the outcome arrives through the MAX listener callbacks. */
    abstract fun loadInternal()

    abstract fun isSdkAdReady(): Boolean

    abstract fun maxIsShowing(): Boolean

    abstract fun maxHoldsAd(): Boolean

    abstract fun pushBidFloor(value: String?)

    abstract fun pushStopRetries()

    /**
     * Re-instantiates the wrapped MAX ad object after a block, so the next
     * load runs on a fresh instance.
     */
    abstract fun replaceAdObject()

    abstract fun reportRequest(
        reporter: IMaxExternalMediationReporter,
        bidFloor: Double?,
    )

    abstract fun reportLoaded(reporter: IMaxExternalMediationReporter, maxAd: MaxAd)

    abstract fun reportFailed(reporter: IMaxExternalMediationReporter, error: MaxError)

    abstract fun showInternal(placementId: String, activity: Activity)

    override fun setBidFloor(
        ecpmBase: Double,
        bidFloor: Double,
    ) {
        currentlyLoadingEcpmBase = ecpmBase
        currentlyLoadingBidFloor = bidFloor
        // The history is created lazily and appended on every call. For example, setBidFloor(1.0,
        // 2.5) then setBidFloor(1.0, 3.0) gives [2.5, 3.0]. Only a completed or blocked load
        // clears it; onAdLoadFailed does not, so floors keep accumulating across failed attempts.
        if (currentlyLoadingBidFloorHistory == null) {
            currentlyLoadingBidFloorHistory = mutableListOf()
        }
        currentlyLoadingBidFloorHistory?.add(bidFloor)
    }

    override var adInfo: WildAdInfo? = null
        protected set
    var loadContinuation: Continuation<AdResult<WildAdInfo>>? = null

    private val showing = AtomicBoolean(false)
    private val isLoadingAtomic = AtomicBoolean(false)
    private val impressionTrigger = ImpressionTrigger(impressionTriggerConfig, delayedRunner)
    private val heldLoad = AtomicReference<HeldLoad?>(null)

    /** The presentation phase driving how a creative block is routed. */
    enum class ShowPhase {
        NONE,
        PRESENTING,
        ON_SCREEN,
        CLOSED,
        FAILED;

        val ended: Boolean
            get() = this == CLOSED || this == FAILED
    }

    @Volatile
    private var showPhase: ShowPhase = ShowPhase.NONE

    /**
     * The latched block of the current ad; a show is refused while it is set.
     * Drives [refuseBlockedCreative].
     */
    @Volatile
    private var blockedIncident: CreativeIncident? = null

    /**
     * A block raised while a load is in flight, handed back as a failed load
     * once the load completes.
     */
    @Volatile
    private var pendingLoadBlock: CreativeIncident? = null

    /** The ad object currently composed with the wrapper, for unwatching. */
    @Volatile
    private var watchedAd: Any? = null

    /** Set when a block asks for the ad object to be renewed before the next load. */
    @Volatile
    private var replacementPending: Boolean = false

    /** The watch armed by [watchBeforeFirstLoad], run on the main thread before the next [load]. */
    @Volatile
    private var pendingWatch: (() -> Unit)? = null

    /** Whether the MAX listener is tapped so loads are held for the creative check's release. */
    @Volatile
    private var loadReleaseTapped: Boolean = false

    // The simulated creative close armed by [simulateCreativeClose].
    private var simulatedClose: DelayedHandle? = null
    private var simulatedCloseAfterMs: Long? = null
    private var simulatedCloseClaim: () -> Boolean = { true }

    private fun completeLoad(ad: MaxAd) {
        // Reporters hear of a load only when a load() is waiting. A load that completes with no
        // continuation still updates adInfo and the global listener.
        if (loadContinuation != null) {
            for (reporter in externalReporters) {
                try {
                    reportLoaded(reporter, ad)
                } catch (e: Throwable) {
                    WildLogger.log("[Mediation] MAX lifecycle reporter threw", LogLevel.ERROR, e)
                }
            }
        }
        forgetEndedShow()
        // A block raised while this load was in flight turns the successful SDK load into a failed
        // one. The bid-floor state is still cleared, through failBlockedLoad.
        val deferredBlock = pendingLoadBlock
        if (deferredBlock != null) {
            pendingLoadBlock = null
            // The loaded ad's creative id is preferred; the incident's id is used only when MAX
            // reports none.
            val creativeId = ad.creativeId ?: deferredBlock.creativeId
            failBlockedLoad(deferredBlock.copy(creativeId = creativeId), getBlockedLoadAdInfo(ad, adType))
            return
        }
        val loadedAdInfo = getWildAdInfo(ad, adType).copy(
            bidFloor = currentlyLoadingBidFloor,
            ecpmBase = currentlyLoadingEcpmBase,
            bidFloorHistory = currentlyLoadingBidFloorHistory,
        )
        adInfo = loadedAdInfo
        // Cleared before resuming, so a load() started from the resumed caller or the listener is
        // not rejected as re-entrant and keeps its own continuation.
        val continuation = loadContinuation
        loadContinuation = null
        isLoadingAtomic.set(false)
        continuation?.resume(AdResult.success(loadedAdInfo))
        globalListener?.onAdLoaded(loadedAdInfo)
        // The bid-floor fields are cleared only after onAdLoaded, so currentBidFloor still reports
        // the in-flight floor inside that callback.
        currentlyLoadingBidFloorHistory = null
        currentlyLoadingEcpmBase = null
        currentlyLoadingBidFloor = null
    }

    /** Fails the in-flight load with the block that was raised during it. */
    private fun failBlockedLoad(incident: CreativeIncident, blockedAd: WildAdInfo) {
        latchBlock(incident)
        isLoadingAtomic.set(false)
        currentlyLoadingBidFloorHistory = null
        currentlyLoadingEcpmBase = null
        currentlyLoadingBidFloor = null
        // The block is latched and the cached ad dropped even when no load() is waiting.
        // lastCreativeBlock and the failure result need a continuation.
        val continuation = loadContinuation ?: return
        loadContinuation = null
        lastCreativeBlock = CreativeBlock(CreativeBlockStage.LOAD, incident, blockedAd)
        WildLogger.log(
            "[Load] ad blocked by mibefen stage=LOAD ad_type=$adType ad_unit=${adUnitConfig.adUnitId} " +
                "reasons=${incident.reasonIds.size}",
            LogLevel.INFO,
        )
        continuation.resume(AdResult.failure(AdError.FailedToLoad(BLOCKED_ON_LOAD_MESSAGE)))
    }

    /**
     * Delivers the one paid impression for this show, stamped with the
     * trigger that confirmed it.
     */
    private fun notifyPaidImpression(
        adInfo: WildAdInfo,
        trigger: String,
    ) {
        // claim() gates the paid impression; it is reset in show(). When both the revenue callback
        // and the display fallback fire, only the first one that claims is delivered.
        if (!impressionTrigger.claim()) return
        deliverPaidImpression(
            adInfo.copy(
                internalParams = adInfo.internalParams + ("impression_trigger" to trigger),
            ),
        )
    }

    private fun deliverPaidImpression(stamped: WildAdInfo) {
        globalListener?.onAdImpressionPaid(stamped)
        showListener?.onAdImpressionPaid(stamped)
    }

    override val isBeingShown: Boolean
        get() = showing.get()

    override fun setBeingShown(beingShown: Boolean) = showing.set(beingShown)

    override val revenue: Double
        get() = adInfo?.revenue ?: 0.0

    override val isOnScreen: Boolean
        get() = if (useMaxShowState) {
            // With MAX show state, an ad being reloaded never counts as on screen. Without it, the
            // isBeingShown flag set by show() and the display callbacks decides.
            !isLoading && maxIsShowing()
        } else {
            isBeingShown
        }

    final override val isLoading: Boolean
        get() = isLoadingAtomic.get()

    /**
     * A latched block makes the ad not ready even when the SDK still holds it.
     */
    final override val isReady: Boolean
        get() = !isLoading && blockedIncident == null && isSdkAdReady()

    override val canLoad: Boolean
        get() = !isLoading && !maxIsShowing()

    override suspend fun load(): AdResult<WildAdInfo> {
        // A second call while a load is in flight returns LoadCanceled at once and leaves the
        // first load untouched; that early return never reaches the lastLoadError update below.
        if (!isLoadingAtomic.compareAndSet(false, true)) {
            return AdResult.failure(AdError.LoadCanceled())
        }
        // The ad object renewal and the armed watch run on the main thread
        // before the SDK load.
        prepareAdObjectOnMain()
        val result = suspendCoroutine<AdResult<WildAdInfo>> { continuation ->
            dropHeldLoad()
            loadContinuation = continuation
            blockedIncident = null
            pendingLoadBlock = null
            lastCreativeBlock = null
            lastCreativeAnalysis = null
            // PRESENTING and ON_SCREEN reset to NONE, but CLOSED and FAILED stay until the load
            // completes or fails. routeCreativeBlock ignores a late block from the finished show
            // in that window, unless a load release already holds an ad.
            if (!showPhase.ended) showPhase = ShowPhase.NONE
            loadInternal()
        }
        val error = result.exceptionOrNull()
        // A canceled load is not recorded, so lastLoadError keeps the previous outcome. Any other
        // failure, or null on success, replaces it.
        if (error !is AdError.LoadCanceled) {
            lastLoadError = error
        }
        return result
    }

    /** Marks the current presentation ended so its block is ignored. */
    private fun forgetEndedShow() {
        if (showPhase.ended) showPhase = ShowPhase.NONE
    }

    override fun removeListener() {
        globalListener = null
    }

    fun disableAutoRetries() {
        autoRetriesDisabledState = true
        pushStopRetries()
    }

    /**
     * Requests an APS pre-bid when a controller is set, attaches the bid
     * through [setLocalExtraParameter], then reports the request and runs
     * [loadMax].
     */
    fun loadWithApsPreBid(
        setLocalExtraParameter: (String, Any?) -> Unit,
        loadMax: () -> Unit,
    ) {
        val requestAndLoad: () -> Unit = {
            for (reporter in externalReporters) {
                try {
                    reportRequest(reporter, currentlyLoadingBidFloor)
                } catch (e: Throwable) {
                    WildLogger.log("[Mediation] MAX lifecycle reporter threw", LogLevel.ERROR, e)
                }
            }
            loadMax()
        }
        val controller = apsController
        if (controller == null) {
            lastApsBidOutcome = null
            requestAndLoad()
            return
        }
        controller.preBid(adType) { bid, outcome ->
            lastApsBidOutcome = outcome
            MaxApsAttach.apply(bid, setLocalExtraParameter)
            requestAndLoad()
        }
    }

    private fun mediationErrorCode(error: MaxError): String {
        val base = "MAX ${error.code}: ${error.message}"
        val networkCode = error.mediatedNetworkErrorCode
        // A mediated network code of 0 counts as absent. For example, code 204 with message "No
        // Fill" and no network code gives "MAX 204: No Fill".
        return if (networkCode != 0) {
            "$base (net $networkCode: ${error.mediatedNetworkErrorMessage})"
        } else {
            base
        }
    }

    override fun onAdLoadFailed(
        adUnitId: String,
        error: MaxError,
    ) {
        dropHeldLoad()
        forgetEndedShow()
        pendingLoadBlock = null
        val responseInfo = error.waterfall.toAnalyticsParams()
        // Mediation diagnostics: the MAX code and message, plus the mediated
        // network's when present.
        val networkErrorCode = mediationErrorCode(error)
        // Only code 204 is surfaced as a no-fill; every other code is a generic load failure.
        val adError = if (error.code == 204) {
            AdError.MediationNoFill(responseInfo, networkErrorCode)
        } else {
            AdError.FailedToLoad(
                error.message,
                responseInfo,
                networkErrorCode,
            )
        }
        // `isLoadingAtomic = false` precedes the continuation resume so an
        // immediate retry from the failure callback observes the guard
        // already cleared and does not trip the re-entrant-load rejection.
        isLoadingAtomic.set(false)
        // The continuation is taken before the reporters run, so a reporter that throws or
        // re-enters cannot resume it twice.
        val continuation = loadContinuation
        loadContinuation = null
        if (continuation != null) {
            for (reporter in externalReporters) {
                try {
                    reportFailed(reporter, error)
                } catch (e: Throwable) {
                    WildLogger.log("[Mediation] MAX lifecycle reporter threw", LogLevel.ERROR, e)
                }
            }
        }
        // With no waiting load, the failure belongs to a background reload and goes to the
        // expired-reload path instead.
        continuation?.resume(AdResult.failure(adError)) ?: handleUnrequestedLoadFailure(adError)
    }

    /**
     * Reconciles a failure with no waiting [load] — a background reload of
     * the same MAX ad object. It is ignored while MAX still holds an ad.
     */
    private fun handleUnrequestedLoadFailure(error: AdError) {
        // Unrequested failures matter only when expired reloads are observed and an ad is cached.
        if (!observeExpiredAdReload || adInfo == null) return
        if (maxHoldsAd()) {
            if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                WildLogger.log(
                    "[Load] unrequested load failure ignored ad_type=$adType " +
                        "ad_unit=${adUnitConfig.adUnitId} reason=max_holds_ad",
                    LogLevel.DEBUG,
                )
            }
            return
        }
        handleFailedReload(error)
    }

    override fun onAdLoaded(ad: MaxAd) {
        // A tapped listener holds the load first; this callback is then the
        // creative check's release of that held load.
        if (loadReleaseTapped && !takeLoadRelease(ad)) return
        completeLoad(ad)
    }

    /**
     * Holds a successful load until the creative check releases it or its
     * deadline passes, then completes it. Without a monitor or a deadline
     * the load completes synchronously.
     */
    private fun holdLoadRelease(ad: MaxAd) {
        dropHeldLoad()
        val guard = creativeGuard
        // No guard or a non-positive deadline means nothing can release the load, so it completes
        // at once.
        val deadlineMs = if (guard != null) guard.loadDeadlineMs else 0L
        if (guard == null || deadlineMs <= 0L) {
            completeLoad(ad)
            return
        }
        val held = HeldLoad(ad)
        heldLoad.set(held)
        // The deadline is attached after the hold is published. A release that wins in between
        // finds no deadline to cancel, but the deadline's later compare-and-swap on this instance
        // fails, so the load still completes once.
        held.deadline = delayedRunner.schedule(deadlineMs) { onLoadDeadline(held, deadlineMs) }
    }

    /**
     * Takes the load release for [ad], or returns false when no load holds
     * it. Release and deadline race for the held reference through one
     * compare-and-swap, so exactly one completes the load.
     */
    private fun takeLoadRelease(ad: MaxAd): Boolean {
        val held = heldLoad.get()
        // The ad is matched by identity, so a release for another MaxAd never completes the held
        // one.
        if (held != null && held.ad === ad && heldLoad.compareAndSet(held, null)) {
            held.deadline?.cancel()
            return true
        }
        if (WildLogger.isLoggable(LogLevel.DEBUG)) {
            WildLogger.log(
                "[Load] mibefen load release ignored, no load holds its ad " +
                    "ad_type=$adType ad_unit=${adUnitConfig.adUnitId}",
                LogLevel.DEBUG,
            )
        }
        return false
    }

    private fun onLoadDeadline(held: HeldLoad, deadlineMs: Long) {
        // Complete only if this load still holds its ad; a release that
        // already took it owns completion.
        if (heldLoad.compareAndSet(held, null)) {
            WildLogger.log(
                "[Load] mibefen load release missed the deadline, continuing the load " +
                    "ad_type=$adType ad_unit=${adUnitConfig.adUnitId} deadline_ms=$deadlineMs",
                LogLevel.WARNING,
            )
            completeLoad(held.ad)
        }
    }

    /** Drops the held load and cancels its deadline. */
    private fun dropHeldLoad() {
        // A dropped load never completes; its deadline is cancelled and a later release finds
        // nothing to take.
        heldLoad.getAndSet(null)?.deadline?.cancel()
    }

    /** A loaded ad held until the creative check releases it or its deadline passes. */
    class HeldLoad(
        val ad: MaxAd,
    ) {
        var deadline: DelayedHandle? = null
    }

    var globalListener: IWildFullScreenAdListener? = null
    var showListener: IWildFullScreenAdListener? = null

    /**
     * The bid floor (eCPM given + USD bid floor) currently in loading
     */
    var currentlyLoadingBidFloor: Double? = null
    var currentlyLoadingEcpmBase: Double? = null
    var currentlyLoadingBidFloorHistory: MutableList<Double>? = null

    @Volatile
    private var autoRetriesDisabledState: Boolean = false

    override val autoRetriesDisabled: Boolean
        get() = autoRetriesDisabledState

    override var b2bLoadDisabled: Boolean = false

    // The MAX ad currently on screen; null before show and after hide.
    private var displayedAd: MaxAd? = null

    override fun displayedAd(): Any? = displayedAd

    override fun setListener(listener: IWildFullScreenAdListener) {
        globalListener = listener
    }

    override fun show(
        listener: IWildFullScreenAdListener,
        placementId: String,
        activity: Activity,
    ) {
        if (refuseBlockedCreative(listener)) return
        showListener = listener
        showPhase = ShowPhase.PRESENTING
        setBeingShown(true)
        impressionTrigger.reset()
        showInternal(placementId, activity)
    }

    private fun handleReloadedAd(reloaded: WildAdInfo) {
        val current = adInfo ?: return
        val rebased = reloaded.copy(
            bidFloor = current.bidFloor,
            ecpmBase = current.ecpmBase,
            bidFloorHistory = current.bidFloorHistory,
        )
        // A filled reload is adopted only while idle, not loading and with adoption enabled. The
        // listener is told either way, with the adopted flag. The rebased info keeps the current
        // bid-floor fields.
        val adopted = !isBeingShown && !isLoading && handleExpiredAdReload
        if (adopted) adInfo = rebased
        globalListener?.onExpiredAdReloaded(
            ExpiredAdReload.Filled(current, rebased, adopted),
        )
    }

    private fun handleFailedReload(error: AdError) {
        val current = adInfo ?: return
        val adopted = !isBeingShown && !isLoading && handleExpiredAdReload
        // Adopting a failed reload drops the cached ad and records the reload error as the last
        // load error.
        if (adopted) {
            adInfo = null
            lastLoadError = error
        }
        globalListener?.onExpiredAdReloaded(
            ExpiredAdReload.Failed(current, error, adopted),
        )
    }

    /**
     * Returns false and does nothing unless expired reloads are observed and an ad is cached.
     */
    override fun simulateExpiredReload(fails: Boolean): Boolean {
        if (!observeExpiredAdReload) return false
        val current = adInfo ?: return false
        if (fails) {
            // The simulated creative id doubles as the network error code of the simulated
            // failure.
            handleFailedReload(AdError.MediationNoFill(mediationCode = SIMULATED_RELOAD_CREATIVE_ID))
        } else {
            handleReloadedAd(
                // Positional copy: the revenue is halved, the creative id is the
                // simulated one and the eighteenth property is cleared.
                current.copy(
                    current.component1(),
                    current.component2(),
                    current.component3(),
                    current.revenue * SIMULATED_RELOAD_REVENUE_FACTOR,
                    current.component5(),
                    current.component6(),
                    current.component7(),
                    current.component8(),
                    SIMULATED_RELOAD_CREATIVE_ID,
                    current.component10(),
                    current.component11(),
                    current.component12(),
                    current.component13(),
                    current.component14(),
                    current.component15(),
                    current.component16(),
                    current.component17(),
                    null,
                ),
            )
        }
        return true
    }

    override fun simulateCreativeClose(afterMs: Long, claim: () -> Boolean): Boolean {
        // Arms the close for the next display only; claim is evaluated when the ad is displayed,
        // not here.
        simulatedCloseAfterMs = afterMs
        simulatedCloseClaim = claim
        return true
    }

    /** Schedules the simulated creative close armed for this display, if claimed. */
    private fun armSimulatedCreativeClose() {
        val afterMs = simulatedCloseAfterMs ?: return
        // The arm is consumed on the first display even when the claim refuses it.
        simulatedCloseAfterMs = null
        if (!simulatedCloseClaim()) return
        simulatedClose = delayedRunner.schedule(afterMs) {
            simulatedClose = null
            // The simulated block is routed only while the ad is still shown; onAdHidden cancels
            // it otherwise.
            if (isBeingShown) {
                routeCreativeBlock(SIMULATED_CREATIVE_CLOSE)
            }
        }
    }

    /**
     * An in-flight floor takes precedence over the floor the cached ad was loaded with.
     */
    override val currentBidFloor: Double?
        get() = currentlyLoadingBidFloor ?: adInfo?.bidFloor

    // The outcome of the most recent APS pre-bid; null when no controller is set.
    @Volatile
    override var lastApsBidOutcome: ApsBidOutcome? = null
        protected set

    override var lastLoadError: AdError? = null
        protected set

    // The creative-analysis summary of the most recent presentation, kept for
    // pull readers and cleared on read.
    @Volatile
    override var lastCreativeAnalysis: String? = null
        get() = field.also { field = null }
        protected set

    // The block of the most recent load, kept for pull readers and cleared
    // on read.
    @Volatile
    override var lastCreativeBlock: CreativeBlock? = null
        get() = field.also { if (it != null) field = null }
        protected set

    private val creativeObserver: CreativeObserver = object : CreativeObserver {
        override fun onAnalyzed(result: String) {
            lastCreativeAnalysis = result
        }

        override fun onBlocked(incident: CreativeIncident) {
            routeCreativeBlock(incident)
        }
    }

    private fun routeCreativeBlock(incident: CreativeIncident) {
        val phase = showPhase
        when {
            // A load is in flight or a load release holds the ad: the block
            // fails that load once it completes.
            loadContinuation != null && (!phase.ended || heldLoad.get() != null) ->
                pendingLoadBlock = incident
            phase == ShowPhase.PRESENTING ->
                showListener?.onCreativeBlocked(
                    CreativeBlock(CreativeBlockStage.SHOW, incident),
                    adInfo,
                )
            phase == ShowPhase.ON_SCREEN ->
                showListener?.onCreativeBlocked(
                    CreativeBlock(CreativeBlockStage.DISPLAY, incident),
                    adInfo,
                )
            // A cached ad that is not being presented: latch the block so the
            // ad is refused at show.
            phase == ShowPhase.NONE && adInfo != null -> {
                val cachedAdInfo = adInfo
                latchBlock(incident)
                WildLogger.log(
                    "[Cache] cached ad blocked by mibefen ad_type=$adType ad_unit=${adUnitConfig.adUnitId}",
                    LogLevel.INFO,
                )
                globalListener?.onCreativeBlocked(
                    CreativeBlock(CreativeBlockStage.CACHED, incident),
                    cachedAdInfo,
                )
            }
            // Finished presentation (closed/failed) or no cached ad: ignore.
            else -> if (WildLogger.isLoggable(LogLevel.DEBUG)) {
                WildLogger.log(
                    "[Mediation] mibefen block ignored ad_type=$adType " +
                        "ad_unit=${adUnitConfig.adUnitId} show_phase=$phase",
                    LogLevel.DEBUG,
                )
            }
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        for (reporter in externalReporters) {
            try {
                reporter.onClick(ad)
            } catch (e: Throwable) {
                WildLogger.log("[Mediation] MAX lifecycle reporter threw", LogLevel.ERROR, e)
            }
        }
        // adInfo is null after a block latch or a failed reload adoption, so info is rebuilt from
        // the MaxAd.
        val info = adInfo ?: getWildAdInfo(ad, adType)
        globalListener?.onAdClicked(info)
        showListener?.onAdClicked(info)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        setBeingShown(true)
        showPhase = ShowPhase.ON_SCREEN
        // The display fallback is armed even when the revenue callback is expected. claim()
        // decides which trigger is delivered.
        val expectsRevenue = impressionTrigger.usesRevenueCallback
        displayedAd = ad
        val info = adInfo ?: getWildAdInfo(ad, adType)
        globalListener?.onAdDisplayed(info, expectsRevenue)
        showListener?.onAdDisplayed(info, expectsRevenue)
        armSimulatedCreativeClose()
        impressionTrigger.armDeadline {
            reportImpression(ad, trigger = "display_fallback")
        }
    }

    override fun setProviderBidFloor(bidFloor: Double?) {
        // A provider floor replaces any eCPM base. A null floor clears the floor without adding to
        // the history, and auto retries are disabled in every case.
        currentlyLoadingEcpmBase = null
        currentlyLoadingBidFloor = bidFloor
        if (bidFloor != null) {
            if (currentlyLoadingBidFloorHistory == null) {
                currentlyLoadingBidFloorHistory = mutableListOf()
            }
            currentlyLoadingBidFloorHistory?.add(bidFloor)
        }
        pushBidFloor(bidFloor?.let { MaxMediationAdapter.floorParameterValue(it) })
        disableAutoRetries()
    }

    // The simulated block is superseded when the real ad hides first.
    override fun onAdHidden(ad: MaxAd) {
        setBeingShown(false)
        showPhase = ShowPhase.CLOSED
        displayedAd = null
        impressionTrigger.cancelDeadline()
        simulatedClose?.cancel()
        simulatedClose = null
        val info = adInfo ?: getWildAdInfo(ad, adType)
        globalListener?.onAdClosed(info)
        showListener?.onAdClosed(info)
        // Later callbacks for this ad reach only the global listener.
        showListener = null
    }

    override fun onAdDisplayFailed(
        ad: MaxAd,
        error: MaxError,
    ) {
        setBeingShown(false)
        showPhase = ShowPhase.FAILED
        displayedAd = null
        impressionTrigger.cancelDeadline()
        val info = adInfo ?: getWildAdInfo(ad, adType)
        val adError = AdError.AdPresentationFailed(
            error.message,
        )
        globalListener?.onAdDisplayFailed(adError, info)
        showListener?.onAdDisplayFailed(adError, info)
        showListener = null
    }

    override fun onExpiredAdReloaded(
        expiredAd: MaxAd,
        newAd: MaxAd,
    ) {
        handleReloadedAd(getWildAdInfo(newAd, adType))
    }

    override fun onUserRewarded(
        ad: MaxAd,
        reward: MaxReward,
    ) {
        val info = adInfo ?: getWildAdInfo(ad, adType)
        globalListener?.onAdRewarded(info)
        showListener?.onAdRewarded(info)
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        for (reporter in externalReporters) {
            try {
                reporter.onImpression(ad)
            } catch (e: Throwable) {
                WildLogger.log("[Mediation] MAX lifecycle reporter threw", LogLevel.ERROR, e)
            }
        }
        // Reporters hear every revenue callback. The paid impression goes through only when the
        // trigger policy uses it.
        if (!impressionTrigger.usesRevenueCallback) return
        reportImpression(ad, trigger = "revenue")
    }

    private fun reportImpression(
        ad: MaxAd,
        trigger: String,
    ) {
        val networkName = ad.networkName ?: ""
        // The cached info keeps its bid-floor fields while impression data comes from the MaxAd.
        // With no cached info, the ad is rebuilt from scratch.
        val enriched = adInfo?.copy(
            adNetworkName = networkName,
            adNetwork = AdNetwork.fromString(networkName),
            revenue = ad.revenue,
            precision = ad.revenuePrecision,
            internalParams = getInternalParams(ad),
            creativeId = ad.creativeId.orEmpty(),
            waterfallParams = ad.waterfall.toAnalyticsParams(),
        ) ?: getWildAdInfo(ad, adType)
        notifyPaidImpression(enriched, trigger)
    }

    // Latches the block, drops the cached ad and asks for the ad object to be
    // renewed before the next load.
    private fun latchBlock(incident: CreativeIncident) {
        blockedIncident = incident
        adInfo = null
        scheduleAdObjectReplacement()
    }

    /**
     * Runs the pending ad object renewal and the watch armed by
     * [watchBeforeFirstLoad] on the main thread, and waits for them. Returns
     * at once when neither is pending.
     */
    private suspend fun prepareAdObjectOnMain() {
        // The main-thread hop is skipped when no renewal or watch is pending.
        if (!replacementPending && pendingWatch == null) return
        suspendCoroutine<Unit> { continuation ->
            delayedRunner.post {
                try {
                    replaceBlockedAdObject()
                    val watch = pendingWatch
                    if (watch != null) {
                        pendingWatch = null
                        watch()
                    }
                } finally {
                    // The load is resumed even if renewal or the watch throws, so load() never
                    // hangs on this step.
                    continuation.resume(Unit)
                }
            }
        }
    }

    /** Marks the ad object for renewal before the next load; only with a monitor. */
    private fun scheduleAdObjectReplacement() {
        // Without a guard, blocks only latch; the ad object is never renewed.
        if (creativeGuard == null) return
        replacementPending = true
    }

    /**
     * Main-thread complement of [scheduleAdObjectReplacement]: unwatches the
     * blocked instance and renews the ad object.
     */
    private fun replaceBlockedAdObject() {
        if (!replacementPending) return
        replacementPending = false
        val current = watchedAd
        if (current != null) {
            creativeGuard?.unwatch(adType, current)
        }
        watchedAd = null
        // Renewal discards a watch armed for the old instance. A watch armed during
        // replaceAdObject is kept and runs right after, in prepareAdObjectOnMain.
        pendingWatch = null
        replaceAdObject()
        if (WildLogger.isLoggable(LogLevel.DEBUG)) {
            WildLogger.log(
                "[Load] blocked ad object renewed ad_type=$adType ad_unit=${adUnitConfig.adUnitId}",
                LogLevel.DEBUG,
            )
        }
    }

    /**
     * Wraps [listener] so a load is held for the creative check's release;
     * returns it unchanged when the guard kept this adapter as the listener.
     */
    private fun <L : MaxAdListener> tapped(listenerType: Class<L>, wrapper: L): L {
        // The guard returning this adapter itself means there is no wrapper to tap, and loads
        // complete directly in onAdLoaded.
        loadReleaseTapped = wrapper !== this
        if (!loadReleaseTapped) return wrapper
        return listenerType.cast(
            if (wrapper is MaxRewardedAdListener) {
                MaxRewardedCreativeCheckTap(wrapper, ::holdLoadRelease)
            } else {
                MaxCreativeCheckTap(wrapper, ::holdLoadRelease)
            },
        )
    }

    /**
     * Arms the creative guard's watch for [adObject]. The watch runs on the
     * main thread before the next [load]; it hands the guard's listener
     * wrapper, tapped for load releases, to [install], or unwatches the ad
     * when the wrapper is not a [listenerType].
     */
    fun <L : MaxAdListener> watchBeforeFirstLoad(
        adObject: Any,
        listenerType: Class<L>,
        install: (L) -> Unit,
    ) {
        val guard = creativeGuard ?: return
        pendingWatch = {
            val listener = listenerType.cast(this)!!
            val watched = guard.watchFullScreen(adType, adObject, adUnitConfig.adUnitId, listener, creativeObserver)
            if (listenerType.isInstance(watched)) {
                watchedAd = adObject
                val wrapper: L = listenerType.cast(watched)
                install(tapped(listenerType, wrapper))
            } else {
                // A rejected wrapper leaves the adapter untapped and unwatched, so loads complete
                // without waiting for a release.
                loadReleaseTapped = false
                guard.unwatch(adType, adObject)
                WildLogger.log(
                    "[Mediation] mibefen wrapper rejected, ad " +
                        "unmonitored ad_type=$adType ad_unit=${adUnitConfig.adUnitId}",
                    LogLevel.WARNING,
                )
            }
        }
    }

    /** Returns the latched block, or latches one when the guard's verdict blocks the watched ad. */
    private fun blockedByVerdict(): CreativeIncident? {
        val current = watchedAd ?: return null
        // The verdict is consulted only for a watched ad, and a blocking verdict is latched like
        // any other block.
        if (creativeGuard?.verdict(adType, current) != CreativeVerdict.BLOCKED) return null
        latchBlock(CreativeIncident.BLOCKED_BEFORE_SHOW)
        return CreativeIncident.BLOCKED_BEFORE_SHOW
    }

    // ── show-time block-refusal ────────────────────────────────────────────

    /**
     * Refuses a show while a block is latched or the guard's verdict blocks
     * the ad, reporting the block and a display failure instead.
     */
    private fun refuseBlockedCreative(listener: IWildFullScreenAdListener): Boolean {
        val current = adInfo
        // A latched block is checked first; the guard's verdict is asked only when none is
        // latched.
        val block = blockedIncident ?: blockedByVerdict() ?: return false
        // latchBlock clears adInfo, so a blocked show usually gets this minimal info.
        val safeAdInfo = current ?: WildAdInfo(
            mediationId = MediationId.MAX,
            adUnitId = adUnitConfig.adUnitId,
            adType = adType,
        )
        val blocked = CreativeBlock(CreativeBlockStage.SHOW, block)
        listener.onCreativeBlocked(blocked, safeAdInfo)
        globalListener?.onCreativeBlocked(blocked, safeAdInfo)
        // The display failure goes only to this show's listener. The show never started, so
        // showListener and isBeingShown are left as they were.
        listener.onAdDisplayFailed(
            AdError.AdPresentationFailed(
                BLOCKED_ON_SHOW_MESSAGE,
            ),
            safeAdInfo,
        )
        return true
    }

    private companion object {
        // Surfaced as [AdError.FailedToLoad] when a load is blocked.
        const val BLOCKED_ON_LOAD_MESSAGE = "blocked by the creative check"

        // Surfaced as [AdError.AdPresentationFailed] when show() is called on a
        // MAX ad that is already blocked and latched.
        const val BLOCKED_ON_SHOW_MESSAGE = "blocked by the creative check before display"

        /** Creative id of a simulated expired-ad reload. */
        const val SIMULATED_RELOAD_CREATIVE_ID = "simulated-expired-reload"

        /** Revenue factor of a simulated expired-ad reload. */
        const val SIMULATED_RELOAD_REVENUE_FACTOR: Double = 0.5

        /** Reason id of the simulated time-limit block. */
        const val SIMULATED_TIME_LIMIT_REASON_ID: Int = 901

        /** The simulated time-limit block, cause-tagged so the cause path is exercisable. */
        val SIMULATED_CREATIVE_CLOSE = CreativeIncident(
            listOf(SIMULATED_TIME_LIMIT_REASON_ID),
            false,
            CreativeBlockCause.TIME_LIMIT,
        )
    }
}
