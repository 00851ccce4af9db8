/*
 * Builds the banner section of an ad-network config from JSON by selecting a sub-object and
 * wrapping its entries in typed detail objects. The constructor picks the sub-object keyed by
 * adFormat, then parseAll fills every field, so all lateinit fields are set once construction
 * finishes. Keys missing from the JSON yield detail objects built from null rather than failures.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

internal class BannerConfig2(obj: JSONObject?) :  PlayerConfigMap(obj, "banner") {
    lateinit var data: RefJsonConfigAdNetworksDetails
    lateinit var alternativeData: RefJsonConfigAdNetworksDetails
    lateinit var dataSecond: RefStringConfigAdNetworksDetails
    lateinit var creativeId: RefJsonConfigAdNetworksDetails
    lateinit var webView: RefGenericConfigAdNetworksDetails
    lateinit var googleObject: RefJsonConfigAdNetworksDetails
    lateinit var maxObject: RefJsonConfigAdNetworksDetails
    /**
     * Unlike the other fields this stays null unless fromJSONObject returns a value for the "ddpc"
     * entry.
     */
    var dynamicPoller: RefDynamicPollerConfigAdNetworksDetails? = null

    /**
     * Declared before the init block, so this empty default is in place when init runs; it stays
     * empty when obj is null or lacks the adFormat key.
     */
    private var config: JSONObject? = JSONObject()

    init {
        if (obj != null && obj.has(this.adFormat)) {
            // If the key exists but its value is not a JSON object, optJSONObject gives null, and
            // each parser then passes null to its detail constructor.
            config = obj.optJSONObject(this.adFormat)
        }
        // Must run inside init: reading any lateinit field before parseAll has assigned it would
        // throw.
        this.parseAll()
    }

    private fun parseAlternativeData() {
        alternativeData = RefJsonConfigAdNetworksDetails(config?.optJSONObject("alt_data"))
    }

    private fun parseCreativeId() {
        creativeId = RefJsonConfigAdNetworksDetails(config?.optJSONObject("crid"))
    }

    private fun parseData() {
        data = RefJsonConfigAdNetworksDetails(config?.optJSONObject("data"))
    }

    private fun parseDynamicPoller() {
        val pollerObject = config?.optJSONObject("ddpc")
        dynamicPoller = RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(pollerObject)
    }

    private fun parseDataSecond() {
        dataSecond = RefStringConfigAdNetworksDetails(config?.optJSONObject("ds"))
    }

    private fun parseGoogleObject() {
        googleObject = RefJsonConfigAdNetworksDetails(config?.optJSONObject("g_obj"))
    }

    private fun parseMaxObject() {
        maxObject = RefJsonConfigAdNetworksDetails(config?.optJSONObject("m_obj"))
    }
    private fun parseAll() {
        parseData()
        parseAlternativeData()
        parseDataSecond()
        parseCreativeId()
        parseWebView()
        parseGoogleObject()
        parseMaxObject()
        parseDynamicPoller()
    }

    private fun parseWebView() {
        webView = RefGenericConfigAdNetworksDetails(config?.optJSONObject("wv"))
    }

}
