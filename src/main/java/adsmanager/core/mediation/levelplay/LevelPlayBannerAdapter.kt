/*
 * Wraps a LevelPlay banner view behind IWildBannerAd and forwards its callbacks to one optional
 * listener, converting SDK ad info with getWildAdInfo. The adapter registers itself as the view's
 * listener when the view is built, so SDK events reach the listener only while one is set;
 * otherwise they are dropped. destroy tears down the current view and builds a new, unloaded one,
 * so `view` returns a different instance afterwards. Auto-refresh state is a flag that follows the
 * last start or stop call and is cleared by destroy.
 */
package adsmanager.core.mediation.levelplay

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerDimensions
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildBannerAdListener

import android.app.Activity
import android.view.ViewGroup

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

import java.util.concurrent.atomic.AtomicBoolean

internal class LevelPlayBannerAdapter(
    override val adUnitId: String,
    private val activity: Activity
) : IWildBannerAd, LevelPlayBannerAdViewListener {

    private var listener: IWildBannerAdListener? = null
    /**
     * Built in the initializer, so a fresh adapter already owns a view before load is called.
     */
    private var bannerAd: LevelPlayBannerAdView = createBannerAd()
    /**
     * Follows only startAutoRefresh, stopAutoRefresh and destroy, not anything the SDK does on its
     * own; it starts false.
     */
    private val autoRefreshActive = AtomicBoolean(false)

    private fun createBannerAd(): LevelPlayBannerAdView {
        // The size is fixed here, and onAdLoaded reports the same constant rather than reading the
        // loaded ad, so the two must change together.
        val adSize = LevelPlayAdSize.BANNER
        val config = LevelPlayBannerAdView.Config.Builder().setAdSize(adSize).build()
        val adView = LevelPlayBannerAdView(activity, adUnitId, config)
        adView.setBannerListener(this)
        return adView
    }

    override fun setListener(listener: IWildBannerAdListener) {
        this.listener = listener
    }

    override fun removeListener() {
        this.listener = null
    }

    /**
     * Reads bannerAd on each access, so callers that keep the old view after destroy hold a
     * destroyed instance.
     */
    override val view: ViewGroup
        get() = bannerAd

    override fun destroy() {
        bannerAd.destroy()
        autoRefreshActive.set(false)
        // The replacement is not loaded until load() is called again, and it starts with the
        // auto-refresh flag false.
        bannerAd = createBannerAd()
    }

    override fun load() {
        bannerAd.loadAd()
    }

    override val isAutoRefreshActive: Boolean
        get() = autoRefreshActive.get()

    /** The loaded creative's size: the BANNER format the view asks for, as X3M's adapter reports its own. */
    @Volatile
    override var creativeSize: BannerDimensions? = null
        private set

    override fun startAutoRefresh() {
        autoRefreshActive.set(true)
        bannerAd.resumeAutoRefresh()
    }

    override fun stopAutoRefresh() {
        autoRefreshActive.set(false)
        bannerAd.pauseAutoRefresh()
    }

    // ---- LevelPlayBannerAdViewListener Callbacks ----

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        val size = LevelPlayAdSize.BANNER
        // Passes the format's dp width and height with the screen density, so the same BANNER
        // constant gives different dimensions on screens with density 2.0 and 3.0.
        creativeSize = BannerDimensions.ofDp(size.width.toDouble(), size.height.toDouble(), activity.resources.displayMetrics.density)
        listener?.onAdLoaded(adInfo.getWildAdInfo(AdType.BANNER))
    }

    /**
     * Every banner load failure becomes FailedToLoad with the SDK message; no error code gets
     * special handling here.
     */
    override fun onAdLoadFailed(error: LevelPlayAdError) {
        listener?.onAdLoadFailed(
            AdError.FailedToLoad(errorMessage = error.errorMessage)
        )
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        listener?.onAdDisplayed(adInfo.getWildAdInfo(AdType.BANNER), false)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        listener?.onAdDisplayFailed(
            AdError.AdPresentationFailed(errorMessage = error.errorMessage),
            adInfo.getWildAdInfo(AdType.BANNER)
        )
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        listener?.onAdClicked(adInfo.getWildAdInfo(AdType.BANNER))
    }
}
