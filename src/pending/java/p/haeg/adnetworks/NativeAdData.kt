/*
 * Pulls metadata out of a GAM native ad once it is bound and serves it to callers through the
 * AdAdapter getters. bind builds a JSONObject from the ad view using the loaded native config,
 * then runs the parsing steps in order. The creative type comes first because VAST extraction
 * depends on it, followed by image HTML, VAST XML and the payload. The results stay cached in
 * fields until clear resets them. clear also drops the config, so nothing is built again until
 * onRefresh reloads it.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Data extractor for GAM Native ads.
 * Extracts metadata from native ad response.
 */
class NativeAdData(
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val admobGamNativeAdReflectionIds: TemplateSource
) : AdAdapter<Any>() {

    private var nativeConfig: GamNativeConfig? = null
    private var jsonData: JSONObject? = null
    private var extractedPayload: String? = null
    private var imageHtml: String? = null
    private var vastXml: String? = null
    /**
     * Stays UNKNOWN until parseResponseJson sees data, and clear does not reset it.
     */
    private var creativeType = CreativeType.UNKNOWN

    init {
        this.loadNativeConfig()
    }

    override val data: JSONObject?
        get() = jsonData

    override fun bind(adView: WeakReference<Any>) {
        // Binding is skipped while data already exists; if the config is missing, jsonData stays
        // null and a later bind tries again.
        if (jsonData != null) return

        val actualMd = nativeConfig?.getJsonDetails()?.getActualMd(mediationSdk, adFormat)
        nativeConfig?.let {
            jsonData = NativeAdDataFactory.create(
                ids = admobGamNativeAdReflectionIds.getIds(),
                adHolder = adView.get(),
                me = it.getJsonDetails().me,
                keys = it.getJsonDetails().keys,
                actualMd = actualMd
            )
        }
        parseResponseJson()
        resolveImageHtml()
        extractVastXml()
        extractPayload(adView.get())
    }

    private fun extractPayload(objectToSearchIn: Any?) {
        // An empty string is stored when the regex finds nothing, and since empty counts as unset,
        // the next bind retries extraction.
        if (extractedPayload.isNullOrEmpty()) {
            nativeConfig?.extract(
                objectToSearchIn,
                mediationSdk,
                AdFormat.BANNER
            )?.let { json ->
                extractedPayload = extractByRegex(json).orEmpty()
            }
        }
    }

    override fun getPayload(): String {
        return extractedPayload.orEmpty()
    }

    override val adType: AdContentType
        get() = when (creativeType) {
            CreativeType.VIDEO -> AdContentType.UNIFIED_NATIVE_AD_WITH_VIDEO
            else -> AdContentType.UNIFIED_NATIVE_AD
        }

    fun parseResponseJson() = runSafely {
        var response: JSONObject? = null
            jsonData?.let { data ->
                response = data
                // Example: {"video":{"vast_xml":"..."}} gives VIDEO, while {"video":"x"} gives
                // NORMAL because optJSONObject returns null for a non-object value.
                creativeType = if (data.has("video") && data.optJSONObject("video")?.has("vast_xml") == true) {
                    CreativeType.VIDEO
                } else {
                    CreativeType.NORMAL
                }
            }
        response
    }

    override val dataType: AdDataType
        get() = AdDataType.JSON

    fun resolveImageHtml(): String? = runSafely {
        var response: String? = null

        jsonData?.let { data ->
            data.optJSONObject("image")?.let { imageObj ->
                if (imageObj.has("html")) {
                    imageHtml = imageObj.optString("html")
                }
                if (!imageHtml.isNullOrBlank()) {
                    response = imageHtml
                }
            }
        }

        // Falls back to the images array only when the image object gave no non-blank HTML.
        // Example: [{"html":""},{"html":"<img>"}] stores "" and then "<img>" and stops. The
        // response is whatever imageHtml holds after the loop, which may be blank.
        if (response == null) {
            jsonData?.optJSONArray("images")?.let { imagesArray ->
                for (i in 0 until imagesArray.length()) {
                    val obj: JSONObject? = imagesArray.optJSONObject(i)
                    if (obj?.has("html") == true) {
                        imageHtml = obj.optString("html")
                        if (!imageHtml.isNullOrBlank()) {
                            break
                        }
                    }
                }
                response = imageHtml
            }
        }

        response
    }

    override fun getImageHtml(adView: Any?): String? {
        return imageHtml
    }

    override fun cleanImageHtml(): String? {
        imageHtml = AdUtils.nullIfEmptyDefault(imageHtml)
        return imageHtml
    }

    fun extractVastXml() {
        // Handles only VIDEO creatives, so this must run after parseResponseJson; a non-video
        // response leaves any earlier vastXml in place.
        if (creativeType == CreativeType.VIDEO) {
            vastXml = jsonData?.optJSONObject("video")?.optString("vast_xml")
        }
    }

    override fun getVastXml(): String? {
        return vastXml
    }

    override fun onRefresh() {
        this.loadNativeConfig()
    }

    override fun clear() {
        jsonData = null
        imageHtml = null
        vastXml = null
        extractedPayload = null
        nativeConfig = null
    }

    private fun loadNativeConfig() {
        nativeConfig = ConfigManager.instance().getConfig(AdSdk.GAM, AdFormat.NATIVE) as? GamNativeConfig
    }

    /** Takes the second '='-separated part of the first regex match, ignoring trailing empty parts. */
    private fun extractByRegex(from: String): String? {
        if (nativeConfig == null) return null

        nativeConfig?.getStringDetails()?.let { details ->
            val pattern = Pattern.compile(details.getReg())
            val m = pattern.matcher(from)
            if (m.find()) {
                val rawMatch = m.group(0)
                if (rawMatch != null) {
                    // Example: the match key=value gives value and a=b=c gives b. key= splits into
                    // key plus a trailing empty part, which is dropped, so null is returned.
                    return rawMatch.split("=").dropLastWhile { it.isEmpty() }.getOrNull(1)
                }
            }
        }
        return null
    }
}
