/*
 * Builds ParsedAdData from a JSON creative payload, using key names and an array index taken from
 * the configuration rather than fixed names. It walks from the payload to one body object, then
 * scans that body's entries, matching each entry's kind field to fill a result object with the
 * name, description and image. From the image entry it also takes a Base64-encoded VAST value. The
 * landing page is taken from the first of two body paths that yields a non-blank string. Any
 * exception during parsing is logged, and an empty ParsedAdData is returned.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject

/**
 * Default parsing behavior for ad creative payloads.
 */
interface AdDataParser {
    fun parseAdData(data: String, cfg: InterstitialAdditionalData): ParsedAdData {
        return try {
            val json = JSONObject()
            val primary = cfg.getPrimaryDetails()
            val payload = JSONObject(data)
            val regObj = payload.optJSONObject(primary.reg)
            val arr = regObj?.optJSONArray(primary.key)
            // The configured ml value is converted to an Int and used as an array position. An
            // out-of-range position gives null, which leaves id as "" and skips the entry scan.
            val body = arr?.optJSONObject(primary.ml.toInt())
            val id = body?.optString("id") ?: ""

            val add = cfg.getAdditionalData()
            val lp = add.key
            val imgReg = add.reg
            val raw = add.rawCidRawData
            // rawCidRawData must contain a ":"; the part before it is the image entry kind and the
            // part after is the key of the high image. Without a colon, get(1) throws, and the
            // outer catch returns an empty result.
            val imgItem = raw?.split(":")
            val imgList = imgItem?.get(0) ?: ""
            val imgListHigh = imgItem?.get(1) ?: ""
            val creative = cfg.getSecondaryDetails()
            val name = creative.key
            val desc = creative.reg
            val rawCreative = creative.rawCidRawData
            // Split the same way: fnF names the field that states an entry's kind, and fnB names
            // the field that holds its value.
            val fn = rawCreative?.split(":")
            val fnF = fn?.get(0) ?: ""
            val fnB = fn?.get(1) ?: ""
            var vast: String? = null

            var data2: JSONObject?
            val jsData = body?.optJSONArray(primary.rawCidRawData) ?: null
            if (jsData != null) {
                for (i in 0 until jsData.length()) {
                    data2 = jsData.optJSONObject(i) ?: null
                    if (data2 != null) {
                        val objIndex: String = data2.optString(fnF)
                        // The kinds are checked in order: name, then description, then image. If
                        // two configured kinds are equal, the earlier branch wins. getString
                        // throws when the value field is missing, and that fails the whole parse.
                        if (objIndex == name) {
                            json.put(name, data2.getString(fnB))
                        } else if (objIndex == desc) {
                            json.put("description", data2.getString(fnB))
                        } else if (objIndex == imgList) {
                            val imgFn = data2.optJSONObject(fnB)
                            val img = imgFn?.optJSONObject(imgListHigh)
                            val imgUrl = img?.optString(lp)
                            // org.json's put with a null value removes the key, so a missing image
                            // URL leaves "image" out of the result.
                            json.put("image", imgUrl)

                            // Each image entry overwrites vast, so when there are several image
                            // entries the last one decides both the image and the VAST value.
                            val vastObj = imgFn?.optJSONObject("video") ?: null
                            vast = vastObj?.optString("vast") ?: null
                            // If Base64 decoding throws, vast keeps the undecoded value it had.
                            try {
                                val decoded = android.util.Base64.decode(vast, android.util.Base64.DEFAULT)
                                vast = String(decoded, Charsets.UTF_8) ?: null
                            } catch (e: java.lang.Exception) {
                                //ignore
                            }
                        }
                    }
                }
            }

            // A blank id falls back to a value resolved from the VAST string.
            val impressionId = if (id.isBlank()) StringUtils.StringFallbackResolver.resolve(vast) else id
            var landingPage: String? = null
            // The resolvers are lambdas, so the second path is only evaluated when the first
            // yields nothing usable.
            val landingPageSequence = listOf(
                { body?.optJSONObject(imgReg)?.optString(lp) },
                { body?.optJSONObject(imgReg)?.optJSONArray("actions")?.optJSONObject(0)?.optJSONArray("preferredLinks")?.optJSONObject(0)?.optString(lp) }
            )

            for (resolver in landingPageSequence) {
                // A blank result becomes null so that the next resolver is tried. If every
                // resolver fails, landingPage stays null and the put below leaves "landing_page"
                // absent.
                landingPage = resolver()?.takeIf { it.isNotBlank() }
                if (landingPage != null) break
            }
            json.put("landing_page", landingPage)

            // The decoded VAST text goes into vastUrl, and vastXml is always null here. The data
            // type is VAST only when that text is non-blank.
            ParsedAdData(
                adJson = json,
                vastXml = null,
                vastUrl = vast,
                creativeType = CreativeType.NORMAL,
                dataType = if (!vast.isNullOrBlank()) AdDataType.VAST else AdDataType.JSON,
                impressionId = impressionId
            )
        } catch (e: Exception) {
            ErrorLogger.log(e)
            ParsedAdData()
        }
    }
}
