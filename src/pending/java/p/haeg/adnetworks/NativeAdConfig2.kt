package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Every lateinit field below is assigned only in loadConfiguration, so reading one before it runs
 * throws UninitializedPropertyAccessException.
 */
internal class NativeAdConfig2(obj: JSONObject?) : BaseAdConfig(obj, "native") {

    override fun loadConfiguration() {
        super.loadConfiguration()
        loadLandingPage()
        loadLandingPageByDescription()
        loadAlternativeLandingPage()
        loadLandingPageData()
        loadNativeData()
    }

    lateinit var landingPageByCallToAction: RefGenericConfigAdNetworksDetails
    lateinit var landingPageByDescription: RefGenericConfigAdNetworksDetails
    lateinit var alternativeLandingPage: RefGenericConfigAdNetworksDetails
    lateinit var landingPageData: RefGenericConfigAdNetworksDetails
    lateinit var nativeData: RefGenericConfigAdNetworksDetails

    private fun loadAlternativeLandingPage() {
        // A missing key or a null configObject() passes null to the constructor rather than
        // skipping, so the field is still assigned.
        alternativeLandingPage = RefGenericConfigAdNetworksDetails(configObject()?.optJSONObject("a_l_page"))
    }

    private fun loadLandingPage() {
        landingPageByCallToAction = RefGenericConfigAdNetworksDetails(configObject()?.optJSONObject("l_page"))
    }

    private fun loadLandingPageByDescription() {
        landingPageByDescription = RefGenericConfigAdNetworksDetails(configObject()?.optJSONObject("l_dpage"))
    }

    private fun loadLandingPageData() {
        landingPageData = RefGenericConfigAdNetworksDetails(configObject()?.optJSONObject("l_d"))
    }

    private fun loadNativeData() {
        nativeData = RefGenericConfigAdNetworksDetails(configObject()?.optJSONObject("n_data"), 5, null, null, null)
    }
}
