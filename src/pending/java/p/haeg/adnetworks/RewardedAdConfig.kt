package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class RewardedAdConfig(obj: JSONObject?) : AdFormatConfig(obj, "rewarded") {

    /**
     * Set only in onPrepare; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var urls: RefGenericConfigAdNetworksDetails

    override fun onPrepare() {
        super.onPrepare()
        parseUrls()
    }

    private fun parseUrls() {
        // A missing "urls" key passes null to the details object.
        urls = RefGenericConfigAdNetworksDetails(jsonData?.optJSONObject("urls"))
    }
}
