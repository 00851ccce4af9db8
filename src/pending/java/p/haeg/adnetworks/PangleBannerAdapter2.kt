package p.haeg.adnetworks

import android.webkit.URLUtil
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.component.embedapplog.PangleEncryptManager
import com.bytedance.sdk.openadsdk.AdSlot
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Collects a Pangle banner's JSON, creative id and a resolved "target_url" into jsonData.
 */
class PangleBannerAdapter2 : AdAdapter<Any>() {

    private var jsonData: JSONObject? = null

    private var configDefault: AdDataWatcher<*>? = null
    private lateinit var config: PangleBannerConfig
    private var creativeId: String = ""
    private var creativeMode: CreativeType = CreativeType.NATIVE_BANNER_AD
    private var adFormat: DisplayStyle = DisplayStyle.NORMAL

    init {
        loadConfig()
    }

    override fun onAdViewAttached(adView: WeakReference<Any?>) {
        if (adView.get() == null) return
        val adViewRef = adView.get()

        // Already resolved for this ad
        if (creativeId.isNotBlank() && jsonData != null) return
        if (adViewRef == null) return

        // A WebView is never parsed here; only the banner object is.
        if (adViewRef is WebView) {
            return
        }

        // Lookup order: the primary data location, then the decrypted bid response, then the
        // alternative location only if both gave null.
        jsonData = parseData(adViewRef)
        if (jsonData == null) {
            jsonData = parseJsonFromView(adViewRef)
        }

        // With null data, null is passed on to the parser.
        dynamicCreativeParser(jsonData?.optJSONObject("creative"))

        // Fall back to the alternative data location
        if (jsonData == null) {
            applyCreative(adViewRef)
        }

        resolveTargetUrl()

        // The result is "" when extraction or the key fails, so isNotBlank() marks a resolved id.
        creativeId = JsonExtractor.extract(
            ExtractionType.PANGLE_JSON_BANNER_CREATIVE_ID,
            adViewRef,
            config.creativeId().getMe(),
            config.creativeId().getKeys(),
            config.creativeId().getMd()
        )?.optString(config.creativeId().getValue(), "") ?: ""
    }

    override fun getDisplayStyle(): DisplayStyle {
        return adFormat
    }

    override fun getCreativeId(): String {
        return creativeId
    }

    override fun getCreativeType(): CreativeType {
        return creativeMode
    }

    override fun clear() {
        configDefault?.stop()
        configDefault = null
        jsonData = null
    }

    override fun getData(): JSONObject? {
        return jsonData
    }

    override fun reload() {
        // Re-reads config so later extractions use the current keys.
        loadConfig()
    }

    /**
     * Reads the banner JSON from its alternative location in the Banner view
     * and parses its creative.
     *
     * @param banner The Banner object.
     */
    private fun applyCreative(banner: Any?) {
        jsonData = JsonExtractor.extract(
            ExtractionType.PANGLE_JSON_BANNER_DATA_ALTERNATIVE,
            banner,
            config.dataAlternative().getMe(),
            config.dataAlternative().getKeys(),
            config.dataAlternative().getMd()
        )
        dynamicCreativeParser(jsonData)
    }

    /**
     * Reads the banner JSON from the Banner view.
     *
     * @param banner The Banner object.
     * @return The banner JSON, or null if it was not found.
     */
    private fun parseData(banner: Any?): JSONObject? {
        return JsonExtractor.extract(
            ExtractionType.PANGLE_JSON_BANNER_DATA,
            banner,
            config.data().getMe(),
            config.data().getKeys(),
            config.data().getMd()
        )
    }

    /**
     * Loads the Pangle Banner SDK configuration from [ConfigProvider].
     */
    private fun loadConfig() {
        // Throws ClassCastException if the provider returns another config type. Runs from init,
        // so config is set before any use.
        config = (ConfigProvider.get()
            .getAdSdkConfig(AdSdk.PANGLE, AdFormat.BANNER)) as PangleBannerConfig
    }

    private fun dynamicCreativeParser(jsonData: JSONObject?): Unit? {
        return runSafely(
            DynamicCreativeParser(jsonData, this)
        )
    }

    /**
     * Picks the first valid http(s) URL among the creative's target, download and fallback URLs,
     * or else builds one from the package name, and stores it as "target_url" in [jsonData].
     */
    private fun resolveTargetUrl(): JSONObject? {
        return runSafely {
            val data = jsonData ?: return@runSafely null

            // The creative may be nested or be the root object itself
            val creative = data.optJSONObject("creative") ?: data
            val app = creative.optJSONObject("app")

            val dynamicCreative = parseDynamicCreative(creative)

            // Candidates are in priority order. optString returns "" for missing keys, and
            // isValidUrl rejects "".
            val candidates = listOf(
                dynamicCreative?.optString("target_url"),
                creative.optString("target_url"),
                app?.optString("download_url"),
                creative.optString("download_url"),
                creative.optJSONObject("deep_link")?.optString("fallback_url")
            )

            val finalUrl = candidates.firstOrNull { isValidUrl(it) } ?: listOf(
                app?.optString("package_name"),
                creative.optString("package_name")
            ).firstOrNull { !it.isNullOrBlank() && it != "null" }?.let {
                StoreUrlBuilder.fromPackageName(it)
            }

            // Writes into jsonData itself, so getData() sees "target_url". Nothing is written when
            // no URL or package name is found.
            finalUrl?.let { data.put("target_url", it) }
        }
    }

    /**
     * Parses the Pangle "dynamic_creative" field from a creative JSON object.
     * Handles both direct JSON objects and string-encoded JSON formats.
     *
     * @param creative The root creative JSON object
     * @return Parsed `dynamic_creative` JSONObject, or null if invalid
     */
    private fun parseDynamicCreative(creative: JSONObject): JSONObject? {
        // A string that is not valid JSON yields null rather than throwing.
        return when (val dc = creative.opt("dynamic_creative")) {
            is JSONObject -> dc
            is String -> runCatching { JSONObject(dc) }.getOrNull()
            else -> null
        }
    }

    private fun isValidUrl(content: String?): Boolean {
        return content != null && (URLUtil.isHttpUrl(content) || URLUtil.isHttpsUrl(content))
    }

    /**
     * Extracts the JSON creative data from a Pangle Banner ad view.
     *
     * Finds the [AdSlot] held by the banner, decrypts the "message" of its bid response
     * and wraps the first creative found under the configured key as "creative".
     *
     * @param bannerAdView The Pangle Banner ad object containing an internal [AdSlot].
     * @return A [JSONObject] representing the creative metadata, or `null` if not found.
     */
    fun parseJsonFromView(bannerAdView: Any?): JSONObject? {
        return runSafely {
            if (!ClassAvailability.isAvailable("com.bytedance.sdk.openadsdk.AdSlot")) {
                return@runSafely null
            }
            if (!ClassAvailability.isAvailable(
                    "com.bytedance.sdk.component.embedapplog.PangleEncryptManager"
                )
            ) {
                return@runSafely null
            }

            // Both classes are confirmed present above before AdSlot or PangleEncryptManager is
            // referenced.
            val adSlot = ReflectionUtils.findInstance(AdSlot::class.java, bannerAdView, 0)
            val bidAdm = adSlot?.getBidAdm()

            if (bidAdm.isNullOrBlank()) return@runSafely null

            val type4Encoded = JSONObject(bidAdm).optString("message")
            val decryptedMessage = PangleEncryptManager.decryptType4(type4Encoded).second

            // Only the second element of the decrypt result is used. A blank one means nothing to
            // parse.
            if (decryptedMessage.isBlank())
                return@runSafely null

            val rootJson = JSONObject(decryptedMessage)

            val creativeKey = config.creatives().getKey()
            val creativesJson = rootJson.optJSONArray(creativeKey) ?: return@runSafely null
            // Only the first creative is kept. An empty array or a missing key gives null.
            val creativeJson = creativesJson.optJSONObject(0) ?: return@runSafely null

            val min = JSONObject()
            // Wrapped under "creative" to match the shape read by onAdViewAttached and
            // resolveTargetUrl.
            min.put("creative", creativeJson)
            min
        }
    }
}
