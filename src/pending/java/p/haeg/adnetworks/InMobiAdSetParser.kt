/*
 * Decodes a network's raw response and stores the first ad of its first ad set on the params
 * object, marking it applied when found.
 */
package p.haeg.adnetworks

import org.json.JSONObject

object InMobiAdSetParser {

    private val activityNames = listOf(
        "com.inmobi.ads.rendering.InMobiAdActivity",
        "com.inmobi.ads.rendering.InMobiInAppBrowserActivity"
    )

    fun getActivityNames(): List<String> = activityNames

    fun applyFirstAdSet(adNetworkParams: AdNetworkParams) {
        try {
            val decoded = AdDataEncoder.decode(adNetworkParams.rawResponse)
            val root = JSONObject(decoded ?: "")
            // Each opt call yields null at a missing level, so ad becomes null without throwing.
            val ad = root.optJSONArray("adSets")
                ?.optJSONObject(0)
                ?.optJSONArray("ads")
                ?.optJSONObject(0)

            // Assigned even when null; isFirstAdApplied is only ever set to true here, never
            // reset.
            adNetworkParams.firstAd = ad

            if (adNetworkParams.firstAd != null) {
                adNetworkParams.isFirstAdApplied = true
            }
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }
}
