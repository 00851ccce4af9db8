package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class MediatorBannerConfig(obj: JSONObject?) : BaseAdConfig(obj, "banner") {
    lateinit var mediatorObject: RefGenericConfigAdNetworksDetails

    override fun parseConfig() {
        super.parseConfig()
        parseMediatorObject()
    }

    fun parseMediatorObject() {
        // A missing "m_obj" or a null configJson is passed on as null, so mediatorObject is always
        // set after parsing.
        val mediatorObj = configJson?.optJSONObject("m_obj")
        mediatorObject = RefGenericConfigAdNetworksDetails(mediatorObj)
    }
}
