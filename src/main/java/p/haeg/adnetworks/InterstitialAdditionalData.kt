/*
 * Reads the interstitial section of an ad-network JSON config. The base class loads its own fields
 * first, and then the nested "a_data" object is wrapped as `additionalData`.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails

import org.json.JSONObject

internal class InterstitialAdditionalData(
    json: JSONObject?
) : AdNetworkConfig2(json, "interstitial") {

    /**
     * This is unset until `loadAll` runs, so reading it earlier throws. If `json` is null or has
     * no "a_data" entry, it wraps a null object.
     */
    lateinit var additionalData: RefStringConfigAdNetworksDetails

    override fun loadAll() {
        super.loadAll()
        parseAdditionalData()
    }

    private fun parseAdditionalData() {
        val obj = json?.optJSONObject("a_data")
        additionalData = RefStringConfigAdNetworksDetails(obj)
    }
}
