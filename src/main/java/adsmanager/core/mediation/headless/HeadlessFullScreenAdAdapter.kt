package adsmanager.core.mediation.headless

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
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Generic in-memory test adapter for headless full-screen mediation configs.
 *
 * Load and show are simulated: delays, failures and skipped close callbacks are driven by
 * the current [WildAdUnitConfig].
 */
abstract class HeadlessFullScreenAdAdapter(
    override val adUnitConfig: AdUnitConfig,
    override val adType: AdType,
    var config: WildAdUnitConfig,
    val scope: CoroutineScope
) : IWildFullScreenAd {

    final override var lastLoadError: AdError? = null
        private set

    final override var adInfo: WildAdInfo? = null
        private set

    var loadContinuation: Continuation<AdResult<WildAdInfo>>? = null
    var globalListener: IWildFullScreenAdListener? = null
    var showListener: IWildFullScreenAdListener? = null
    internal var isLoaded: Boolean = false

    private val showing = AtomicBoolean(false)
    private val isLoadingAtomic = AtomicBoolean(false)

    final override val isLoading: Boolean
        get() = isLoadingAtomic.get()

    private var mockAdId: String = ""

    /**
     * Ready once a simulated load has succeeded and the ad has not been shown yet.
     */
    override val isReady: Boolean
        get() = isLoaded

    /**
     * Revenue of the currently loaded ad, or 0.0 when none is loaded.
     */
    override val revenue: Double
        get() = adInfo?.revenue ?: 0.0

    /**
     * Clears the global listener.
     */
    override fun removeListener() {
        globalListener = null
    }

    override fun setBeingShown(beingShown: Boolean) {
        showing.set(beingShown)
    }

    override val isBeingShown: Boolean
        get() = showing.get()

    /**
     * Sets the global listener.
     */
    override fun setListener(listener: IWildFullScreenAdListener) {
        globalListener = listener
    }


    override fun setBidFloor(ecpmBase: Double, bidFloor: Double) {
        // No-op for mock implementation
    }

    /**
     * Mock implementation for loading.
     */
    override suspend fun load(): AdResult<WildAdInfo> {
        return suspendCoroutine<AdResult<WildAdInfo>> { continuation ->
            if (!isLoadingAtomic.compareAndSet(false, true)) {
                continuation.resume(AdResult.failure(AdError.LoadCanceled()))
                return@suspendCoroutine
            }
            this.loadContinuation = continuation
            scope.launch {
                loadInternal()
            }
        }.also { result ->
            val error = result.exceptionOrNull()
            // LoadCanceled comes only from a rejected concurrent call, so it is not recorded and
            // lastLoadError keeps the outcome of the load that actually ran.
            if (error !is AdError.LoadCanceled) lastLoadError = error
        }
    }

    private suspend fun loadInternal() {
        // Config is read at load time, so a config passed to updateConfig applies to the next load
        // or show.
        val hasDelay = config.shouldDelayLoadWithFallback()
        if (hasDelay) {
            val loadDelayMs = config.loadDelayMsWithFallback()
            delay(loadDelayMs)
        }
        val hasFailure = config.shouldFailLoadWithFallback()
        if (hasFailure) {
            isLoaded = false
            val error = AdError.FailedToLoad("Test mediation configured to fail load")
            // Taken and cleared before the flag so the same continuation is never resumed twice,
            // which would throw IllegalStateException, and a newer caller's is never touched.
            val continuation = loadContinuation
            loadContinuation = null
            // Cleared before resuming so a caller that loads again right after this result is not
            // rejected as LoadCanceled.
            isLoadingAtomic.set(false)
            continuation?.resume(AdResult.failure(error))
        } else {
            isLoaded = true
            mockAdId = generateMockAdId()
            val adInfo = config.getWildAdInfo()
            this.adInfo = adInfo
            val continuation = loadContinuation
            loadContinuation = null
            isLoadingAtomic.set(false)
            continuation?.resume(AdResult.success(adInfo))

            // Global listener callback
            globalListener?.onAdLoaded(adInfo)
        }
    }

    /**
     * Mock implementation for showing.
     */
    override fun show(listener: IWildFullScreenAdListener, placementId: String, activity: Activity) {
        // Each call replaces the listener, so callbacks from a still-pending earlier show go to
        // this one.
        showListener = listener
        scope.launch {
            showInternal(placementId)
        }
    }

    private suspend fun showInternal(placementId: String) {
        val hasDelay = config.shouldDelayShowWithFallback()
        if (hasDelay) {
            val showDelayMs = config.showDelayMsWithFallback()
            delay(showDelayMs)
        }

        // Snapshot so every later callback for this show gets the same info, even after adInfo is
        // cleared on close.
        val ad = adInfo
        if (ad == null || !isLoaded) {
            val error = AdError.AdNotReady()
            // Global listener callback.
            var wildAdInfo = config.getWildAdInfo()
            globalListener?.onAdDisplayFailed(error, wildAdInfo)

            // Placement-specific show listener callback.
            showListener?.onAdDisplayFailed(error, wildAdInfo)
            showListener = null
            return
        }

        val hasFailure = config.shouldFailShowWithFallback()
        if (hasFailure) {
            setBeingShown(false)
            val error = AdError.AdPresentationFailed("Test mediation configured to fail show")

            // Global listener callback.
            globalListener?.onAdDisplayFailed(error, ad)

            // Placement-specific show listener callback.
            showListener?.onAdDisplayFailed(error, ad)
            showListener = null
            return
        }

        setBeingShown(true)
        isLoaded = false

        // Global listener callback.
        globalListener?.onAdDisplayed(ad, false)

        // Placement-specific show listener callback.
        showListener?.onAdDisplayed(ad, false)

        // Mock as if we displayed ad and then closed it.
        scope.launch {
            val displayDurationMs = config.showDurationMsWithFallback()
            delay(displayDurationMs)
            setBeingShown(false)
            // The ad is consumed: isReady turned false when display began, and revenue reads 0.0
            // until the next successful load.
            isLoaded = false
            this@HeadlessFullScreenAdAdapter.adInfo = null
            val skipClose = config.shouldSkipCloseWithFallback()
            // Returning here skips onAdClosed and leaves showListener set until the next show
            // replaces it.
            if (skipClose) return@launch

            // Global listener callback.
            globalListener?.onAdClosed(ad)

            // Placement-specific show listener callback.
            showListener?.onAdClosed(ad)
            showListener = null
        }
    }

    fun updateConfig(newConfig: WildAdUnitConfig) {
        config = newConfig
    }
}
