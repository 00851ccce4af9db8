/*
 * Turns a string ad view into bid data. The string is decoded when it is not raw JSON, its
 * URL-encoded adMarkup value is parsed, and the first seatbid bid becomes the bid data.
 * processAdView fills the fields, and the getters then report the creative id and the data type
 * (MRAID or JSON). parseAdSource also sets whether the asset is video or HTML, and for HTML the
 * markup itself. clear resets the creative id, bid data and markup, but leaves the content and
 * data types as they were.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.net.URLDecoder
import org.json.JSONObject

internal class AdMarkupData(val adFormat: AdFormat) : AdAdapter<Any>() {

    private var creativeId: String? = null
    private var bidData: JSONObject? = null
    private var videoHtml: String? = null
    private var assetType: AdContentType = AdContentType.UNKNOWN
    private var dataType: AdDataType = AdDataType.JSON


    /**
     * Only interstitial and rewarded map to a JSON ad type; every other format gives null.
     */
    override fun getAdType(): NativeAdType? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> NativeAdType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> NativeAdType.REWARDED_AD_JSON
            else -> null
        }
    }

    override fun getContentType(): AdContentType {
        return assetType
    }

    override fun getHtml(): String? {
        return videoHtml
    }

    /**
     * Empty until parsing has found a crid.
     */
    override fun getCreativeId(): String {
        return creativeId ?: ""
    }

    override fun getData(): JSONObject? {
        return bidData
    }

    override fun getAdDataType(): AdDataType {
        return dataType
    }

    override fun getAdMarkup(adView: Any?): String? {
        return videoHtml
    }

    override fun releaseResources() {
        //no op
    }

    override fun clear() {
        creativeId = null
        bidData = null
        videoHtml = null
    }

    override fun getExtraData() = null

    override fun processAdView(adView: WeakReference<Any>) {
        // A non-empty creative id means an earlier call already parsed this ad, so the work is
        // skipped until clear resets it.
        if (!creativeId.isNullOrEmpty()) return
        // Non-String ad views, or a reference that has been cleared, leave every field untouched.
        adView.get() as? String ?: return
        runSafely {
            var adSrc = adView.get() as String
            // Input that does not start with "{" is treated as encoded and decoded first.
            if (!adSrc.startsWith("{")) {
                adSrc = StringDecoder.decode(adSrc)
            }
            val adMarkup = JSONObject(adSrc).findValueByKey("adMarkup") as String?
            adMarkup?.let {
                // The markup is URL-decoded as UTF-8, then seatbid.bid[0] is taken. A missing
                // seatbid or bid yields null, while an empty bid array makes getJSONObject(0)
                // throw.
                bidData = JSONObject(URLDecoder.decode(it, "utf-8")).optJSONObject("seatbid")
                    ?.optJSONArray("bid")?.getJSONObject(0)
            }
            creativeId = bidData?.optString("crid")
            bidData?.optJSONObject("ext")?.optString("type")?.let {
                // Matching ignores case, so "mraid" gives MRAID and any other type gives JSON. A
                // missing ext.type keeps the previous data type.
                dataType = if (it.equals("MRAID", true)) AdDataType.MRAID
                else AdDataType.JSON
            }
            parseAdSource()
        }
    }

    private fun parseAdSource() {
        // A videoSource with videoformat_mp4 marks the asset as video and sets no markup.
        // Otherwise the mraid markup is preferred, with html used when mraid is empty, and the
        // asset is marked HTML.
        bidData?.findValueByKey("videoSource")?.let {
            (it as JSONObject).let { source ->
                if (source.has("videoformat_mp4")) {
                    assetType = AdContentType.VIDEO
                } else {
                    videoHtml = source.optString("mraid")
                    if (videoHtml.isNullOrEmpty()) {
                        videoHtml = source.optString("html")
                    }
                    assetType = AdContentType.HTML
                }
            }
        }
    }
}
