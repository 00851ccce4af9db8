/*
 * Reads one ad format's section out of a network configuration JSON and wraps its obj, wv, data,
 * in_data and clk sub-objects in typed detail holders. The constructor picks the section and then
 * calls loadAll, which fills every lateinit holder, so all five are set once construction ends.
 * The keys and pattern getters read the click-URL holder and fall back to built-in defaults when
 * it has nothing usable.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

internal open class AdNetworkConfig2(obj: JSONObject?, adFormat: String?) : PlayerConfigMap(obj, adFormat) {
    var json: JSONObject? = JSONObject()
        private set

    lateinit var wv: RefGenericConfigAdNetworksDetails
        private set

    lateinit var data: RefStringConfigAdNetworksDetails
        private set

    lateinit var internalData: RefStringConfigAdNetworksDetails
        private set

    lateinit var clickUrl: RefJsonConfigAdNetworksDetails
        private set

    lateinit var obj: RefGenericConfigAdNetworksDetails
        private set

    init {
        if (obj != null && obj.has(adFormat)) {
            // With no matching key, json stays an empty object, so each loader gets null from
            // optJSONObject instead of failing.
            this.json = obj.optJSONObject(adFormat)
        }

        // loadAll is open and runs from init, so an override executes before any subclass property
        // initialisers.
        loadAll()
    }

    fun loadObj() {
        obj = RefGenericConfigAdNetworksDetails(json?.optJSONObject("obj"))
    }

    fun loadWv() {
        wv = RefGenericConfigAdNetworksDetails(json?.optJSONObject("wv"))
    }

    fun loadData() {
        data = RefStringConfigAdNetworksDetails(json?.optJSONObject("data"))
    }

    fun loadInternalData() {
        internalData = RefStringConfigAdNetworksDetails(json?.optJSONObject("in_data"))
    }

    fun loadClickUrl() {
        clickUrl = RefJsonConfigAdNetworksDetails(json?.optJSONObject("clk"))
    }

    open fun loadAll() {
        loadObj()
        loadWv()
        loadData()
        loadInternalData()
        loadClickUrl()
    }

    val keys: Array<String>
        get() {
            // A null key array and an empty one both fall back to DEFAULT_KEYS.
            return clickUrl.keys?.takeIf { it.isNotEmpty() } ?: DEFAULT_KEYS
        }

    val pattern: String
        get() {
            // The default matches http or https followed by a run of characters other than quote,
            // whitespace, < or backslash.
            return clickUrl.value?.takeIf { it.isNotBlank() } ?: "https?://[^\"\\s<\\\\]+"
        }

    companion object {

        val DEFAULT_KEYS: Array<String> = arrayOf("click_url", "targetUrl", "<CompanionClickThrough>")
    }

}
