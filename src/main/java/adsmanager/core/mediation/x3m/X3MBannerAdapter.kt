/*
 * Adapts one ad unit of the shared XMediatorAds banner object to IWildBannerAd. A listener
 * registered at construction gets banner events for every placement and keeps only those for this
 * ad unit. On load it moves the SDK's banner view into its own FrameLayout on the UI thread,
 * records the ad info and size, and tells the wrapper's listener. load creates the banner at most
 * once until destroy resets that. destroy detaches the view but leaves the SDK listener registered
 * until cleanup is called.
 */
package adsmanager.core.mediation.x3m

import adsmanager.core.api.AdNetwork
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerDimensions
import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildBannerAdListener
import adsmanager.core.mediation.WildAdInfo

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.XMediatorAds

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adaptador para banners usando la API de banners de X3M XMediatorAds.
 */
internal class X3MBannerAdapter(
    override val adUnitId: String,
    private val activity: Activity
) : IWildBannerAd {

    /**
     * When null, SDK events are still recorded but not forwarded.
     */
    private var listener: IWildBannerAdListener? = null
    /**
     * This container is the stable view handed out by view; each loaded SDK view is moved into it.
     */
    private var bannerContainer: FrameLayout = FrameLayout(activity)
    /**
     * Stops repeated load calls from calling create again; destroy clears it so the next load
     * creates the banner anew.
     */
    private var isCreated: Boolean = false
    /**
     * onClicked gets no ad data, so clicks report the info from the last load or impression.
     */
    private var lastAdInfo: WildAdInfo? = null

    // Auto-refresh state, tracked locally only
    private val autoRefreshActive = AtomicBoolean(false)

    @Volatile
    override var creativeSize: BannerDimensions? = null
        private set

    /**
     * Always the fixed BANNER_SIZE scaled by the current display density; nothing from the SDK
     * result is used.
     */
    private fun requestedSize(): BannerDimensions {
        val d = activity.resources.displayMetrics.density
        return BannerDimensions.ofDp(BANNER_SIZE.width, BANNER_SIZE.height, d)
    }

    // ═══════════════════════════════════════════
    // Listener
    // ═══════════════════════════════════════════

    /** Filtra callbacks por [adUnitId]. */
    private val bannerListener = object : BannerAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {
            // The listener sits on the shared banner object, so events for other ad units reach it
            // too and are ignored.
            if (placementId != this@X3MBannerAdapter.adUnitId) return
            val bannerView = XMediatorAds.getBanner().getView(adUnitId)
            if (bannerView != null) {
                // Only the view changes are posted to the UI thread; the state updates and
                // onAdLoaded below run at once, possibly before the view is attached.
                activity.runOnUiThread {
                    // The old creative is cleared, and the new view is taken from any previous
                    // parent, since an Android view can have only one parent.
                    bannerContainer.removeAllViews()
                    (bannerView.parent as? ViewGroup)?.removeView(bannerView)
                    bannerContainer.addView(bannerView)
                }
            }
            // A non-success result yields null, so the default info with zero revenue is reported.
            val info = loadResult.getWildAdInfo(AdType.BANNER, adUnitId) ?: createDefaultBannerAdInfo()
            lastAdInfo = info
            creativeSize = requestedSize()
            listener?.onAdLoaded(info)
        }

        override fun onImpression(placementId: String, impressionData: ImpressionData) {
            if (placementId != this@X3MBannerAdapter.adUnitId) return
            val info = impressionData.getWildAdInfo(AdType.BANNER, adUnitId)
            lastAdInfo = info
            creativeSize = requestedSize()
            listener?.onAdDisplayed(info, false)
        }

        override fun onClicked(placementId: String) {
            if (placementId != this@X3MBannerAdapter.adUnitId) return
            listener?.onAdClicked(lastAdInfo ?: createDefaultBannerAdInfo())
        }
    }

    init {
        // Registered once per instance; only cleanup removes it.
        XMediatorAds.getBanner().addListener(bannerListener)
    }

    /**
     * Destruye el banner.
     */
    override fun destroy() {
        // Stopping the flag here means isAutoRefreshActive reads false after destroy.
        autoRefreshActive.set(false)
        // Remove the view from its parent and container, then clear state.
        val bannerView = XMediatorAds.getBanner().getView(adUnitId)
        if (bannerView != null) {
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
        }
        bannerContainer.removeAllViews()
        isCreated = false
    }

    override fun load() {
        if (!isCreated) {
            // Always created with the fixed BANNER_SIZE.
            XMediatorAds.getBanner().create(adUnitId, BANNER_SIZE)
            isCreated = true
        }
    }

    // ═══════════════════════════════════════════
    // IWildBannerAd — basic controls
    // ═══════════════════════════════════════════

    override fun setListener(listener: IWildBannerAdListener) {
        this.listener = listener
    }

    override fun removeListener() {
        this.listener = null
    }

    override val view: ViewGroup
        get() = bannerContainer

    /**
     * Must be called separately from destroy to stop SDK events from reaching this adapter.
     */
    fun cleanup() {
        XMediatorAds.getBanner().removeListener(bannerListener)
    }

    override val isAutoRefreshActive: Boolean
        get() = autoRefreshActive.get()
    /**
     * These only flip the local flag and make no SDK call.
     */
    override fun startAutoRefresh() { autoRefreshActive.set(true) }
    override fun stopAutoRefresh() { autoRefreshActive.set(false) }

    /**
     * Used when the SDK gives no data: an empty network name, UNKNOWN network, and zero revenue
     * and bid floor.
     */
    private fun createDefaultBannerAdInfo(): WildAdInfo {
        return WildAdInfo(
            mediationId = MediationId.X3M,
            adNetworkName = "",
            adNetwork = AdNetwork.UNKNOWN,
            revenue = 0.0,
            precision = "",
            adUnitId = adUnitId,
            internalParams = emptyMap(),
            adType = AdType.BANNER,
            bidFloor = 0.0
        )
    }
}
