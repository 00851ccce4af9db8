/*
 * Turns one ad view string into parsed ad state: a creative id, a markup type, a data type, a
 * creative type and the content itself. loadFromAdView is the entry point. It unwraps the string
 * (URL-decoded "adMarkup", then Base64, then raw text), then takes one of three paths. Bid JSON
 * becomes adData. Content whose markup type the MarkupTracker accepts goes to the tracker. Any
 * other content is dispatched by data type to JSON ad data, VAST markup or MRAID HTML markup.
 * reset clears the id, data and markup so that a later loadFromAdView parses again, and it nulls
 * the interstitial config until reinit reloads it.
 */
package p.haeg.adnetworks

import android.util.Base64
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject

internal class AdMarkupContent(
    private val adFormat: AdFormat
) : AdAdapter<Any>() {

    private var markup: String? = null
    private var vastMarkupValue: String? = null
    private var creativeIdValue: String? = null

    private var adData: JSONObject? = null

    private var interstitialConfig: InterstitialConfig? = null

    /**
     * Set only as a side effect of findTagAndDecode, when URL-decoding gives non-blank text; reset
     * does not clear it.
     */
    var urlContent: String? = null
        private set

    /**
     * reset leaves these three fields alone, so they keep the last parsed values until a later
     * parse overwrites them.
     */
    private var creativeTypeValue: AdContentType = AdContentType.UNKNOWN
    private var dataType: AdDataType = AdDataType.UNKNOWN
    private var markupType: MarkupType = MarkupType.UNKNOWN

    private val tracker = MarkupTracker()

    init {
        loadInterstitialConfig()
    }

    val creativeType: AdContentType
        get() = creativeTypeValue

    override fun getCreativeId(): String = creativeIdValue.orEmpty()

    override fun getData(): JSONObject? = adData

    override fun getLoadError(): AdLoadError? = tracker.currentLoadError()

    /**
     * Only interstitial and rewarded formats map to an event type. The when has no else branch, so
     * every AdFormat constant needs its own branch.
     */
    val adEventType: NativeAdType?
        get() = when (adFormat) {
            AdFormat.INTERSTITIAL -> NativeAdType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> NativeAdType.REWARDED_AD_JSON
            AdFormat.BANNER -> null
            AdFormat.NATIVE -> null
            AdFormat.REWARDED_INTERSTITIAL -> null
            AdFormat.SPLASH_SCREEN -> null
        }

    override fun getDataType(): AdDataType = dataType

    /** A video creative is VIDEO, any other one NORMAL. */
    override fun getContentType(): CreativeType =
        if (creativeTypeValue == AdContentType.VIDEO) CreativeType.VIDEO else CreativeType.NORMAL

    val vastMarkup: String?
        get() = vastMarkupValue

    fun reinit() {
        loadInterstitialConfig()
    }

    fun getMarkup(adView: Any?): String? {
        return markup
    }

    /**
     * Writes the normalized value back, so later getMarkup calls return it too.
     */
    fun normalizeMarkup(): String? {
        markup = AdUtils.nullIfEmptyDefault(markup)
        return markup
    }

    override fun release() = reset()

    override fun clearData() = reset()

    fun reset() {
        tracker.clear()
        creativeIdValue = null
        adData = null
        vastMarkupValue = null
        markup = null
        interstitialConfig = null
    }

    override fun loadFromAdView(adView: WeakReference<Any>) {
        // Once a creative id is set, later calls do nothing until reset. The bid path can store ""
        // from optString, and an empty id does not block a re-parse.
        if (creativeIdValue.isNullOrEmpty().not()) return // if it was already parsed
        // Only String ad views are parsed; any other object is ignored.
        if (adView.get() !is String) return // if its instance of ad view - dont
        try {
            val adViewJson = parseAdViewJson(adView)
            // findObjectByKey returns the object that holds the "contentType" key, not the value,
            // searched at any depth under "media".
            val safeContentType =
                adViewJson.optJSONObject("media")?.findObjectByKey("contentType")

            // Without a media object or a contentType anywhere under it, the whole JSON is treated
            // as a bid response.
            if (safeContentType == null) {
                // bid markup
                parseBidJson(adViewJson)
                return
            }

            // first look into contentType object
            // then check the object under its first key
            // finally check for content which can be in string format so easy parse to json is needed
            val safeObjects = listOf(
                safeContentType,
                safeContentType.keys().let { if (it.hasNext()) safeContentType.optJSONObject(it.next()) else null },
                parseJsonObject(safeContentType.optString("content"))
            )

            creativeIdValue = firstNonBlankString(safeObjects, "creativeId")

            // This must run before the tracker check and before dispatchByType, because both read
            // the markupType and dataType it sets.
            resolveMarkupType(firstNonBlankString(safeObjects, "contentType"))

            val strContent = firstNonBlankString(safeObjects, "content")

            // When tracker.accepts the markup type, the content goes to the tracker, and
            // creative and data type are left as they were.
            if (tracker.accepts(markupType)) {
                // The tracker gets the full JSON, the content and this class's decoder, so the tag
                // lookup stays the same on both paths.
                tracker.take(adViewJson, strContent, ::findTagAndDecode)
                return
            }

            resolveCreativeType(firstNonBlankString(safeObjects, "adType"))

            // Missing content is dispatched as an empty string.
            dispatchByType(strContent ?: "")
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Reads the dataType set by resolveMarkupType; UNKNOWN does nothing, and any exception is
     * logged and swallowed by runSafely.
     */
    private fun dispatchByType(content: String) = runSafely {
        when (dataType) {
            AdDataType.JSON -> parseJsonContent(content)
            AdDataType.VAST -> processVastContent(content)
            AdDataType.MRAID -> setMarkup(content)
            else -> Unit
        }
    }

    /**
     * Matching is exact string equality. When the tracker accepts the type, dataType keeps its
     * previous value.
     */
    private fun resolveMarkupType(contentType: String?) = runSafely {
        // Types whose contentTypeName() matches nothing fall back to UNKNOWN.
        markupType = MarkupType.values()
            .firstOrNull { it.contentTypeName() == contentType } ?: MarkupType.UNKNOWN
        if (tracker.accepts(markupType)) return@runSafely
        dataType = when (markupType) {
            MarkupType.MRAID_HTML,
            MarkupType.MRAID_HTML_URL,
            MarkupType.MRAID_HTML_VIDEO,
            MarkupType.MRAID_HTML_ENCODED,
            MarkupType.MRAID_BANNER_HTML -> AdDataType.MRAID

            MarkupType.VAST,
            MarkupType.VAST_ENCODED -> AdDataType.VAST

            MarkupType.JSON -> AdDataType.JSON

            else -> AdDataType.UNKNOWN
        }
    }

    /**
     * Matching is case-sensitive, so "video" gives NORMAL.
     */
    private fun resolveCreativeType(adType: String?) = runSafely {
        creativeTypeValue = when (adType) {
            "VIDEO" -> AdContentType.VIDEO
            "MRAID" -> AdContentType.HTML
            else -> AdContentType.NORMAL
        }
    }

    /**
     * Trims stray text around the JSON. For example, "ad={"a":1};" keeps the text from the first
     * "{" to the last "}", giving {"a":1}. With no "{" at all, substring gets -1 and throws, and
     * loadFromAdView logs the exception.
     */
    private fun parseAdViewJson(adView: WeakReference<Any>): JSONObject {
        var str = resolveAdView(adView)

        // this will help with minor cases when the string has extra text around the json
        if (!str.startsWith("{")) {
            str = str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1)
        }

        return JSONObject(str)
    }

    /**
     * Tries three sources in order: the URL-decoded "adMarkup" value, then the whole string
     * Base64-decoded, then the raw string. Each step is used only when the one before gives null
     * or throws. This URLDecoder call turns '+' into a space, unlike urlDecode.
     */
    private fun resolveAdView(adView: WeakReference<Any>): String {
        val decodedJsonStringAdView = runSafely {
            (adView.get() as? String)
                ?.let { JSONObject(it).findValueByKey<String>("adMarkup") }
                ?.let {
                    URLDecoder.decode(
                        it,
                        StandardCharsets.UTF_8.name()
                    )
                }
        }
        // otherwise the ad view may be base64 encoded
        val strJsonDecoded = decodedJsonStringAdView
            ?: runSafely { String(Base64.decode(adView.get() as String?, Base64.DEFAULT), StandardCharsets.UTF_8) }

        return strJsonDecoded ?: (adView.get() as? String) ?: ""
    }

    /**
     * If parsing fails, adData stays null and no landing page is added. Otherwise any existing
     * "landing_page" value is overwritten.
     */
    private fun parseJsonContent(jsonContent: String) {
        adData = parseJsonObject(jsonContent)
        val playStoreUrl = AdUtils.buildPlayStoreUrl(adData?.optString("appStoreId"))
        adData?.put("landing_page", playStoreUrl)
    }

    private fun processVastContent(vastContent: String) {
        var content = vastContent

        // Encoded VAST is Base64-decoded first; if that throws, it falls back to URL-decoding.
        if (markupType == MarkupType.VAST_ENCODED) {
            val decoded = runSafely {
                String(Base64.decode(vastContent, Base64.DEFAULT), StandardCharsets.UTF_8)
            }
            content = decoded ?: vastContent.urlDecode() ?: vastContent
        }

        // urlDecode runs on the result of either branch. It returns the text unchanged when it has
        // no '%' or '+', and it keeps '+' literal.
        val decodedVast = content.urlDecode()

        vastMarkupValue = decodedVast ?: content
    }

    private fun setMarkup(htmlContent: String) {
        markup = findTagAndDecode(htmlContent)
    }

    /**
     * When parseJsonObject gives null, the input comes back unchanged. Otherwise "ad_html" is
     * tried before "markup", and the first non-blank value wins. It is URL-decoded, and the raw
     * value is used if decoding throws or gives blank text. For example, {"markup":"%3Cb%3E"}
     * gives "<b>" and also sets urlContent. With neither key present, the result is null.
     */
    fun findTagAndDecode(jsonString: String?): String? {
        val jsonObject = parseJsonObject(jsonString)
        if (jsonObject == null) return jsonString

        return runSafely {
            val keysToDecode =
                arrayOf("ad_html", "markup")

            val results: String? = keysToDecode.fold(null) { acc, key ->
                if (acc != null) return@fold acc

                val encoded = jsonObject.findValueByKey<String>(key)
                if (encoded.isNullOrBlank()) return@fold null

                runSafely {
                    URLDecoder.decode(encoded, "UTF-8").takeIf { it.isNotBlank() }?.also {
                        urlContent = it
                    }
                } ?: encoded
            }

            results
        }
    }

    /**
     * The "as" cast throws if the returned config is null or of another type.
     */
    private fun loadInterstitialConfig() {
        interstitialConfig =
            ConfigManager.getInstance().getConfig(AdSdk.UNITY, AdFormat.INTERSTITIAL) as InterstitialConfig
    }

    /**
     * Uses only the first element of the first "bid" array found at any depth. org.json's put with
     * a null value removes the key, so adData leaves out any field whose source is missing. adData
     * is built only when an "ext" object exists. The creative type becomes VIDEO only when an MP4
     * URL is present and non-blank.
     */
    private fun parseBidJson(safeContentType: JSONObject) {
        dataType = AdDataType.JSON
        markupType = MarkupType.JSON
        with(safeContentType) {
            val bidArray = findValueByKey<JSONArray>("bid")
            val bid: JSONObject? = bidArray?.optJSONObject(0)
            if (bid != null) {
                // creativeId
                creativeIdValue = bid.optString("creativeId")

                bid.findValueByKey<JSONObject>("ext")?.let { ext ->
                    // CLICK TAG
                    val clicktag = ext.findValueByKey<JSONObject>("clickTags")
                    val clickURL = clicktag?.findValueByKey<String>("clickURL")
                    // video source, if any
                    val video = ext.findValueByKey<JSONObject>("videoData")
                    val videoSource = video?.findValueByKey<JSONObject>("videoSource")
                    val videoUrl = videoSource?.findValueByKey<String>("videoformat_mp4")

                    creativeTypeValue = if (videoUrl.isNullOrBlank().not()) AdContentType.VIDEO else AdContentType.NORMAL

                    val appData = ext.findValueByKey<JSONObject>("appData")

                    adData = JSONObject().apply {
                        put("landing_page", clickURL)
                        put("video_url", videoUrl)
                        put("gameIcon", appData?.optString("appIcon"))
                        put("gameName", appData?.optString("title"))
                        put("description", appData?.optString("description"))
                    }
                }
            }
        }
    }
}
