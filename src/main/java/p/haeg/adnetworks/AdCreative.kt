package p.haeg.adnetworks

import org.json.JSONObject

/**
 * Reads a network's ad for the analysis: the ad's data as JSON, and the block and report rules its
 * network's params carry for it. Written from its caller, AbstractAdAdapter.
 */
interface AdCreative {
    fun parseAdData(adObject: Any, adData: BannerAdHolder.Data?): JSONObject?

    fun parseRules(params: AdNetworkParams): JSONObject?
}
