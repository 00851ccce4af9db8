package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

/**
 * One ad's content as its network's inspector holds it for the analysis: the network, the unit, the
 * ad's data and its WebView's, the URL of its content and the primary (markup) and secondary
 * (text) content whose URLs are checked. Written from its callers (AbstractAdAdapter,
 * AdContentUrlExtractor).
 */
interface BannerAdHolder {
    val adSdk: AdSdk

    val adUnitId: String

    val adData: Data?

    val webViewData: String?

    fun getContentUrl(adObject: Any): String?

    fun getPrimaryContent(): String?

    fun getSecondaryContent(): String?

    fun onAdLoaded(adObject: Any?)

    fun onDestroy()

    fun release()

    /** The ad's data as its network gave it: its content (markup or text). */
    class Data(val content: String?)
}
