package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

/**
 * The display tracker of a banner: it holds (weakly) the network's ad the mediator loaded into the
 * banner, marks its display, and reads the ad's creative and advertiser through the handler of the
 * ad's network. Written from its callers (BannerAdWrapper).
 */
class BannerDisplayTracker(private val networkHandler: NetworkHandler, private val adSdk: AdSdk) : DisplayTracker {
    private var ad: WeakReference<Any?> = WeakReference(null)
    @Volatile private var displayed = false

    /** A new ad in the banner: its display is not tracked yet. */
    fun setAd(ad: WeakReference<Any?>) {
        this.ad = ad
        displayed = false
    }

    override fun getAd(): Any? = ad.get()

    /** The banner is shown with its current ad. */
    fun start() {
        displayed = ad.get() != null
    }

    override fun isDisplayed(): Boolean = displayed && ad.get() != null

    fun getCreativeId(): String? = ad.get()?.let { networkHandler.getCreativeId(it, adSdk) }

    fun getAdvertiser(): String? = ad.get()?.let { networkHandler.getAdvertiser(it, adSdk) }

    fun release() {
        ad.clear()
        displayed = false
    }
}
