/*
 * Holds one ad's parsed JSON and classifies it. parseAdView takes a string and reads the object
 * under "data" from the payload PayloadExtractor finds, or parses the whole string when none is
 * found. parseMarkup then sets markupType and adDataType from the video and display markup and
 * keeps the matching markup. The getters report these fields, so they hold their defaults until a
 * parse succeeds.
 */
package p.haeg.adapter

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference

class JsonAdData(
    val adFormat: AdFormat,
    val config: AdConfig
) : AdNetworkAdHandler<Any>() {
    var mraidMarkup: String? = null
    var vastMarkup: String? = null
    var jsonData: JSONObject? = null
    var creativeId: String = ""
    var markupType: MarkupType = MarkupType.UNKNOWN
    var adDataType: AdDataType = AdDataType.UNKNOWN

    companion object

    override fun parseAdView(adView: WeakReference<Any>) {
        val rawAd = adView.get() as? String ?: return
        val jsonString = PayloadExtractor.instance.extract(rawAd)

        // A payload that isn't valid JSON throws here, outside the try, while a failed parse of
        // the raw string is logged and gives null.
        jsonData = if (jsonString.isNotBlank()) {
            JSONObject(jsonString).optJSONObject("data")
        } else {
            try {
                JSONObject(rawAd)
            } catch (e: Exception) {
                ErrorLogger.logError(e)
                null
            }
        }
        parseMarkup()
    }

    override fun getAdDataType(): AdDataType = adDataType

    override fun getMarkupType(): MarkupType = markupType

    override fun getCreativeId(): String {
        // A blank id is read again from jsonData on each call until one is found; a missing key
        // gives an empty string.
        if (creativeId.isBlank()) {
            val rawAd = jsonData?.optString("creative_id") ?: ""
            creativeId = rawAd
        }
        return creativeId
    }

    override fun resolveAdType(): AdCategory? {
        val rawAd = Pair(adDataType, adFormat)
        return when (rawAd) {
            // JSON and VAST data map to a category for the rewarded and interstitial formats;
            // MRAID data or any other format gives null.
            Pair(AdDataType.JSON, AdFormat.REWARDED) -> AdCategory.REWARDED_AD_JSON
            Pair(AdDataType.JSON, AdFormat.INTERSTITIAL) -> AdCategory.INTERSTITIAL_AD_JSON
            Pair(AdDataType.VAST, AdFormat.REWARDED) -> AdCategory.REWARDED_AD_VAST
            Pair(AdDataType.VAST, AdFormat.INTERSTITIAL) -> AdCategory.INTERSTITIAL_VAST
            else -> null
        }
    }

    override fun getData(): Any? {
        return jsonData
    }

    override fun getDisplayMarkup(): String? {
        // The stored value is kept as parsed, and each call decodes it afresh.
        return TextDecoder.instance.decode(mraidMarkup)
    }

    override fun getVastMarkup(): String? {
        return vastMarkup
    }

    fun parseMarkup() {
        // With no JSON, markupType, adDataType and the stored markup keep their earlier values.
        val jsonData = jsonData ?: return

        val videoJson = jsonData.optJSONObject("video")
        val videoMarkup = videoJson?.optString("data")?.trim()

        val displayJson = jsonData.optJSONObject("display")
        val displayMarkup = displayJson?.optString("data")?.trim()

        // Display takes precedence over video, so with both present the type is HTML.
        markupType = when {
            displayMarkup.isNullOrBlank().not() -> MarkupType.HTML
            videoMarkup.isNullOrBlank().not() -> MarkupType.VIDEO
            else -> MarkupType.UNKNOWN
        }

        val isVastType = videoMarkup.hasAnyPrefix(config.vastPrefixConfig.keys)
        val isMraidType = displayMarkup.hasAnyPrefix(config.mraidPrefixConfig.keys)

        // VAST is checked before MRAID: video with a VAST prefix and display with an MRAID prefix
        // gives VAST, and mraidMarkup is then not updated.
        adDataType = when {
            isVastType -> {
                vastMarkup = videoMarkup
                AdDataType.VAST
            }

            isMraidType -> {
                mraidMarkup = displayMarkup
                AdDataType.MRAID
            }

            else -> AdDataType.JSON
        }
    }

    override fun clearData() {
        jsonData = null
    }

    override fun release() {
        // no-op
    }

    override fun getAdMarkup(adView: Any?): String? {
        return getDisplayMarkup()
    }

    fun String?.hasAnyPrefix(prefixes: Array<String>?): Boolean {
        if (this == null || prefixes == null) return false
        return prefixes.any { startsWith(it, ignoreCase = true) }
    }
}
