/*
 * Adds title and store-URL details to the native-format JSON config. parseConfig runs the base
 * parsing first and then fills both lateinit fields, so reading them before parseConfig throws.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class NativeAdConfig3(obj: JSONObject?) :
    BaseJsonConfig(
        jsonObject = obj,
        adFormatName = AdFormat.NATIVE.name.lowercase()
    ) {

    lateinit var titleData: RefStringConfigAdNetworksDetails
    lateinit var storeURLData: RefStringConfigAdNetworksDetails

    override fun parseConfig() {
        super.parseConfig()
        parseTitle()
        parseStoreUrl()
    }

    fun parseTitle() {
        // A missing t_data object passes null to the details constructor; parseStoreUrl does the
        // same for s_data.
        titleData = RefStringConfigAdNetworksDetails(
            getConfigJson()?.optJSONObject("t_data"), "title", "", 7
        )
    }

    fun parseStoreUrl() {
        storeURLData = RefStringConfigAdNetworksDetails(
            getConfigJson()?.optJSONObject("s_data"), "store_url", "", 7
        )
    }

}
