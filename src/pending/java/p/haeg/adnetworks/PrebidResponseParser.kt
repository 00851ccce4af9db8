/*
 * Fills in creative id and ad markup from a raw bid response JSON. It runs only when the Prebid
 * networking class is present and the data type and markup are not already both known. parseBids
 * fetches the response for the ad view, parseSeatBids walks each seat's bid array, and
 * findBidByImpId stops at the first bid whose impid equals the uuid.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

abstract class PrebidResponseParser(adNetworkParams: AdNetworkParams) :
    PrebidMetaDataExtractor(adNetworkParams) {

    fun parseBids(adView: WeakReference<Any>, uuid: String) {
        // Returns early when the class is absent, or when a known type and non-blank markup
        // already exist; a type of UNKNOWN still parses even if markup is set.
        if (!ClassAvailability.isPresent("org.prebid.mobile.rendering.networking.BaseNetworkTask")
            || (adDataType != AdDataType.UNKNOWN && adMarkup.isNotBlank())
        ) return

        // A null response skips parsing; a string that is not valid JSON makes the JSONObject
        // constructor throw.
        val rawJsonResponse = extractResponseJson(adView)
        rawJsonResponse?.let { parseSeatBids(JSONObject(it), uuid) }
    }

    private fun parseSeatBids(jsonObject: JSONObject, uuid: String) {
        val seatBidArray = jsonObject.optJSONArray("seatbid") ?: return
        for (i in 0 until seatBidArray.length()) {
            // A seat without a "bid" array is skipped and the scan moves to the next
            // seat.
            val bidArray = seatBidArray.optJSONObject(i).optJSONArray("bid") ?: continue
            // Stops after the first seat with a matching bid, so later seats cannot overwrite the
            // values.
            if (findBidByImpId(bidArray, uuid) != null) {
                return
            }
        }
    }

    private fun findBidByImpId(bidArray: JSONArray, uuid: String): JSONObject? {
        for (i in 0 until bidArray.length()) {
            val bidItem = bidArray.optJSONObject(i) ?: continue
            if (uuid == bidItem.optString("impid")) {
                // Creative id and markup are both taken from the same matched bid before it is
                // returned.
                updateCreativeId(bidItem.optString("crid"))
                updateAdMarkup(bidItem.optString("adm"))
                return bidItem
            }
        }
        return null
    }
}
