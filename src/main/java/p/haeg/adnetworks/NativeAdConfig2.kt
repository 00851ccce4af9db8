package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Every lateinit field below is assigned only in loadAll, so reading one before it runs
 * throws UninitializedPropertyAccessException.
 */
internal class NativeAdConfig2(obj: JSONObject?) : AdNetworkConfig2(obj, "native") {

    override fun loadAll() {
        super.loadAll()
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
        // A missing key or a null json passes null to the constructor rather than
        // skipping, so the field is still assigned.
        alternativeLandingPage = RefGenericConfigAdNetworksDetails(json?.optJSONObject("a_l_page"))
    }

    private fun loadLandingPage() {
        landingPageByCallToAction = RefGenericConfigAdNetworksDetails(json?.optJSONObject("l_page"))
    }

    private fun loadLandingPageByDescription() {
        landingPageByDescription = RefGenericConfigAdNetworksDetails(json?.optJSONObject("l_dpage"))
    }

    private fun loadLandingPageData() {
        landingPageData = RefGenericConfigAdNetworksDetails(json?.optJSONObject("l_d"))
    }

    private fun loadNativeData() {
        nativeData = RefGenericConfigAdNetworksDetails(json?.optJSONObject("n_data"), 5, null, null, null)
    }
}
