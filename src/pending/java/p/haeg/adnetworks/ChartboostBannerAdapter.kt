/*
 * Pulls a creative id and ad markup out of a Chartboost banner view through reflection. loadAdView
 * finds the Ad object and passes its banner data to extractCreativeId. If that yields no id, it
 * falls back to the JSON lookup in findCreativeId. Last, it hands the parent data to applyAdData,
 * which can replace the markup. creativeId and markup are the state that the getters and
 * clearMarkup read or clear, while reset leaves both untouched.
 */
package p.haeg.adnetworks

import com.chartboost.sdk.ads.Ad
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class ChartboostBannerAdapter(private val config: AdNetworkConfig) :
    AdMetaDataExtractor<Any>() {

    private var creativeId: String = ""
    private var markup: String? = null

    override fun loadAdView(adView: WeakReference<Any>) {
        // Once an id is held, every later call returns here, so the first id found stays; nothing
        // shown ever clears creativeId.
        if (creativeId.isNotBlank()) return

        if (!ClassAvailability.isAvailable("com.chartboost.sdk.ads.Ad")) {
            return
        }
        val adObj = ReflectionUtils.extractObject(
            ReflectionTarget.CHARTBOOST_BANNER_DATA_OBJ,
            Ad::class.java,
            adView.get(),
            config.adObject.md
        ) ?: return

        val adDataConfig = config.creativeId
        val bannerData = AdDataLocator.locate(
            ReflectionTarget.CHARTBOOST_BANNER_DATA, adObj, adDataConfig.key, adDataConfig.md
        ) ?: return
        // extractCreativeId sets creativeId as a side effect and returns null when the data parses
        // as JSON, so markup keeps the raw string only in the non-JSON case.
        markup = extractCreativeId(bannerData.value)

        if (creativeId.isBlank()) {
            creativeId = findCreativeId(adObj) ?: ""
        }

        // Looks up the configured key, or post_video when none is set; a null result leaves markup
        // as set above.
        val urlData = AdDataLocator.locate(
            ReflectionTarget.CHARTBOOST_BANNER_DATA_PARENT, adObj,
            adDataConfig.rawCidRawData ?: "post_video",
            adDataConfig.md
        )

        applyAdData(urlData)

    }


    private fun extractCreativeId(extractedAdData: Any?): String? {
        val data = extractedAdData as? String ?: return null
        try {
            val json = JSONObject(data)
            creativeId = json.optString("crid")
            return null
        } catch (e: JSONException) {
            // Not plain JSON: pull the crid fragment out with the configured regex
            val reg = config.creativeId.reg
            // Takes the last group of the first match and wraps it in braces, so a group
            // "crid":"abc" parses as {"crid":"abc"} and gives abc; a missing crid key gives an
            // empty string.
            val m =
                Regex(reg).findAll(data).firstOrNull()
                    ?.groups?.last()?.value
            m?.let {
                try {
                    val json = JSONObject("{$it}")
                    creativeId = json.optString("crid")
                } catch (e: JSONException) {
                    e.logException()
                }
            }

        }
        return data
    }

    private fun findCreativeId(adObj: Ad?): String? {
        return try {
            // Any exception, reflection included, is logged and becomes null, which loadAdView
            // stores as an empty id.
            val creativeIdConfig = config.creativeIdJson ?: return null
            val obj =
                NativeAdDataFactory.extractJson(
                    ReflectionTarget.CHARTBOOST_BANNER_CRID, adObj, creativeIdConfig.me,
                    creativeIdConfig.keys, creativeIdConfig.md
                )
            obj?.optString(creativeIdConfig.value)
        } catch (e: Exception) {
            e.logException()
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun applyAdData(adData: AdDataResult<String>?) {
        // Only a map result is used; null or any other value leaves markup as it was.
        val urlData = adData?.rawValue as? Map<String, Any> ?: return

        try {
            // A missing or non-string adm entry throws here, and the catch logs it without
            // touching markup.
            val html = urlData["{% adm %}"] as String
            when (val bm = urlData["{% encoding %}"]) {
                // With no encoding entry the decoder gets an empty string, while a non-string
                // entry reaches it as null through the safe cast.
                null -> markup = AdMarkupDecoder.decode("", html)
                else -> markup = AdMarkupDecoder.decode(bm as? String, html)
            }

        } catch (e: Exception) {
            e.logException()
        }

    }

    override fun getData(): Void? {
        return null
    }

    override fun reset() {
        //no-op
    }

    override fun getCreativeId(): String = creativeId
    override fun getMarkup(): String? {
        return markup
    }

    override fun clearMarkup() {
        markup = null
    }
}
