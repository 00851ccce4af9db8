/*
 * Base for LevelPlay full-screen adapters. It turns the SDK's callback-driven load into a suspend
 * call and sends display callbacks to two listeners. load stores a continuation that onAdLoaded or
 * onAdLoadFailed resumes, and an atomic flag makes an overlapping load fail with LoadCanceled.
 * Bid-floor values given through setBidFloor before a load are stamped onto the loaded ad info and
 * then cleared. The listener set through setListener hears every display event and successful
 * loads, while the one passed to show is dropped once the ad closes or fails to display.
 * Subclasses supply loadInternal and showInternal.
 */
package adsmanager.core.mediation.levelplay

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildFullScreenAdListener
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.utils.AdResult

import android.app.Activity

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal abstract class LevelPlayFullScreenAdAdapter(
    override val adUnitConfig: AdUnitConfig,
    override val adType: AdType
) : IWildFullScreenAd, LevelPlayRewardedAdListener, LevelPlayInterstitialAdListener {

    override val adInfo: WildAdInfo?
        get() = adInfoInternal
    /**
     * Stays 0.0 until a load has succeeded.
     */
    override val revenue: Double
        get() = adInfo?.revenue ?: 0.0
    override val isBeingShown: Boolean
        get() = showing.get()
    final override val isLoading: Boolean
        get() = isLoadingAtomic.get()

    protected var currentlyLoadingEcpmBase: Double? = null
    protected var currentlyLoadingBidFloor: Double? = null
    /**
     * Appends on each setBidFloor call and is cleared only by onAdLoaded, so floors 2.0 then 1.5
     * across a failed load and a retry give [2.0, 1.5].
     */
    protected var currentlyLoadingBidFloorHistory: MutableList<Double>? = null

    private val isLoadingAtomic = AtomicBoolean(false)
    private val showing = AtomicBoolean(false)
    var loadContinuation: Continuation<AdResult<WildAdInfo>>? = null
    var showListener: IWildFullScreenAdListener? = null
    var globalListener: IWildFullScreenAdListener? = null
    /**
     * Set only on a successful load; the display callbacks prefer it to the SDK-supplied info so
     * that they carry the bid-floor fields.
     */
    private var adInfoInternal: WildAdInfo? = null

    override fun setListener(listener: IWildFullScreenAdListener) {
        this.globalListener = listener
    }

    override fun removeListener() {
        this.globalListener = null
    }

    override fun setBeingShown(beingShown: Boolean) = showing.set(beingShown)

    override fun setBidFloor(ecpmBase: Double, bidFloor: Double) {
        currentlyLoadingEcpmBase = ecpmBase
        currentlyLoadingBidFloor = bidFloor
        if (currentlyLoadingBidFloorHistory == null) {
            currentlyLoadingBidFloorHistory = mutableListOf<Double>()
        }
        currentlyLoadingBidFloorHistory?.add(bidFloor)
    }

    override suspend fun load(): AdResult<WildAdInfo> {
        return suspendCoroutine { continuation ->
            if (!isLoadingAtomic.compareAndSet(false, true)) {
                continuation.resume(AdResult.failure(AdError.LoadCanceled()))
            } else {
                // Stored before loadInternal, so a callback that arrives synchronously inside that
                // call still finds it.
                this.loadContinuation = continuation
                loadInternal()
            }
        }
    }

    override fun show(listener: IWildFullScreenAdListener, placementId: String, activity: Activity) {
        this.showListener = listener
        // Marked as shown before showInternal, so isBeingShown is true during the call; only
        // onAdDisplayFailed and onAdClosed set it back to false.
        setBeingShown(true)
        showInternal(placementId, activity)
    }

    fun cleanup() {
    }

    abstract fun loadInternal()

    abstract fun showInternal(placementId: String, activity: Activity)

    override fun onAdLoaded(lpAdInfo: LevelPlayAdInfo) {
        // copy keeps the SDK-derived fields and adds the bid context that was held for this load.
        val newAdInfo = lpAdInfo.getWildAdInfo(adType).copy(
            ecpmBase = currentlyLoadingEcpmBase,
            bidFloor = currentlyLoadingBidFloor,
            bidFloorHistory = currentlyLoadingBidFloorHistory,
        )
        this.adInfoInternal = newAdInfo
        val continuation = loadContinuation
        // Clearing the continuation before resuming keeps a repeated SDK callback from resuming it
        // twice, which would throw IllegalStateException, and keeps a load started by the resumed
        // code from losing its own continuation.
        loadContinuation = null
        isLoadingAtomic.set(false)
        continuation?.resume(AdResult.success(newAdInfo))

        // Only successful loads reach the global listener; a failure reaches only the suspended
        // load caller.
        globalListener?.onAdLoaded(newAdInfo)

        // Cleared after the notifications, so the next load starts with an empty history.
        currentlyLoadingBidFloorHistory = null
        currentlyLoadingEcpmBase = null
        currentlyLoadingBidFloor = null
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        val adError =
            if (error.errorCode == 509)
                AdError.MediationNoFill()
            else
                AdError.FailedToLoad(errorMessage = error.errorMessage)
        val continuation = loadContinuation
        // Uses the same clear-before-resume order as onAdLoaded; the bid-floor fields are left
        // untouched here.
        loadContinuation = null
        isLoadingAtomic.set(false)
        continuation?.resume(AdResult.failure(adError))
    }

    override fun onAdDisplayed(lpAdInfo: LevelPlayAdInfo) {
        // Falls back to converting the SDK's info when no load has succeeded through this adapter,
        // and that info has no bid-floor fields.
        val info = adInfoInternal ?: lpAdInfo.getWildAdInfo(adType)
        setBeingShown(true)
        globalListener?.onAdDisplayed(info, false)
        showListener?.onAdDisplayed(info, false)
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, lpAdInfo: LevelPlayAdInfo) {
        val info = adInfoInternal ?: lpAdInfo.getWildAdInfo(adType)
        setBeingShown(false)
        globalListener?.onAdDisplayFailed(
            AdError.AdPresentationFailed(error.errorMessage),
            info
        )
        showListener?.onAdDisplayFailed(
            AdError.AdPresentationFailed(error.errorMessage),
            info
        )
        // After a display failure, later callbacks reach only the global listener.
        showListener = null
    }

    override fun onAdClicked(lpAdInfo: LevelPlayAdInfo) {
        val info = adInfoInternal ?: lpAdInfo.getWildAdInfo(adType)
        globalListener?.onAdClicked(info)
        showListener?.onAdClicked(info)
    }

    override fun onAdClosed(lpAdInfo: LevelPlayAdInfo) {
        val info = adInfoInternal ?: lpAdInfo.getWildAdInfo(adType)
        setBeingShown(false)
        globalListener?.onAdClosed(info)
        showListener?.onAdClosed(info)
        // Dropped so that a later show, which passes its own listener, is not mixed with this one.
        showListener = null
    }

    override fun onAdInfoChanged(lpAdInfo: LevelPlayAdInfo) {
        // do nothing
    }

    /**
     * Only the ad info is passed on; the reward object is not used.
     */
    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        val info = adInfoInternal ?: adInfo.getWildAdInfo(adType)
        globalListener?.onAdRewarded(info)
        showListener?.onAdRewarded(info)
    }
}
