/*
 * Pulls creative details out of a Vungle ad by locating its internal ad unit and key maps through
 * AdDataLocator, then serves them through the AdAdapter getters. bindAdView does all the work. It
 * finds the ad unit, reads the placement map, and ends with video JSON, native JSON or MRAID HTML,
 * each of which sets dataType and data or html. The config, loaded at construction and by
 * reloadConfig, supplies the last argument of each locate call. Missing data is reported on a
 * background coroutine, at most once per process for each flag.
 */
package p.haeg.adnetworks

import android.webkit.URLUtil
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads Vungle SDK internals via reflection to extract creative data from a [BaseAd].
 *
 * Extracts Markup HTML and Data type from private fields of the [BaseAd].
 */
class VungleAdAdapter(
    private val adFormat: AdFormat,
) : AdAdapter<Any>() {
    /**
     * Stays blank until bindAdView reads the ad. A non-blank value makes later bindAdView calls
     * return at once, and clearState does not reset it.
     */
    private var creativeId: String = ""
    private var mediaType = CreativeType.UNKNOWN
    private var dataType: AdDataType = AdDataType.UNKNOWN
    private var html: String? = null
    private var data: JSONObject? = null
    /**
     * Holds SESSION_ID from the placement map; it is null when that entry is missing or blank.
     */
    private var sessionId: String? = null

    private var config: AdUnitConfig2? = null

    /**
     * Holds the key under which resolveAdUnit found the ad unit.
     */
    private var adUnit: String? = null

    /**
     * Returns the map found under PLACEMENT_TYPE. The result is null if nothing is located or the
     * value is not a LinkedHashMap; the entry types are not checked by the cast.
     */
    private fun extractPlacementType(adUnit: Any) =
        AdDataLocator.locate(
            ReflectionTarget.VUNGLE_PLACEMENT_TYPE,
            adUnit,
            "PLACEMENT_TYPE",
            false,
            config?.placementType?.md ?: 2,
        )?.value as? LinkedHashMap<String, String>

    private fun extractPrivacyIconUrl(adUnit: Any) =
        AdDataLocator.locate(
            ReflectionTarget.VUNGLE_PRIVACY_ICON_URL,
            adUnit,
            "VUNGLE_PRIVACY_ICON_URL",
            false,
            config?.assets?.md ?: 2,
        )?.value as? LinkedHashMap<String, Any?>


    override fun getCreativeId(): String = creativeId

    override fun getMediaType(): CreativeType = mediaType

    override fun getDataType(): AdDataType = dataType

    /**
     * For banners the answer depends on dataType, so it can change once bindAdView has run.
     */
    override fun getAdCategory(): NativeAdType? = when (adFormat) {
        AdFormat.NATIVE -> NativeAdType.NATIVE_AD
        AdFormat.INTERSTITIAL -> NativeAdType.INTERSTITIAL_AD_JSON
        AdFormat.REWARDED -> NativeAdType.REWARDED_AD_JSON
        AdFormat.BANNER -> if (dataType == AdDataType.JSON) NativeAdType.NATIVE_AD else null
        else -> null
    }

    override fun getSessionId(): String? = sessionId

    /**
     * Writes the normalized value back into html, so each call starts from the previous call's
     * result.
     */
    override fun getWrappedHtml(): String? {
        html = AdUtils.nullIfEmptyDefault(html)
        html = AdUtils.nullIfEmptyTag(html, DYNAMIC_DIV_TAG)
        return html
    }

    override fun getData(): JSONObject? = data

    override fun bindAdView(adView: WeakReference<Any>) {
        if (creativeId.isNotBlank()) return
        // This check comes before the BaseAd type test, so that class is not touched when the
        // Vungle SDK is absent.
        if (!ClassAvailability.isAvailable("com.vungle.ads.BaseAd")) return
        val ad = adView.get() ?: return
        if (ad !is BaseAd) return

        runSafely {
            creativeId = ad.creativeId ?: ""

            // Without an ad unit or a placement map, only creativeId is kept, and a one-time event
            // is sent.
            val adUnit = resolveAdUnit(ad) ?: run {
                sendMissingEventOnce(ad, missingMacrosSent, "waterfall_missing_macros")
                return@runSafely
            }

            val placementMap = extractPlacementType(adUnit) ?: run {
                sendMissingEventOnce(ad, missingMacrosSent, "waterfall_missing_macros")
                return@runSafely
            }
            sessionId = placementMap["SESSION_ID"]?.takeIf { it.isNotBlank() }
            val videoUrl = findVideoUrl(placementMap)
            mediaType =
                if (videoUrl != null) CreativeType.VIDEO
                else CreativeType.NORMAL
            // Full-screen formats stop here with the video JSON. For other formats the later
            // branches may overwrite dataType, and for native ads data as well.
            if (mediaType == CreativeType.VIDEO) {
                data = buildVideoAssets(videoUrl, placementMap)
                dataType = AdDataType.JSON
                if (adFormat.isFullScreenFormat()) return@runSafely
            }

            if (adFormat == AdFormat.NATIVE &&
                ClassAvailability.isAvailable("com.vungle.ads.NativeAd") &&
                ad is NativeAd
            ) {
                // A missing asset map ends binding here. For a native video, the video JSON and
                // the JSON type stay set.
                val assets = extractPrivacyIconUrl(adUnit) ?: run {
                    sendMissingEventOnce(ad, missingAssetsSent, "waterfall_missing_assets")
                    return@runSafely
                }

                dataType = AdDataType.JSON
                data?.optString("videoUrl", "")
                data = buildNativeAssets(ad, placementMap, assets)

                // The video URL is added back only if it starts with http, so a MAIN_STREAM value
                // of "clip.mp4" is left out of the native JSON.
                if (videoUrl != null && videoUrl.isNotBlank() && videoUrl.startsWith("http")) {
                    data?.put("videoUrl", videoUrl)
                }
                return@runSafely
            }

            // Every remaining case, including non-native video in a format that is not full
            // screen, ends as MRAID HTML taken from the placement map.
            dataType = AdDataType.MRAID
            resolveHtml(placementMap)
        }
    }

    /**
     * Clears the payload and the config, but keeps creativeId, sessionId, mediaType and dataType.
     * Because creativeId stays set, bindAdView will not refill the payload.
     */
    override fun clearState() {
        html = null
        data = null
        adUnit = null
        config = null
    }

    override fun reloadConfig() {
        loadConfig()
    }

    private fun loadConfig() {
        config = ConfigManager
            .instance()
            .getConfig(AdSdk.VUNGLE, adFormat) as? AdUnitConfig2
    }

    /**
     * setOf keeps insertion order, so ORIGINAL_VIDEO_URL wins over MAIN_STREAM.
     */
    private fun findVideoUrl(
        map: Map<String, String>,
    ): String? =
        setOf("ORIGINAL_VIDEO_URL", "MAIN_STREAM")
            .firstNotNullOfOrNull { map[it]?.takeIf { url -> url.isNotBlank() } }

    private fun findIconUrl(
        map: Map<String, Any?>,
    ): String? =
        setOf("APP_ICON", "MAIN_IMAGE")
            .firstNotNullOfOrNull { BannerRenderer.getUrlsOrEmpty(map[it]).firstOrNull() }

    /**
     * Example: if CTA_BUTTON_URL is blank and APP_STORE_ID is "x", the result is the store URL
     * built from "x".
     */
    private fun findLandingPage(
        map: Map<String, String>,
    ): String? =
        map["CTA_BUTTON_URL"]
            ?.takeIf { it.isNotBlank() }
            ?: map["APP_STORE_ID"]
                ?.takeIf { it.isNotBlank() }
                ?.let { AdUtils.buildPlayStoreUrl(it) }

    /**
     * Side effect: the key of the located entry is stored in adUnit, and the entry's value is
     * returned.
     */
    private fun resolveAdUnit(ad: BaseAd): Any? =
        AdDataLocator.locate(
            ReflectionTarget.VUNGLE_AD_UNIT,
            ad,
            "AdUnit(",
            true,
            config?.adUnit?.md ?: 4,
        )?.let {
            adUnit = it.key
            it.value
        }

    private fun buildVideoAssets(
        videoUrl: String?,
        map: Map<String, String>,
    ): JSONObject = JSONObject().apply {
        putIfPresent("videoUrl", videoUrl)
        putIfPresent("landingPage", findLandingPage(map))
        putIfPresent("iconUrl", map["APP_ICON"])
        putIfPresent("description", map["APP_LONG_DESCRIPTION"])
    }

    private fun buildNativeAssets(
        ad: NativeAd,
        map: Map<String, String>,
        assets: Map<String, Any?>,
    ) = JSONObject().apply {
        putIfPresent("landingPage", findLandingPage(map))
        putIfPresent("title", ad.adTitle)
        putIfPresent("description", ad.adBodyText)
        putIfPresent("iconUrl", findIconUrl(assets))
    }

    /**
     * Skips null, blank and the literal text "null".
     */
    private fun JSONObject.putIfPresent(key: String, value: String?) {
        if (value != null && value.isNotBlank() && value != "null") {
            put(key, value)
        }
    }

    /**
     * Compressed EC_HTML goes to the compressed decoder. Otherwise ADM_HTML is preferred over
     * EC_HTML. The result then passes through the ad-experience fallback and is kept only if
     * usable.
     */
    private fun resolveHtml(map: Map<String, String>) {
        val decodedHtml =
            if (map["EC_HTML_COMPRESS"].equals("true", ignoreCase = true)) {
                ClassAvailability.decodeCompressedHtml(map["EC_HTML"])
            } else {
                (map["ADM_HTML"]?.takeIf { it.isNotBlank() }
                    ?: map["EC_HTML"]?.takeIf { it.isNotBlank() })
                    ?.let { ClassAvailability.decodeHtml(it) }
                    ?.takeIf { it.isNotBlank() }
            }
        val resolved = resolveFromAdExperience(map, decodedHtml)
        html = if (isUsableHtml(resolved)) resolved else null
    }

    // Falls back to the end card or component HTML of the ad experience when the markup is not usable
    private fun resolveFromAdExperience(map: Map<String, String>, currentTag: String?): String? {
        // Usable markup comes back untouched. Every failed step returns the original tag, which
        // may itself be unusable.
        if (isUsableHtml(currentTag)) return currentTag
        val experienceJson = map["AD_EXPERIENCE"] ?: return currentTag
        val root = ExperienceParser.parse(experienceJson) ?: return currentTag
        val statemachine = root.optJSONObject("statemachine")
        // Follows statemachine.states.endcard_0.meta; any missing level gives null.
        val endcard = statemachine
            ?.optJSONObject("states")
            ?.optJSONObject("endcard_0")
            ?.optJSONObject("meta")

        val htmlFromStatemachine = extractHtml(endcard)
        if (isUsableHtml(htmlFromStatemachine)) return htmlFromStatemachine

        val components = root.opt("components")
        // The second component is preferred: key "1" over "0" for an object, and index 1 over 0
        // for an array. For example, a three-element array uses index 1.
        val firstComponent = when (components) {
            is JSONObject -> components.optJSONObject("1")
                ?: components.optJSONObject("0")
            is JSONArray -> {
                when {
                    components.length() > 1 -> components.optJSONObject(1)
                    components.length() > 0 -> components.optJSONObject(0)
                    else -> null
                }
            }
            else -> null
        }

        val html = extractHtml(firstComponent)
        return if (isUsableHtml(html)) html else currentTag
    }

    /**
     * The "null" check rejects the text that a JSON null turns into.
     */
    private fun extractHtml(json: JSONObject?): String? =
        json?.optString("html")?.takeIf { it.isNotBlank() && it != "null" }

    private fun isUsableHtml(content: String?): Boolean =
        !content.isNullOrBlank() && !isHttpUrl(content) && !isEmptyTag(content)

    private fun isEmptyTag(adTag: String): Boolean =
        AdUtils.nullIfEmptyTag(adTag, DYNAMIC_DIV_TAG) == null

    private fun isHttpUrl(content: String?): Boolean =
        content != null && (URLUtil.isHttpUrl(content) || URLUtil.isHttpsUrl(content))

    private fun sendMissingEventOnce(
        ad: BaseAd,
        flag: AtomicBoolean,
        event: String,
    ) {
        runSafely {
            // The flags live in the companion, so compareAndSet lets only the first caller across
            // all instances and threads through. This class never resets them, so each event is
            // sent at most once per process.
            if (!flag.compareAndSet(false, true)) return@runSafely
            // Serializing and reporting run on the app coroutine scope, outside the binding call.
            AppCoroutineScope.instance.scope().launch {
                val auctionInfo = AdJsonConverter.toJson(ad).toString()
                AnalyticsReporter2.reportEvent(
                    null,
                    LogCategory.DEBUG_VUNGLE,
                    event,
                    auctionInfo,
                    AdRequestParams(ad.placementId, AdSdk.VUNGLE)
                )
            }
        }
    }

    companion object {
        private const val DYNAMIC_DIV_TAG = "<div id=\"dynamic\"></div>"

        @Deprecated("Shared by all adapter instances")
        private val missingMacrosSent = AtomicBoolean(false)

        @Deprecated("Shared by all adapter instances")
        private val missingAssetsSent = AtomicBoolean(false)

        fun getMissingMacrosSentFlag() = missingMacrosSent

        fun getMissingAssetsSentFlag() = missingAssetsSent
    }

    /**
     * This block must stay after the config declaration. Property initializers and init blocks run
     * in source order, so an earlier loadConfig would have its result reset to null.
     */
    init {
        loadConfig()
    }
}
