package p.haeg.adnetworks

import java.util.Collections
import java.util.WeakHashMap

/** The banner views the engine watches. Written from its callers. */
object BannerManager {
    private val banners: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @Synchronized
    fun addBanner(adView: Any) {
        banners.add(adView)
    }

    @Synchronized
    fun isBanner(adView: Any?): Boolean = adView != null && adView in banners

    @Synchronized
    fun removeBanner(adView: Any) {
        banners.remove(adView)
    }
}
