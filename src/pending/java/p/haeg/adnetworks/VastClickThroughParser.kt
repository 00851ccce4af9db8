package p.haeg.adnetworks

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONException
import org.json.JSONObject

/**
 * Adds a `<ClickThrough>` to VAST XML that has none, taking the URL from the Yandex config keys.
 * The URL found is also offered as the click-URL enrichment.
 */
abstract class VastClickThroughParser(
    adFormat: AdFormat,
    coroutineDispatcher: CoroutineDispatcher
) :
    EnrichmentManager(coroutineDispatcher), DataEnricher {

    /** Yandex configuration for this ad format: lookup keys and an optional URL pattern. */
    private val adNetworkConfig: AdNetworkConfig2? =
        ConfigManager.getInstance().getConfig(AdSdk.YANDEX, adFormat) as? AdNetworkConfig2
    /**
     * Entries starting with '<' are tag names; all others are quoted keys (see extractClickUrl).
     */
    private val tagNames: Array<String> =
        adNetworkConfig?.keys2 ?: AdNetworkConfig2.defaultKeys()

    /** URL regex (controlled by `pattern` in Yandex config). */
    private val urlRegex: Regex = compileRegex(
        adNetworkConfig?.pattern ?: "https?://[^\"\\s<\\\\]+"
    )

    private var clickUrl: String? = null

    /**
     * Null input returns null. Otherwise the same object is returned, edited in place when a URL
     * is injected.
     */
    fun processContent(content: JSONObject?): JSONObject? {
        clickUrl = null
        content?.let {
            try {
                val vastXml = content.optString("ge_vast_content", "")

                if (TextUtils.isEmpty(vastXml)) return content

                // Markup that already has a ClickThrough is returned as is, and clickUrl stays
                // unset.
                if (vastXml.contains("<ClickThrough")) {
                    return content
                }

                // Already present — leave it alone

                val url = extractClickUrl(vastXml) ?: return content

                // Set before injecting, so the URL is still reported when no insertion point is
                // found.
                clickUrl = url

                val injected = injectClickThrough(vastXml, url) ?: return content
                content.put("ge_vast_content", injected)
            } catch (e: JSONException) {
                ErrorLogger.log(e)
            }
           return content
        }
        return content
    }

    /** Safely compile the regex; fall back to the default pattern on failure. */
    private fun compileRegex(pattern: String): Regex = try {
        Regex(pattern)
    } catch (e: Exception) {
        ErrorLogger.log(e)
        Regex("https?://[^\"\\s<\\\\]+")
    }

    /**
     * Returns the first URL that follows the first occurrence of the quoted [key].
     */
    private fun findFirstUrl(source: String, key: String): String? {
        // The regex scan starts at the key itself, so the URL may lie past the key's own value.
        val start = source.indexOf("\"" + key + "\"")
        if (start < 0) return null

        val match = urlRegex.find(source, start)?.value
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

        return match
    }

    override fun enrich(
        params: AdRequestParams,
        callback: DataEnricherCallback
    ) {
        enrich(
            params, callback,
            EnrichmentField.CONTENT to { processContent(params.content) },
            EnrichmentField.CLICK_URL to { clickUrl ?: "" }
        )
    }

    /**
     * Extracts the first URL inside `<tagName>...</tagName>`, or from the opening
     * tag to the end of [source] when no closing tag follows.
     */
    private fun extractTagValue(source: String, tagName: String): String? {
        val openStart = source.indexOf("<" + tagName)
        if (openStart < 0) return null

        // The closing tag is searched from the opening tag on, so an earlier closing tag is
        // ignored.
        val closeStart = source.indexOf("</" + tagName + ">", openStart)

        // With no closing tag, the slice runs to the end of the source.
        val returnStartPointer = if (closeStart > openStart) closeStart else source.length

        val slice = source.substring(openStart, returnStartPointer)

        return urlRegex.find(slice, 0)?.value
            ?.removeSuffix("]]>")
            ?.trimEnd(']')?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Walks [tagNames] and returns the first URL it can locate, or null if none match.
     */
    private fun extractClickUrl(vastXml: String): String? {
        for (name in tagNames) {
            val url = if (name.startsWith("<")) {
                // "<ClickThrough>" becomes "ClickThrough".
                extractTagValue(vastXml, name.trim('<', '>'))
            } else {
                findFirstUrl(vastXml, name)
            }
            if (url != null) return url
        }
        return null
    }

    /**
     * Inserts a `<ClickThrough>` element into [vastXml] using the marker to
     * decide where it belongs.
     *
     * @return the modified XML, or null if the marker structure was unexpected.
     */
    private fun injectClickThrough(vastXml: String, clickUrl: String): String? {
        val clickThrough = "<ClickThrough><![CDATA[" + clickUrl + "]]></ClickThrough>"

        return buildString {
            when {
                // Order of preference: append to an existing VideoClicks, then insert a new
                // VideoClicks before MediaFiles, then before </Linear>. limit = 2 splits at the
                // first occurrence only.
                vastXml.contains("</VideoClicks>") -> {
                    val parts = vastXml.split("</VideoClicks>", limit = 2)
                    if (parts.size < 2) return null
                    append(parts[0]).append(clickThrough).append("</VideoClicks>").append(parts[1])
                }

                vastXml.contains("<MediaFiles") -> {
                    val wrappedVideoClicks = "<VideoClicks>" + clickThrough + "</VideoClicks>"
                    val parts = vastXml.split("<MediaFiles", limit = 2)
                    if (parts.size < 2) return null
                    append(parts[0]).append(wrappedVideoClicks).append("<MediaFiles").append(parts[1])
                }

                vastXml.contains("</Linear>") -> {
                    val wrappedVideoClicks = "<VideoClicks>" + clickThrough + "</VideoClicks>"
                    val parts = vastXml.split("</Linear>", limit = 2)
                    if (parts.size < 2) return null
                    append(parts[0]).append(wrappedVideoClicks).append("</Linear>").append(parts[1])
                }

                else -> return null
            }
        }
    }
}
