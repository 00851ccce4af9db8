package adsmanager.core.mediation.wildMediation

import adsmanager.core.api.AdError
import adsmanager.core.api.BannerDimensions
import adsmanager.core.configuration.WildAdUnitConfig
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildBannerAdListener
import adsmanager.core.mediation.WildAdInfo

import android.app.Activity
import android.widget.FrameLayout

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Mediated Banner Ad
 *
 * {@param adUnitId} - the ad unit id of the ad
 * {@param config} - the ad unit configuration
 * {@param activity} - the activity of the current application
 * {@param scope} - the scope of the current application
 */
class WildBannerAdapter(
    override val adUnitId: String,
    var config: WildAdUnitConfig,
    private val activity: Activity,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : IWildBannerAd {
    // Whether the first load has been triggered
    private var isInitialLoadCalled = false

    // Mocked Banner for banner
    private val bannerAd = createBannerAd()

    // Banner Ad Listener
    private var listener: IWildBannerAdListener? = null

    /** Whether auto-refresh is currently active. */
    internal val autoRefreshActive = AtomicBoolean(false)

    // Creating a Mocked Banner for banner
    private fun createBannerAd(): WildBannerAd {
        // The banner keeps the config given at construction, so reassigning `config` later does
        // not reach it.
        return WildBannerAd(config, activity).apply {
            this.listener = this@WildBannerAdapter
        }
    }

    /** Updated when the banner loads. */
    @Volatile
    override var creativeSize: adsmanager.core.api.BannerDimensions? = null
        /**
         * Written only by onAdLoaded. Volatile so readers on other threads see the latest size.
         */
        private set

    // Destroy method for banner
    override fun destroy() {
        // Stop the refresh loop before cleaning up the view
        stopAutoRefresh()
        bannerAd.clearAd()
    }

    fun onAdLoaded(adInfo: WildAdInfo) {
        // Test mediation always renders a fixed-size banner; report its size.
        creativeSize = BannerDimensions.ofDp(320.0, 50.0, activity.resources.displayMetrics.density)
        // With no listener set, callbacks are dropped silently.
        listener?.let { listener ->
            listener.onAdLoaded(adInfo)
        }
    }
    fun onAdDisplayed(adInfo: WildAdInfo) {
        listener?.let { listener ->
            listener.onAdDisplayed(adInfo, false)
        }
    }
    fun onAdClicked(adInfo: WildAdInfo) {
        listener?.let { listener ->
            listener.onAdClicked(adInfo)
        }
    }
    fun onAdLoadFailed(error: AdError) {
        listener?.let { listener ->
            listener.onAdLoadFailed(error)
        }
    }
    fun onAdDisplayFailed(adInfo: WildAdInfo, error: AdError) {
        // The host listener takes the error first, then adInfo.
        listener?.let { listener ->
            listener.onAdDisplayFailed(error, adInfo)
        }
    }

    // IWildBannerAd Implementation

    /// The banner's container view
    override val view: FrameLayout
        get() = bannerAd.bannerView
    /// Start auto-refresh - the first call triggers the initial load instead
    override fun startAutoRefresh() {
        // Set before loading so isAutoRefreshActive is already true during the first load.
        autoRefreshActive.set(true)
        // The first call loads, and that load starts the refresh loop once displayed. Later calls
        // only resume the loop without an immediate reload.
        if(!isInitialLoadCalled) {
            bannerAd.load()
            isInitialLoadCalled = true
        } else {
            bannerAd.resumeAutoRefresh()
        }
    }

    /// Stop auto-refresh
    override fun stopAutoRefresh() {
        // Stops future reloads only. A load already running still completes and calls back.
        bannerAd.pauseAutoRefresh()
        autoRefreshActive.set(false)
    }

    /// Whether auto-refresh is running
    override val isAutoRefreshActive: Boolean
        get() = autoRefreshActive.get()

    /// Load ad
    override fun load() {
        // Does not set isInitialLoadCalled, so a later startAutoRefresh still triggers a load.
        bannerAd.load()
    }

    /// Clean up listeners and resources
    fun cleanup() {
        // Stopping first keeps the loop from starting another load after the view is cleared.
        stopAutoRefresh()
        bannerAd.clearAd()
        // From here on, banner callbacks are dropped by the null checks.
        listener = null
    }

    /// Set the listener
    override fun setListener(listener: IWildBannerAdListener) {
        this.listener = listener
    }

    /// Remove the listener
    override fun removeListener() {
        this.listener = null
    }
}
