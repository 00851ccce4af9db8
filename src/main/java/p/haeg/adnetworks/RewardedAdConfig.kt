/*
 * Parses rewarded-format ad-network settings. The base class handles the common config for
 * "rewarded", and loadAll then fills urls from the JSON.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class RewardedAdConfig(obj: JSONObject?) : AdNetworkConfig2(obj, "rewarded") {

    /**
     * Set only in loadAll; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var urls: RefGenericConfigAdNetworksDetails

    override fun loadAll() {
        super.loadAll()
        parseUrls()
    }

    private fun parseUrls() {
        // optJSONObject gives null for a null json or a missing "urls" key, and that null is
        // passed on as is.
        urls = RefGenericConfigAdNetworksDetails(json?.optJSONObject("urls"))
    }
}
