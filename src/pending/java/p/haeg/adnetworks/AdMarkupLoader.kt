/*
 * Turns an ad's markup, given as a JSON object or found inside the ad view's string form, into the
 * values the AdAdapter getters report: creative id, ad id, data type, content type, rendered HTML
 * and a JSON data object. parseAdMarkup picks one of two paths: a native or video path that builds
 * the data object through buildVideoAd, or an MRAID path that resolves an HTML tag into
 * renderedHtml. loadFromAdView reaches one of them, through parseJsonMarkup or parseAdMarkup. Each
 * value is sought through a fixed order of keys: top level, then the template_settings
 * replacements, then a deep search with findValueByKey. Blank strings and the text "null" count as
 * absent throughout.
 */
package p.haeg.adnetworks

import android.webkit.URLUtil
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * templateType starts from the format and is switched to the _2 variants only by parseJsonMarkup;
 * getAdType reports it only for interstitial and rewarded formats.
 */
class AdMarkupLoader(private val adFormat: AdFormat) : AdAdapter<Any>() {

    /**
     * Replaced as a whole by buildVideoAd; parseJsonMarkup afterwards copies in only the keys this
     * object does not already hold.
     */
    private var data: JSONObject? = null
    private var dataType: AdDataType = AdDataType.UNKNOWN
    /**
     * An empty string means no id was found; loadFromAdView parses only while this is blank and
     * data is null.
     */
    private var creativeId: String = ""
    private var adId: String? = null
    private var contentType: CreativeType = CreativeType.UNKNOWN
    /**
     * Holds a tag only when it passed isEmptyTag in parseMraidMarkup; insertDynamicDiv filters it
     * again and stores the result back.
     */
    private var renderedHtml: String? = null
    private var adViewString: String? = null
    /**
     * For example, a REWARDED loader starts as REWARDED_AD_JSON and becomes REWARDED_AD_JSON_2
     * once parseJsonMarkup runs.
     */
    private var templateType: NativeAdType = when (adFormat) {
        AdFormat.INTERSTITIAL -> NativeAdType.INTERSTITIAL_AD_JSON
        AdFormat.REWARDED -> NativeAdType.REWARDED_AD_JSON
        else -> NativeAdType.NATIVE_AD
    }

    /**
     * Check if content is a valid HTTP/HTTPS URL.
     */
    private fun isHttpUrl(content: String?): Boolean {
        return content != null && (URLUtil.isHttpUrl(content) || URLUtil.isHttpsUrl(content))
    }

    private fun sanitizeUrl(url: String?): String? {
        // optString turns a JSON null into the text "null", so that text is treated like a missing
        // value.
        if (url.isNullOrBlank() || url.equals("null")) {
            return null
        }
        // Values with another scheme, such as a store deep link, come back as null, so callers
        // fall through to their next candidate.
        return if (isHttpUrl(url)) url else null
    }

    private fun extractHtml(obj: JSONObject?): String? {
        val html = obj?.optString("html")
        return if (html.isNullOrBlank() || html.equals("null")) null else html
    }

    /**
     * Accepts an already-parsed object or a string for ExperienceParser. Any other type, or a
     * string that does not parse, gives null. The endcard meta html is tried before the
     * components.
     */
    private fun extractEndcardHtml(rawExp: Any?): String? {
        val json = when (rawExp) {
            is JSONObject ->
                rawExp

            is String ->
                ExperienceParser.instance.parse(rawExp)
                    ?: return null

            else ->
                return null
        }

        val meta = json
            .optJSONObject("statemachine")
            ?.optJSONObject("states")
            ?.optJSONObject("endcard_0")
            ?.optJSONObject("meta")

        val firstChoice = extractHtml(meta)
        // isEmptyTag also rejects a bare URL or the dynamic placeholder, so such a meta html falls
        // through to the components.
        if (!isEmptyTag(firstChoice)) return firstChoice

        // An object is keyed "1" then "0", and an array is read at index 1 then 0. For example, an
        // array of length 3 uses index 1 and one of length 1 uses index 0. If entry "1" exists but
        // has no html, entry "0" is not tried.
        val components = when (val rawComponents = json.opt("components")) {
            is JSONObject ->
                rawComponents.optJSONObject("1")
                    ?: rawComponents.optJSONObject("0")

            is JSONArray ->
                when {
                    rawComponents.length() > 1 ->
                        rawComponents.optJSONObject(1)

                    rawComponents.length() > 0 ->
                        rawComponents.optJSONObject(0)

                    else ->
                        null
                }

            else ->
                null
        }

        val secondChoice = extractHtml(components)
        if (!isEmptyTag(secondChoice)) return secondChoice

        return null
    }

    /**
     * Candidates are tried in a fixed order: http(s) links from CTA_BUTTON_URL, landingPage and
     * ctaButtonUrl, then a store id turned into a store URL, then the same keys found anywhere by
     * deep search. It returns null when none yields a value.
     */
    private fun extractClickUrl(
        normalReplacements: JSONObject?,
        adMarkup: JSONObject
    ): String? {
        var clickUrl: String? = sanitizeUrl(normalReplacements?.optString("CTA_BUTTON_URL"))

        clickUrl = clickUrl
            ?: sanitizeUrl(adMarkup.optString("landingPage"))

        clickUrl = clickUrl
            ?: sanitizeUrl(adMarkup.optString("ctaButtonUrl"))

        // Store ids are not URL-checked; the first non-blank one among APP_STORE_ID, ad_market_id
        // and appStoreId is passed to buildPlayStoreUrl.
        if (clickUrl.isNullOrBlank()) {
            val appStoreId = normalReplacements?.optString("APP_STORE_ID")
                .takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: adMarkup.optString("ad_market_id").takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: adMarkup.optString("appStoreId").takeUnless { it.isNullOrBlank() || it.equals("null") }

            if (!appStoreId.isNullOrBlank()) {
                clickUrl = AdUtils.instance.buildPlayStoreUrl(appStoreId)
            }
        }

        // The deep-search lookups cast the found value to String, and each cast runs inside
        // safely. The store-id fallbacks here cover only APP_STORE_ID and ad_market_id.
        return clickUrl.takeUnless { it.isNullOrBlank() }
            ?: safely { sanitizeUrl(findValueByKey(adMarkup, "CTA_BUTTON_URL") as String?) }
            .takeUnless { it.isNullOrBlank() }
            ?: safely { sanitizeUrl(findValueByKey(adMarkup, "landingPage") as String?) }
            .takeUnless { it.isNullOrBlank() }
            ?: safely { sanitizeUrl(findValueByKey(adMarkup, "ctaButtonUrl") as String?) }
            .takeUnless { it.isNullOrBlank() }
            ?: safely { findValueByKey(adMarkup, "APP_STORE_ID") as String? }
                ?.takeIf { it.isNotBlank() && it != "null" }
                ?.let { AdUtils.instance.buildPlayStoreUrl(it) }
            ?: safely { findValueByKey(adMarkup, "ad_market_id") as String? }
                ?.takeIf { it.isNotBlank() && it != "null" }
                ?.let { AdUtils.instance.buildPlayStoreUrl(it) }
    }

    /**
     * The icon is tried from several places in order: APP_ICON then MAIN_IMAGE in the cacheable
     * replacements, then legacy icon or image fields, then native assets, then plain keys and deep
     * search.
     */
    private fun extractIconUrl(
        cacheableReplacements: JSONObject?,
        adMarkup: JSONObject
    ): String? {
        var iconUrl = sanitizeUrl(cacheableReplacements?.optJSONObject("APP_ICON")?.optString("url"))

        iconUrl = iconUrl
            ?: sanitizeUrl(cacheableReplacements?.optJSONObject("MAIN_IMAGE")?.optString("url"))

        if (iconUrl.isNullOrBlank()) {
            // A legacy field may be either an object with a url or a bare string; mainImage is
            // read only when image is absent.
            val legacyIcon = adMarkup.opt("icon")
            val legacyImage = adMarkup.opt("image") ?: adMarkup.opt("mainImage")
            iconUrl = sanitizeUrl(
                when (legacyIcon) {
                    is JSONObject ->
                        legacyIcon.optString("url")

                    is String ->
                        legacyIcon

                    else ->
                        null
                }
            ) ?: sanitizeUrl(
                when (legacyImage) {
                    is JSONObject ->
                        legacyImage.optString("url")

                    is String ->
                        legacyImage

                    else ->
                        null
                }
            )
        }

        if (iconUrl.isNullOrBlank()) {
            // For example, assets with a type 3 image A followed by a type 1 image B give B, and
            // assets holding only type 3 images give the first of them.
            adMarkup.optJSONObject("native")
                ?.optJSONArray("assets")
                ?.let { assets ->
                    var iconFallback: String? = null

                    // Prefer an image of type 1, else the first image of type 3.
                    for (i in 0 until assets.length()) {
                        val asset = assets.optJSONObject(i)
                        val img = asset?.optJSONObject("img") ?: continue
                        val imgUrl = sanitizeUrl(img.optString("url")) ?: continue
                        val imgType = img.optInt("type")

                        when (imgType) {
                            1 -> {
                                iconUrl = imgUrl
                                // Leaving the let block here stops the assignment after the loop
                                // from replacing a type 1 match with the fallback.
                                return@let
                            }

                            3 ->
                                if (iconFallback == null) {
                                    iconFallback = imgUrl
                                }
                        }
                    }

                    iconUrl = iconFallback
                }
        }

        // lookupString returns "" on a miss, which sanitizeUrl maps to null, so the chain keeps
        // falling through.
        return iconUrl.takeUnless { it.isNullOrBlank() }
            ?: sanitizeUrl(adMarkup.optString("iconUrl"))
                .takeUnless { it.isNullOrBlank() }
            ?: sanitizeUrl(adMarkup.optString("image_link"))
                .takeUnless { it.isNullOrBlank() }
            ?: sanitizeUrl(adMarkup.lookupString("APP_ICON"))
                .takeUnless { it.isNullOrBlank() }
            ?: sanitizeUrl(adMarkup.lookupString("MAIN_IMAGE"))
                .takeUnless { it.isNullOrBlank() }
            ?: safely { sanitizeUrl(findValueByKey(adMarkup, "iconUrl") as String?) }
            .takeUnless { it.isNullOrBlank() }
            ?: safely { sanitizeUrl(findValueByKey(adMarkup, "icon") as String?) }
            .takeUnless { it.isNullOrBlank() }
    }

    /**
     * A usable tag is returned as is. Otherwise an AD_EXPERIENCE endcard is tried, first from
     * normal_replacements and then from cacheable_replacements. If neither yields one, the
     * original value comes back unchanged, even if it is empty or a URL.
     */
    private fun resolveTag(
        adMarkup: JSONObject,
        currentTag: String?
    ): String? {
        if (!isEmptyTag(currentTag)) return currentTag

        val template =
            adMarkup.optJSONObject("template_settings")
                ?: return currentTag
        val normal =
            template.optJSONObject("normal_replacements")

        val adExpInNormal =
            normal?.opt("AD_EXPERIENCE")

        val normalExp =
            extractEndcardHtml(adExpInNormal)

        if (!isEmptyTag(normalExp))
            return normalExp

        val cacheable =
            template.optJSONObject("cacheable_replacements")

        val adExpInCacheable =
            cacheable?.opt("AD_EXPERIENCE")

        val cacheExp =
            extractEndcardHtml(adExpInCacheable)

        return if (!isEmptyTag(cacheExp))
            cacheExp
        else
            currentTag
    }

    /**
     * Never returns null: a missing key, a non-string value or the text "null" all yield "".
     */
    private fun JSONObject.lookupString(key: String): String {
        return safely {
            // The nested url is looked up but not used; only a plain string value is returned.
            (findValueByKey(this, key) as JSONObject?)
                ?.optString("url")
                ?.takeIf { it.isNotBlank() && it != "null" }
            (findValueByKey(this, key) as String?)
                .takeUnless { it.isNullOrBlank() || it == "null" }
                ?: ""
        } ?: ""
    }

    /**
     * Results go to renderedHtml, which ends up null unless some source yields markup that passes
     * isEmptyTag.
     */
    private fun parseMraidMarkup(adMarkup: JSONObject) {
        val adm = adMarkup.optString("adm").takeUnless { it.isNullOrBlank() || it.equals("null") }
            ?: adMarkup.optString("adMarkup").takeUnless { it.isNullOrBlank() || it.equals("null") }

        // Compression is flagged either by a JSON boolean or by the string "true" in any case.
        var html = adm?.let { raw ->
            val isCompressed = adMarkup.optBoolean("isCompressed", false) ||
                adMarkup.optString("isCompressed").equals("true", ignoreCase = true)
            if (isCompressed) ClassAvailability.decompress(raw) else raw
        }

        // A bare URL in adm also counts as empty here, so the template HTML is tried instead.
        if (isEmptyTag(html)) {
            val templateSettings =
                adMarkup.optJSONObject("template_settings")
            val normalReplacements =
                templateSettings?.optJSONObject("normal_replacements")

            val admHtml =
                normalReplacements
                    ?.optString("ADM_HTML")
                    .takeUnless {
                        it.isNullOrBlank() || it.equals("null")
                    }

            // ADM_HTML wins over EC_HTML, and the EC_HTML_COMPRESS flag decides decompression for
            // whichever of the two is used.
            val sourceHtml =
                admHtml
                    ?: normalReplacements
                        ?.optString("EC_HTML")
                        .takeUnless { it.isNullOrBlank() || it.equals("null") }

            if (sourceHtml != null) {
                val isCompressed = normalReplacements?.optBoolean("EC_HTML_COMPRESS", false) == true ||
                    normalReplacements?.optString("EC_HTML_COMPRESS")?.equals("true", ignoreCase = true) == true
                html = if (isCompressed) ClassAvailability.decompress(sourceHtml)
                else sourceHtml
            }
        }

        // resolveTag returns html unchanged when it is already usable, so the endcard lookup runs
        // only when both adm and the template HTML failed.
        html = resolveTag(
            adMarkup,
            html
        )

        renderedHtml =
            html
                .takeIf { !isEmptyTag(it) }
    }

    /**
     * Accepts creativeId as a String or an integral number, so 123 becomes "123". It then tries
     * creative_id and crid, then a deep search, first as an Int and then as a String. It returns
     * "" when nothing is found.
     */
    private fun extractCreativeId(decodedData: JSONObject): String {
        val creativeIdValue = safely {
            decodedData.opt("creativeId")?.let {
                when (it) {
                    is String -> it
                    is Int, is Long -> it.toString()
                    else -> null
                }
            }?.takeIf { it.isNotBlank() && it != "null" }
            ?: decodedData.optString("creative_id").takeIf { it.isNotBlank() && it != "null" }
            ?: decodedData.optString("crid").takeIf { it.isNotBlank() && it != "null" }
            ?: safely {
                (findValueByKey(decodedData, "creativeId") as Int?)?.toString()?.takeIf { it.isNotBlank() && it != "null" }
            }
            ?: safely {
                (findValueByKey(decodedData, "creativeId") as String?)
                    ?.takeIf { it.isNotBlank() && it != "null" }
            }
        }
        return creativeIdValue ?: ""
    }

    private fun parseJsonMarkup(adMarkup: String) {
        try {
            // Set before parsing, so the data type stays JSON even if a later step throws into the
            // catch below.
            dataType = AdDataType.JSON

            templateType = when (adFormat) {
                AdFormat.INTERSTITIAL -> NativeAdType.INTERSTITIAL_AD_JSON_2
                AdFormat.REWARDED -> NativeAdType.REWARDED_AD_JSON_2
                else -> templateType
            }

            // Markup that does not parse becomes an empty object, so every lookup below simply
            // finds nothing.
            val decodedData = ExperienceParser.instance.parse(adMarkup) ?: JSONObject()

            creativeId = extractCreativeId(decodedData)

            val videoSource = decodedData.optJSONObject("videoSource")
            var videoUrl = sanitizeUrl(decodedData.optString("videoUrl"))
            videoUrl = videoUrl
                ?: sanitizeUrl(decodedData.optString("video_url"))

            // The first value ending in .mp4 that is also an http(s) URL is taken, in the order
            // keys() yields them.
            if ((videoUrl.isNullOrBlank()) && (videoSource != null)) {
                val it = videoSource.keys()
                while (it.hasNext()) {
                    val next = videoSource.opt(it.next())
                    // videoUrl is reset on every key that fails to match, so it stays null when
                    // the loop finds nothing.
                    videoUrl = if (next is String && next.endsWith(".mp4", ignoreCase = true)) sanitizeUrl(next) else null
                    if (videoUrl != null) break
                }
            }

            // The deep search runs only when there is no top-level videoSource, so a top-level one
            // without an .mp4 value is not searched further.
            if ((videoUrl.isNullOrBlank()) && (videoSource == null)) {
                val vs = safely {
                    findValueByKey(decodedData, "videoSource") as JSONObject?
                }
                if (vs != null) {
                    val it = vs.keys()
                    while (it.hasNext()) {
                        val next = vs.opt(it.next())
                        val candidate =
                            if (next is String && next.endsWith(".mp4", true)) sanitizeUrl(next) else null
                        if (candidate != null) {
                            videoUrl = candidate
                            break
                        }
                    }
                }
            }

            videoUrl = videoUrl
                ?.takeIf { it.isNotBlank() } ?: safely {
                sanitizeUrl(findValueByKey(decodedData, "ORIGINAL_VIDEO_URL") as String?)
            }

            contentType = if (!videoUrl.isNullOrBlank()) CreativeType.VIDEO else CreativeType.NORMAL
            // buildVideoAd replaces data, and the loop below then adds only the keys it did not
            // set; for example, a raw title is ignored when buildVideoAd already wrote one.
            buildVideoAd(decodedData, videoUrl)
            for (key in decodedData.keys()) {
                // When data is null the comparison is false, so nothing is copied.
                if (data?.has(key) == false) {
                    data?.put(key, decodedData.opt(key))
                }
            }
        } catch (e: Exception) {
            e.log()
        }
    }

    /**
     * A template_type of native always yields JSON data without a video URL. Otherwise a video URL
     * picks JSON video data, and its absence picks MRAID HTML.
     */
    fun parseAdMarkup(adMarkup: JSONObject) {
        creativeId = extractCreativeId(adMarkup)
        adId = adMarkup.optString("id", "")

        // This local name hides the templateType field, which this method never changes.
        val templateType = adMarkup.optString("template_type", "")
        if (templateType == "native") {
            contentType = CreativeType.NORMAL
            dataType = AdDataType.JSON
            buildVideoAd(adMarkup)
        } else {
            var videoUrl = sanitizeUrl(adMarkup.optString("videoUrl"))
            videoUrl = videoUrl
                ?: sanitizeUrl(adMarkup.optString("video_url"))
            videoUrl = videoUrl
                ?: safely {
                    sanitizeUrl(findValueByKey(adMarkup, "ORIGINAL_VIDEO_URL") as String?)
                }

            if (videoUrl.isNullOrBlank()) {
                contentType = CreativeType.NORMAL
                dataType = AdDataType.MRAID
                // On this path data is not rebuilt, so getData keeps whatever an earlier parse
                // left.
                parseMraidMarkup(adMarkup)
            } else {
                contentType = CreativeType.VIDEO
                buildVideoAd(adMarkup, videoUrl)
                dataType = AdDataType.JSON
            }
        }
    }

    /**
     * Builds a fresh object holding only the fields that have a non-blank value. Title and
     * description are searched in a fixed order that starts with APP_NAME or APP_DESCRIPTION and
     * falls back to plain keys.
     */
    private fun buildVideoAd(adMarkup: JSONObject, videoUrl: String? = null, ) {
        safely {
            val template: JSONObject? = adMarkup.optJSONObject("template_settings")
            val normalReplacements: JSONObject? = template?.optJSONObject("normal_replacements")
            val cacheableReplacements: JSONObject? = template?.optJSONObject("cacheable_replacements")

            val title = normalReplacements?.optString("APP_NAME")
                .takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: adMarkup.optString("title").takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: adMarkup.optString("adTitle").takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: ""

            val description = normalReplacements?.optString("APP_DESCRIPTION")
                .takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: normalReplacements?.optString("APP_LONG_DESCRIPTION")
                    .takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: adMarkup.optString("description").takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: adMarkup.optString("adBody").takeUnless { it.isNullOrBlank() || it.equals("null") }
                ?: adMarkup.optString("body").takeIf { it.isNotBlank() && it != "null" }
                ?: ""

            val clickUrl = extractClickUrl(normalReplacements, adMarkup)
            val iconUrl = extractIconUrl(cacheableReplacements, adMarkup)
            // Blank tracking entries and the text "null" are dropped; the rest are stored under
            // trackers.
            val trackingUrls = adMarkup.optJSONArray("trackingUrls")
            val trackingArray = JSONArray()
            if (trackingUrls != null) {
                for (index in 0 until trackingUrls.length()) {
                    val trackerUrl = trackingUrls.optString(index)
                    if (trackerUrl.isNotBlank() && trackerUrl != "null") {
                        trackingArray.put(trackerUrl)
                    }
                }
            }

            val videoData = JSONObject().apply {
                if (!clickUrl.isNullOrBlank()) {
                    put("landingPage", clickUrl)
                }
                if (description.isNotBlank()) {
                    put("description", description)
                }
                if (title.isNotBlank()) {
                    put("title", title)
                }
                // The same icon link is written under both image_link and iconUrl.
                if (!iconUrl.isNullOrBlank()) {
                    put("image_link", iconUrl)
                    put("iconUrl", iconUrl)
                }
                // A null videoUrl, as on the native path, leaves the videoUrl key out.
                if (videoUrl != null) {
                    put("videoUrl", videoUrl)
                }
                if (trackingArray.length() > 0) {
                    put("trackers", trackingArray)
                }
            }

            // Any earlier data object is discarded, not merged.
            this@AdMarkupLoader.data = videoData
        }
    }

    private fun isEmptyTag(adTag: String?): Boolean {
        // A bare http(s) URL counts as empty, as does anything the dynamic-div check rejects, so
        // only inline markup is kept as a tag.
        return adTag.isNullOrBlank() || isHttpUrl(adTag) || isDynamicTag(adTag)
    }

    private fun isDynamicTag(adTag: String?): Boolean {
        // True when AdUtils.nullIfEmptyTag returns null for the tag given the dynamic div
        // placeholder.
        return AdUtils.instance.nullIfEmptyTag(adTag, "<div id=\"dynamic\"></div>") == null
    }

    override fun getData(): JSONObject? = data

    override fun getCreativeId(): String = creativeId

    override fun getAdId(): String? = adId

    override fun getDataType(): AdDataType = dataType

    override fun getAdType(): NativeAdType? {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> return templateType
            AdFormat.REWARDED -> return templateType
            AdFormat.NATIVE -> return NativeAdType.NATIVE_AD
            // A banner is reported as native only when its markup was parsed as JSON; an MRAID
            // banner gives null.
            AdFormat.BANNER -> return if (dataType == AdDataType.JSON) NativeAdType.NATIVE_AD else null
            else -> return null
        }
    }

    /**
     * Each call filters the current value and stores the result, so a second call works on the
     * already-filtered HTML.
     */
    override fun insertDynamicDiv(): String? {
        renderedHtml = AdUtils.instance.nullIfEmptyDefault(renderedHtml)
        renderedHtml = AdUtils.instance.nullIfEmptyTag(renderedHtml, "<div id=\"dynamic\"></div>")
        return renderedHtml
    }

    override fun getContentType(): CreativeType = contentType

    override fun loadFromAdView(adView: WeakReference<Any>) {
        // A cleared reference gives null, whose toString is the text "null", and that text is what
        // gets parsed.
        adViewString = adView.get().toString()
        // Parsing happens only when nothing was found yet; clearData resets data but not
        // creativeId, so a non-blank id still blocks a reparse.
        if (creativeId.isBlank() && data == null) {
            try {
                val decodedAdView: JSONObject? =
                    adViewString?.let { ExperienceParser.instance.parse(it) }
                val rawAdMarkup: String? =
                    decodedAdView
                        ?.optString("adMarkup", "")
                        ?.takeUnless { it.isBlank() || it == "null" }

                // A string adMarkup field takes the JSON path and skips the adunit path entirely.
                if (!rawAdMarkup.isNullOrBlank()) {
                    parseJsonMarkup(rawAdMarkup)
                    return
                }

                val encodedAdJson: String? = decodedAdView?.optString("adunit")

                // adunit is decompressed and parsed; only the ad_markup of the first entry in ads
                // is used, and each missing step ends the method quietly.
                val adJsonString = ClassAvailability.decompress(encodedAdJson)
                    ?.takeIf { it.isNotBlank() }
                    ?: return

                val adWrapper = ExperienceParser.instance.parse(adJsonString) ?: return
                val adsArray = adWrapper.optJSONArray("ads")
                if (adsArray == null || adsArray.length() == 0) {
                    return
                }

                val adObject = adsArray.optJSONObject(0) ?: return
                val embeddedAdMarkup = adObject.optJSONObject("ad_markup") ?: return
                parseAdMarkup(embeddedAdMarkup)
            } catch (e: Exception) {
                e.log()
            }
        }
    }

    override fun release() {
    }

    /**
     * The ids and types are left as they are, so the getters still report them after clearing.
     */
    override fun clearData() {
        renderedHtml = null
        data = null
        adViewString = null

    }
}
