/*
 * Base class for full-screen ads that turns a callback-driven ad load into a suspending call and
 * passes display events to two listeners. load suspends until the subclass calls onAdLoaded or
 * onAdLoadFailed, which resume the stored continuation; a load started while another is running
 * returns LoadCanceled at once. show stores a per-show listener, marks the ad as shown and hands
 * off to showInternal. Later display callbacks notify the global listener first, then the per-show
 * listener.
 */
package adsmanager.core.mediation.wildMediation

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildFullScreenAdListener
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.utils.AdResult

import android.app.Activity

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class WildFullScreenAdAdapter(
    override val adUnitConfig: AdUnitConfig,
    override val adType: AdType,
    var config: WildAdUnitConfig
) : IWildFullScreenAd {

    /**
     * Kept until removeListener is called; it also receives onAdLoaded, which showListener never
     * gets.
     */
    var globalListener: IWildFullScreenAdListener? = null
    /**
     * Set by each show call and cleared after a close or display failure.
     */
    var showListener: IWildFullScreenAdListener? = null
    /**
     * Written only by load, from each result that is not LoadCanceled.
     */
    final override var lastLoadError: AdError? = null
        private set

    private val scope =
        CoroutineScope(Dispatchers.Main)
    /**
     * Set true by show and onAdDisplayed; set false by onAdDisplayFailed and onAdClosed.
     */
    private val showing = AtomicBoolean(false)
    private val isLoadingAtomic = AtomicBoolean(false)

    final override var adInfo: WildAdInfo? = null
        private set
    /**
     * Held from the start of load until the first loaded or failed callback takes it.
     */
    var loadContinuation: kotlin.coroutines.Continuation<AdResult<WildAdInfo>>? = null
    private var mockAdId = ""

    /**
     * Reads 0.0 until an ad info has been stored.
     */
    override val revenue: Double
        get() = adInfo?.revenue ?: 0.0
    override val isBeingShown: Boolean
        get() = showing.get()
    final override val isLoading: Boolean
        get() = isLoadingAtomic.get()
    internal var isLoaded = false

    abstract override val isReady: Boolean
    /**
     * Must end in onAdLoaded or onAdLoadFailed; otherwise load stays suspended and isLoading stays
     * true, so every later load returns LoadCanceled.
     */
    abstract fun loadInternal()
    abstract fun showInternal(placementId: String, activity: Activity)

    override suspend fun load(): AdResult<WildAdInfo> {
        val result = suspendCoroutine<AdResult<WildAdInfo>> { continuation ->
            if (!isLoadingAtomic.compareAndSet(false, true)) {
                continuation.resumeWith(Result.success(AdResult.failure(AdError.LoadCanceled())))
                return@suspendCoroutine
            }
            loadContinuation = continuation
            // A synchronous callback from loadInternal may resume the continuation inside this
            // block.
            loadInternal()
        }

        // A canceled load does not overwrite the last real load error
        if (result.exceptionOrNull() !is AdError.LoadCanceled) {
            lastLoadError = result.exceptionOrNull()
        }
        return result
    }

    override fun show(listener: IWildFullScreenAdListener, placementId: String, activity: Activity) {
        showListener = listener
        // Marked before showInternal, so isBeingShown is already true before the displayed
        // callback arrives.
        setBeingShown(true)
        showInternal(placementId, activity)
    }

    override fun setListener(listener: IWildFullScreenAdListener) {
        globalListener = listener
    }

    override fun removeListener() {
        globalListener = null
    }

    override fun setBeingShown(beingShown: Boolean) {
        showing.set(beingShown)
    }

    override fun setBidFloor(ecpmBase: Double, bidFloor: Double) {}

    /**
     * Only swaps the config; an ad that is already loaded is kept.
     */
    fun updateConfig(newConfig: WildAdUnitConfig) {
        config = newConfig
    }

    // --- Callbacks for concrete implementations to call ---

    fun onAdLoaded(wildAdInfo: WildAdInfo) {
        adInfo = wildAdInfo
        val continuation = loadContinuation
        // Cleared so a second loaded or failed callback resumes nothing; resuming the same
        // continuation twice throws. A load started by the resumed code keeps its own continuation.
        loadContinuation = null
        isLoadingAtomic.set(false)
        continuation?.resumeWith(Result.success(AdResult.success(wildAdInfo)))
        // Listeners hear of the load only after the waiting load has been resumed.
        globalListener?.onAdLoaded(wildAdInfo)
    }

    fun onAdLoadFailed(error: AdError) {
        val continuation = loadContinuation
        // Cleared before resuming, so a load started by the resumed code keeps its own continuation.
        loadContinuation = null
        isLoadingAtomic.set(false)
        // Unlike a successful load, a failure is not passed to any listener.
        continuation?.resumeWith(Result.success(AdResult.failure(error)))
    }

    fun onAdDisplayed(wildAdInfo: WildAdInfo) {
        setBeingShown(true)
        // The global listener is notified first, then the per-show listener, both with false.
        globalListener?.onAdDisplayed(wildAdInfo, false)
        showListener?.onAdDisplayed(wildAdInfo, false)
    }

    fun onAdDisplayFailed(error: AdError, wildAdInfo: WildAdInfo) {
        setBeingShown(false)
        globalListener?.onAdDisplayFailed(error, wildAdInfo)
        showListener?.onAdDisplayFailed(error, wildAdInfo)
        showListener = null // Once failed, can't be used
    }

    fun onAdClicked(wildAdInfo: WildAdInfo) {
        globalListener?.onAdClicked(wildAdInfo)
        showListener?.onAdClicked(wildAdInfo)
    }

    fun onAdClosed(wildAdInfo: WildAdInfo) {
        setBeingShown(false)
        globalListener?.onAdClosed(wildAdInfo)
        showListener?.onAdClosed(wildAdInfo)
        showListener = null // Once closed, can't be used
    }

    fun onAdRewarded(adInfo: WildAdInfo) {
        globalListener?.onAdRewarded(adInfo)
        showListener?.onAdRewarded(adInfo)
    }

    fun onAdInfoChanged(wildAdInfo: WildAdInfo) {
        // Replaces the stored info without notifying anyone, so revenue reflects the new value.
        this.adInfo = wildAdInfo
    }
}
