package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

/**
 * Reads a network's ad object for a display tracker: its creative id and advertiser, by the getters
 * the networks' ad objects give (a MAX ad's DSP, else the network that filled it). Written from its
 * callers (BannerDisplayTracker).
 */
open class NetworkHandler {
    open fun getCreativeId(ad: Any, adSdk: AdSdk): String? = read(ad, "getCreativeId")

    open fun getAdvertiser(ad: Any, adSdk: AdSdk): String? = read(ad, "getDspName") ?: read(ad, "getNetworkName")

    private fun read(ad: Any, getter: String): String? =
        runCatching { ad.javaClass.getMethod(getter).apply { isAccessible = true }.invoke(ad) as? String }.getOrNull()
}
