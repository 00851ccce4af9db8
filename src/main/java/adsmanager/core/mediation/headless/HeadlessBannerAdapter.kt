package adsmanager.core.mediation.headless

import adsmanager.core.api.AdError
import adsmanager.core.api.BannerDimensions
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildBannerAdListener
import adsmanager.core.mediation.WildAdInfo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Banner adapter for the headless mediation partner. It simulates loading and
 * showing a banner from the unit's test configuration and, while auto refresh
 * is active, reloads the banner a fixed interval after each display.
 */
internal class HeadlessBannerAdapter(
    override val adUnitId: String,
    var config: WildAdUnitConfig,
    private val context: Context,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    bannerViewOverride: ViewGroup? = null,
) : IWildBannerAd {

    private var adInfo: WildAdInfo? = null
    internal var isLoaded = false
    private var wasShown = false
    private var autoRefreshJob: Job? = null
    private var listener: IWildBannerAdListener? = null
    private var isOnScreen = false
    @Volatile
    override var creativeSize: BannerDimensions? = null
        private set

    private val autoRefreshActive = AtomicBoolean(false)

    /**
     * View returned to AdsManager: the supplied container if there is one,
     * otherwise a transparent 320x50 container owned by the adapter.
     */
    override val view: ViewGroup = bannerViewOverride
        ?: FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(320, 50)
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

    private fun removeViewFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    override fun setListener(listener: IWildBannerAdListener) {
        this.listener = listener
    }

    override fun onBannerAttached() {
        isOnScreen = true
        startAutoRefresh()
        checkIfTriggerBannerDisplayed()
    }

    override fun onBannerDetached() {
        isOnScreen = false
        stopAutoRefresh()
    }

    override fun removeListener() {
        this.listener = null
    }

    override fun startAutoRefresh() {
        // Repeated start calls are no-ops, so an active timer is never rescheduled by a second
        // start.
        if (!autoRefreshActive.compareAndSet(false, true)) {
            return
        }

        // Before the first display nothing is scheduled here; display schedules the refresh
        // itself.
        if (wasShown) {
            scheduleNextRefresh()
        }
    }

    override val isAutoRefreshActive: Boolean
        get() = autoRefreshActive.get()

    override fun stopAutoRefresh() {
        autoRefreshActive.set(false)
        autoRefreshJob?.cancel()
        autoRefreshJob = null
    }

    private fun scheduleNextRefresh() {
        // Only one refresh may be pending, so any earlier timer is dropped first.
        autoRefreshJob?.cancel()
        autoRefreshJob = null

        if (!autoRefreshActive.get()) {
            return
        }

        autoRefreshJob = scope.launch {
            delay(AUTO_REFRESH_INTERVAL_MS)
            // Stop may have cleared the flag during the delay.
            if (autoRefreshActive.get()) {
                loadAd()
            }
        }
    }

    override fun load() {
        // Start in a coroutine
        scope.launch {
            loadAd()
        }
    }

    /**
     * Triggers the banner displayed callback.
     * Called when the banner becomes visible to the user.
     */
    private fun triggerBannerDisplayed() {
        scope.launch {
            wasShown = true

            // Check if we should trigger banner displayed or fail banner displayed
            if (config.shouldFailShowWithFallback()) {
                val failureReason = AdError.AdPresentationFailed("Test mediation configured to fail banner show")
                // Safe to unwrap: this runs only after a successful load set adInfo.
                listener?.onAdDisplayFailed(failureReason, adInfo!!)
            } else {
                listener?.onAdDisplayed(adInfo!!, false)
            }

            // Schedule the next refresh after displaying
            scheduleNextRefresh()
        }
    }

    private suspend fun loadAd() {
        // Apply load delay if configured
        if (config.shouldDelayLoadWithFallback()) {
            // The delay applies before the outcome is decided, for failures and successes alike.
            delay(config.loadDelayMsWithFallback())
        }

        // Check if We should trigger load failure
        if (config.shouldFailLoadWithFallback()) {
            isLoaded = false
            val failureReason = AdError.FailedToLoad("Test mediation configured to fail banner load")
            scope.launch {
                listener?.onAdLoadFailed(failureReason)
            }
        } else {
            // Success
            isLoaded = true
            creativeSize = BannerDimensions.ofDp(320.0, 50.0, context.resources.displayMetrics.density)
            adInfo = config.getWildAdInfo()
            listener?.onAdLoaded(adInfo!!)

            // The next refresh is scheduled only after this creative is displayed.
            wasShown = false
            // If already attached and on screen, this reports the new creative as displayed right
            // away.
            checkIfTriggerBannerDisplayed()
        }
    }

    override fun destroy() {
        stopAutoRefresh()

        // Leaves the view without a parent, so no further display can be triggered.
        removeViewFromParent(view)
    }

    /**
     * Unlike destroy, this also drops the listener.
     */
    fun cleanup() {
        destroy()
        listener = null
    }

    internal fun checkIfTriggerBannerDisplayed() {
        // Display fires at most once per loaded creative, and only when the view has a parent, is
        // on screen and holds a loaded ad. Both attach and load completion call this, so whichever
        // happens last triggers the callback.
        if (view.parent != null && isOnScreen && isLoaded && !wasShown) {
            triggerBannerDisplayed()
        }
    }

    private companion object {
        /**
         * Counted from each display, not from each load.
         */
        const val AUTO_REFRESH_INTERVAL_MS = 5_000L
    }

}
