package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class MediatorBannerConfig(obj: JSONObject?) : AdNetworkConfig2(obj, "banner") {
    lateinit var mediatorObject: RefGenericConfigAdNetworksDetails

    override fun loadAll() {
        super.loadAll()
        parseMediatorObject()
    }

    fun parseMediatorObject() {
        // A missing "m_obj" or a null json is passed on as null, so mediatorObject is always
        // set after parsing.
        val mediatorObj = json?.optJSONObject("m_obj")
        mediatorObject = RefGenericConfigAdNetworksDetails(mediatorObj)
    }
}
