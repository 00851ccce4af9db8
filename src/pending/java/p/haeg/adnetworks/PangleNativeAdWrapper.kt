/*
 * Pulls creative and click details out of a Pangle native ad through reflection-based lookups,
 * steered by a PangleNativeConfig from ConfigManager. bindView finds the ad's JSON and sets
 * creativeId. When a click id is present, it resolves a landing page and builds the data object
 * that getData returns. The config is loaded at construction and again by reloadConfig. clear
 * drops both data and config, so later lookups pass null details until reloadConfig runs.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class PangleNativeAdWrapper(private val adObject: Any?) : AdAdapter<Any>() {

    private var data: JSONObject? = null
    private var config: PangleNativeConfig? = null
    override var creativeId: String = ""

    init {
        loadConfig()
    }

    override fun bindView(adView: WeakReference<Any>) {
        // Nothing happens unless the PAGNativeAd class exists and adObject is one; if no JSON is
        // found, both data and creativeId keep their previous values.
        if (isAvailable("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd")) {
            (adObject as? PAGNativeAd)?.let { pagNativeAd ->
                val jsonObject = AdJsonLocator.extractJson(
                    ReflectionTarget.PANGLE_NATIVE_JSON_DATA,
                    pagNativeAd.nativeAdData,
                    config?.jsonDetails()?.me,
                    config?.jsonDetails()?.keys,
                    config?.jsonDetails()?.md
                ) ?: return@let
                // creativeId has to be set here, before buildClickPayload reads it into the
                // payload.
                creativeId =
                    jsonObject.optString(config?.jsonDetails()?.value, "")

                // optString gives an empty string for a missing key, so no payload is built then;
                // inside apply, this is the click id.
                jsonObject.optString(config?.stringDetails()?.key)
                    .takeIf { it.isNotEmpty() }?.apply {
                        buildClickPayload(resolveGooglePlayUrl(pagNativeAd, this), pagNativeAd)
                    }
            }
        }
    }

    override val nullView: Any?
        get() = null

    override val formatType: CreativeType
        get() = CreativeType.UNKNOWN

    override fun getData(): JSONObject? = data

    override fun reloadConfig() {
        loadConfig()
    }

    override fun clear() {
        data = null
        config = null
    }

    private fun loadConfig() {
        config = ConfigManager.instance
            .getConfig(AdSdk.PANGLE, AdFormat.NATIVE) as? PangleNativeConfig
    }

    private fun resolveGooglePlayUrl(pagNativeAd: PAGNativeAd, clickId: String): String? {
        // First try: search for Google Play URLs in the native ad
        val googlePlayResult = AdDataLocator.locate(
            ReflectionTarget.PANGLE_NATIVE_GOOGLE_PLAY,
            pagNativeAd,
            "play.google.com",
            maxDepth = 4
        )
        // Empty located text falls through to the fallback. Non-JSON text is returned as the URL
        // itself. From JSON, the first element of "creatives" is used, or the object itself when
        // that array is missing. For example, both {"creatives":[{"app":{"download_url":"u"}}]}
        // and {"app":{"download_url":"u"}} give "u".
        if (googlePlayResult != null) {
            val text = googlePlayResult.text() ?: ""
            if (text.isNotEmpty()) {
                if (!text.startsWith("{")) return text
                // Text that starts with "{" but is not valid JSON yields null.
                val json = try { JSONObject(text) } catch (e: JSONException) { return null }
                val creatives = json.optJSONArray("creatives")
                val firstCreative = creatives?.optJSONObject(0) ?: json
                val app = firstCreative.optJSONObject("app")
                // With an "app" object but no download_url, this returns an empty string, not
                // null.
                return app?.optString("download_url")
            }
        }

        // Fallback: get all values found after the click id, then keep the first one that is not JSON.
        val landingResults = AdDataLocator.locateAll(
            ReflectionTarget.PANGLE_NATIVE_LANDING_PAGE,
            pagNativeAd.nativeAdData,
            clickId,
            clickId.length + 1,
            config?.stringDetails()?.md
        )
        // A result with null text is dropped as well, because null == false is false.
        return landingResults
            .filter { it.text()?.startsWith("{") == false }
            .firstOrNull()
            ?.text()
    }

    /**
     * The primary path only succeeds when the config supplies a regex; without one, no URL matches
     * and the .mp4 scan decides. The result is an empty string when neither path finds anything.
     */
    private fun resolveMediaUrl(pangleAdData: PAGNativeAd): String {
        // Primary: extract URLs from field identified by key name in the data model
        val keyResult = AdDataLocator.locateByKey(
            pangleAdData.nativeAdData,
            config?.dataDetails()?.key ?: "",
            config?.dataDetails()?.md
        )
        if (keyResult != null) {
            keyResult.payload()?.let { content ->
                val urls = BannerRenderer.extractUrls(
                    content,
                    config?.dataDetails()?.ml
                )
                val matched = urls.firstOrNull { url ->
                    val regex = config?.dataDetails()?.reg
                    // A URL matches if the regex finds it anywhere inside the URL, not only when
                    // it matches the whole URL.
                    regex != null && Regex(regex).findAll(url).toList().isNotEmpty()
                }
                if (matched != null) return matched
            }
        }

        // Fallback: scan the native ad for an .mp4 URL
        return BannerRenderer.extractUrls(pangleAdData, 2)
            .firstOrNull { it.endsWith(".mp4") } ?: ""
    }

    private fun buildClickPayload(landingPage: String?, pangleAdData: PAGNativeAd) {
        // Image ads report the icon image URL under "image_link"; every other media type reports
        // resolveMediaUrl under "video_link".
        val (urlType, urlValue) = if (pangleAdData.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage) {
            "image_link" to pangleAdData.nativeAdData.icon.imageUrl
        } else {
            "video_link" to resolveMediaUrl(pangleAdData)
        }
        // Each call replaces data. Android's JSONObject.put drops the key when the value is null,
        // so a null landingPage leaves "landingPage" out.
        data = JSONObject().apply {
            put("landingPage", landingPage)
            put(urlType, urlValue)
            put("creativeId", creativeId)
            put("description", pangleAdData.nativeAdData.description)
        }
    }
}
