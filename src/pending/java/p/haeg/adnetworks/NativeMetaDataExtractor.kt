/*
 * Rewrites the VAST tag inside a native ad's JSON so the video click leads to the native ad's
 * link. enrich registers two fields: CONTENT runs injectClickThrough on the request JSON, and
 * CLICK_URL reads the clickUrl that call leaves in this instance. The two fields share only that
 * mutable value, so CLICK_URL is meaningful only after CONTENT has been computed for the same
 * request.
 */
package p.haeg.adnetworks

import android.text.TextUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import org.json.JSONObject

internal class NativeMetaDataExtractor(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : EnrichmentManager(coroutineDispatcher), DataEnricher {
    /**
     * Saved clickUrl extracted from json
     */
    private var clickUrl: String? = null

    override fun enrich(params: AdRequestParams, dataEnricherCallback: DataEnricherCallback) {
        enrich(
            params, dataEnricherCallback,
            Pair(EnrichmentField.CONTENT) { injectClickThrough(params.getJsonData()) },
            Pair(EnrichmentField.CLICK_URL) { clickUrl ?: "" }
        )

    }

    /**
     * Stores the native ad's click URL and, if the VAST tag of the video asset has no ClickThrough yet,
     * injects one with that URL into the tag.
     */
    fun injectClickThrough(jsonData: JSONObject?): JSONObject? {
        // Reset first, so a request without a usable link gives an empty CLICK_URL instead of the
        // previous request's URL.
        clickUrl = null
        if (jsonData == null) return null
        try {
            val ahMetaData = jsonData.optJSONObject("ah_meta_data") ?: return jsonData
            val native = ahMetaData.optJSONObject("native") ?: return jsonData
            val link: JSONObject = native.optJSONObject("link") ?: return jsonData
            if (!link.has("url")) return jsonData
            val url: String = link.getString("url")
            if (TextUtils.isEmpty(url)) return jsonData
            // Stored before the asset checks, so the URL is exposed even when no video or vasttag
            // exists and the JSON comes back unchanged.
            clickUrl = url
            val assets = native.optJSONArray("assets") ?: return jsonData
            val assetsLength = assets.length()
            var video: JSONObject? = null
            for (i in 0 until assetsLength) {
                val asset: JSONObject = assets.getJSONObject(i)
                if (asset.has("video")) {
                    video = asset.getJSONObject("video")
                    break
                }
            }
            if (video == null || !video.has("vasttag")) {
                return jsonData
            }
            val vasttag: String = video.getString("vasttag")
            //If already contains ClickThrough does nothing
            if (vasttag.contains("<ClickThrough")) return jsonData
            // CDATA lets URLs that contain & or < go into the XML without escaping.
            val clickThrough = "<ClickThrough><![CDATA[$url]]></ClickThrough>"
            //The new vast tag is built here
            val newVasttag = StringBuilder()
            // Example: "<VideoClicks><ClickTracking/></VideoClicks>" becomes
            // "<VideoClicks><ClickTracking/><ClickThrough>…</ClickThrough></VideoClicks>". Limit 2
            // splits only at the first closing tag, so only the first VideoClicks block is
            // changed.
            if (vasttag.contains("</VideoClicks>")) {
                val videoClicksSplit = vasttag.split("</VideoClicks>", limit = 2)
                if (videoClicksSplit.size < 2) return jsonData;//nothing to do
                //we take first part of videoClicks
                newVasttag.append(videoClicksSplit[0])
                //add click through
                newVasttag.append(clickThrough)
                //and last part of video clicks
                newVasttag.append("</VideoClicks>")
                //completing vast tag with the rest of it
                newVasttag.append(videoClicksSplit[1])
            } else {

                val videoClicks = "<VideoClicks>$clickThrough</VideoClicks>"
                // The new VideoClicks block goes right before the first MediaFiles element, or
                // else before the first </Linear>. If neither is present, the split gives one
                // piece and the JSON is left unchanged.
                if (vasttag.contains("<MediaFiles")) {
                    val mediaFilesSplit = vasttag.split("<MediaFiles", limit = 2)
                    if (mediaFilesSplit.size < 2) return jsonData
                    newVasttag.append(mediaFilesSplit[0])
                    newVasttag.append(videoClicks)
                    newVasttag.append("<MediaFiles")
                    newVasttag.append(mediaFilesSplit[1])
                } else {
                    val linearSplit = vasttag.split("</Linear>", limit = 2)
                    if (linearSplit.size < 2) return jsonData
                    newVasttag.append(linearSplit[0])
                    newVasttag.append(videoClicks)
                    newVasttag.append("</Linear>")
                    newVasttag.append(linearSplit[1])
                }
            }
            // The video object belongs to jsonData, so the caller's JSON is changed in place and
            // the same reference is returned.
            video.put("vasttag", newVasttag.toString())
            return jsonData
        } catch (e: JSONException) {
            // A malformed entry, such as a non-object asset, ends the rewrite here. clickUrl may
            // already be set while the JSON stays unchanged.
            e.printStackTrace()
        }
        return jsonData
    }

}
