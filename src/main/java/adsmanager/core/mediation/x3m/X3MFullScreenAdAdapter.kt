/*
 * Wraps a full-screen ad from the XMediator SDK behind IWildFullScreenAd. Subclasses start SDK
 * work in loadInternal and showInternal, then report SDK events through the protected callbacks.
 * load suspends its caller until onAdLoaded or onAdLoadFailed resumes the stored continuation, and
 * an AtomicBoolean turns away a second load while one is running. Show events go to both
 * globalListener and the listener of the current show, which is dropped once the show ends.
 */
package adsmanager.core.mediation.x3m

import adsmanager.core.api.AdError
import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildFullScreenAdListener
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.utils.AdResult

import android.app.Activity

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class X3MFullScreenAdAdapter(
    override val adUnitConfig: AdUnitConfig,
    override val adType: AdType
) : IWildFullScreenAd {

    /**
     * Receives load and show events for every show; set by setListener and cleared by
     * removeListener.
     */
    public var globalListener: IWildFullScreenAdListener? = null

    /**
     * Listener for the current show only; show sets it and a close or display failure drops it.
     */
    public var showListener: IWildFullScreenAdListener? = null

    final override var isBeingShown: Boolean = false
        private set

    override fun setBeingShown(beingShown: Boolean) {
        isBeingShown = beingShown
    }

    /**
     * Set by compareAndSet in load and reset by the load callbacks, so isLoading can read it from
     * any thread without a lock.
     */
    private val isLoadingAtomic = AtomicBoolean(false)
    final override val isLoading: Boolean
        get() = isLoadingAtomic.get()

    abstract override val isReady: Boolean

    override fun setListener(listener: IWildFullScreenAdListener) {
        globalListener = listener
    }

    override fun removeListener() {
        globalListener = null
    }

    final override var adInfo: WildAdInfo? = null
        private set

    final override var lastLoadError: AdError? = null
        private set

    override val revenue: Double
        get() = adInfo?.revenue ?: 0.0

    /**
     * Holds the suspended load caller until a load callback resumes it; null while no load is
     * waiting.
     */
    public var loadContinuation: kotlin.coroutines.Continuation<AdResult<WildAdInfo>>? = null

    override suspend fun load(): AdResult<WildAdInfo> = suspendCoroutine<AdResult<WildAdInfo>> { cont ->
        // Only one load may be in flight; concurrent requests are cancelled
        if (!isLoadingAtomic.compareAndSet(false, true)) {
            cont.resume(AdResult.failure(AdError.LoadCanceled()))
            return@suspendCoroutine
        }
        loadContinuation = cont
        loadInternal()
    }.also {
        // exceptionOrNull is null on success, so a successful load clears lastLoadError. A
        // LoadCanceled from a turned-away concurrent call leaves the earlier value in place.
        val error = it.exceptionOrNull()
        if (error !is AdError.LoadCanceled) {
            lastLoadError = error
        }
    }

    override fun show(
        listener: IWildFullScreenAdListener,
        placementId: String,
        activity: Activity
    ) {
        this.showListener = listener
        // Set before showInternal so isBeingShown is already true while the SDK presents the ad.
        isBeingShown = true
        showInternal(placementId, activity)
    }

    protected fun onAdLoaded(loadResult: LoadResult) {
        // When the load result yields no info, a default with an UNKNOWN network and zero revenue
        // is used, so listeners and the caller always get a non-null WildAdInfo.
        val info = loadResult.getWildAdInfo(adType, adUnitConfig.adUnitId) ?: createDefaultAdInfo()
        adInfo = info
        // Reset before resuming, so a caller resumed here can start a new load at once instead of
        // being turned away.
        isLoadingAtomic.set(false)

        // Cleared before resuming so a repeated callback cannot resume the same continuation twice,
        // which throws, and a load started by the resumed caller keeps its own continuation.
        val cont = loadContinuation
        loadContinuation = null
        cont?.resume(AdResult.success(info))

        globalListener?.onAdLoaded(info)
    }

    protected fun onAdLoadFailed(error: LoadError) {
        val wildAdError = error.toAdError()
        isLoadingAtomic.set(false)
        val cont = loadContinuation
        loadContinuation = null
        cont?.resume(AdResult.failure(wildAdError))
    }

    protected fun onAdDisplayed(impressionData: ImpressionData?) {
        isBeingShown = true
        // Impression data replaces the loaded info, so revenue reflects the shown impression.
        // Without impression data, the info from load is kept.
        impressionData?.let {
            adInfo = it.getWildAdInfo(adType, adUnitConfig.adUnitId)
        }
        val info = adInfo ?: createDefaultAdInfo()

        globalListener?.onAdDisplayed(info, false)
        showListener?.onAdDisplayed(info, false)
    }

    protected fun onAdDisplayFailed(error: ShowError) {
        isBeingShown = false
        val wildAdError = error.toAdError()
        val info = adInfo ?: createDefaultAdInfo()
        globalListener?.onAdDisplayFailed(wildAdError, info)
        showListener?.onAdDisplayFailed(wildAdError, info)
        // Clearing the per-show listener after a terminal event stops later callbacks from
        // reaching a finished show.
        showListener = null
    }

    protected fun onAdClicked() {
        val info = adInfo ?: createDefaultAdInfo()
        globalListener?.onAdClicked(info)
        showListener?.onAdClicked(info)
    }

    protected fun onAdRewarded() {
        val info = adInfo ?: createDefaultAdInfo()
        globalListener?.onAdRewarded(info)
        showListener?.onAdRewarded(info)
    }

    protected fun onAdClosed() {
        isBeingShown = false
        val info = adInfo ?: createDefaultAdInfo()
        globalListener?.onAdClosed(info)
        showListener?.onAdClosed(info)
        showListener = null
    }

    /**
     * Fallback info with empty network name, zero revenue and zero bid floor, built fresh on each
     * call.
     */
    private fun createDefaultAdInfo(): WildAdInfo =
        WildAdInfo(
            mediationId = MediationId.X3M,
            adNetwork = AdNetwork.UNKNOWN,
            adNetworkName = "",
            adUnitId = adUnitConfig.adUnitId,
            internalParams = emptyMap(),
            revenue = 0.0,
            adType = adType,
            bidFloor = 0.0,
        )

    // Bid floors are not applied to X3M ads
    override fun setBidFloor(ecpmBase: Double, bidFloor: Double) {}

    /**
     * Must eventually lead to onAdLoaded or onAdLoadFailed. Otherwise load stays suspended and
     * isLoading stays true.
     */
    abstract fun loadInternal()
    /**
     * Subclasses report outcomes through onAdDisplayed, onAdDisplayFailed, onAdClicked,
     * onAdRewarded and onAdClosed.
     */
    abstract fun showInternal(placementId: String, activity: Activity)
}
