package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.UUID
import org.json.JSONObject

/**
 * What a report tells of the ad it is about (its unit id and network) and of the event: category,
 * name and data; and, for an analysed ad, its impression: the impression's id, the creative, the
 * format it is analysed as and the one it was added as, its placement, the mediation SDK and the
 * network that filled it, and the revenue the mediator reported. Written from its callers.
 */
data class AdRequestParams(var adUnitId: String, val adSdk: AdSdk?) {
    val impressionUuid: UUID = UUID.randomUUID()
    var creativeId: String? = null
    var adFormat: AdFormat = AdFormat.BANNER
        private set
    var originalAdFormat: AdFormat? = null
        private set
    var placementId: String? = null
        private set
    var mediationSdk: AdSdk = AdSdk.NONE
    val adNetworkSdk: AdSdk get() = adSdk ?: AdSdk.NONE
    var revenueJson: JSONObject? = null
    private var eventName: String? = null
    private var category: LogCategory? = null
    private var data: String? = null

    fun setEventName(name: String?) {
        eventName = name
    }

    fun setCategory(category: LogCategory) {
        this.category = category
    }

    fun setData(data: String?) {
        this.data = data
    }

    /** The mediator (its adapter) the analysed ad was loaded through. */
    var mediationInfo: String? = null
        private set
    var experimentGroup: String? = null
        private set
    /** The URLs found in the ad's content. */
    val urls = LinkedHashSet<String>()

    fun updateMediationInfo(mediationInfo: String?) {
        this.mediationInfo = mediationInfo
    }

    fun updateExperimentGroup(experimentGroup: String?) {
        this.experimentGroup = experimentGroup
    }

    fun addUrls(urls: Set<String>) {
        this.urls += urls
    }

    fun updateAdFormat(adFormat: AdFormat) {
        this.adFormat = adFormat
    }

    fun updateOriginalAdFormat(adFormat: AdFormat) {
        originalAdFormat = adFormat
    }

    fun updateAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun updatePlacementId(placementId: String?) {
        this.placementId = placementId
    }

    fun toJson(): JSONObject = JSONObject()
        .put("sessionId", SdkSession.sessionUuid.toString())
        .put("sdkVersion", SDK_VERSION)
        .put("app", SdkSession.packageName)
        .put("unitId", adUnitId)
        .put("adNetwork", (adSdk ?: AdSdk.NONE).name.lowercase())
        .put("category", category?.name?.lowercase())
        .put("eventName", eventName)
        .put("data", data)

    companion object {
        const val SDK_VERSION = "2.41.0"
    }
}
