package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Presents one analysed ad to the engine: its impression (the request params), its content holder
 * and data enricher, and the ad's event bus, on which the impression goes out once the ad is
 * analysed (ON_PARAMS_READY: the lifetime-value record takes it) and a block's reasons
 * (ON_AD_BLOCKED). Written from its caller, AbstractAdAdapter.
 */
class AdPresenter<out T>(
    val params: AdRequestParams,
    val ad: BannerAdHolder,
    val adQualityControl: DataEnricher?,
    val adFormat: AdFormat,
    val adObject: T,
    val eventBus: EventBus,
    val isAdQualityEnabled: Boolean,
    val isNativeAdScenario: Boolean,
    val adQualityExperimentName: String?,
) {
    var requestId: String? = null
        private set
    var webViewData: String? = null
        private set
    var adContent: String? = null
        private set
    private var dataEnricher: DataEnricher? = adQualityControl
    private var resumed = false

    /** The params the content's URLs are added to. */
    val adParams: AdRequestParams get() = params

    /** The decisions reported for the ad so far. */
    val decisions = ArrayList<AdDecision>()

    fun setup(requestId: String?, ad: BannerAdHolder, webViewData: String?, dataEnricher: DataEnricher?) {
        this.requestId = requestId
        this.webViewData = webViewData
        this.dataEnricher = dataEnricher
    }

    fun setAdContent(content: String?) {
        adContent = content
    }

    fun onResume() {
        resumed = true
    }

    fun onAdDestroyed() {
        resumed = false
    }

    /** The ad has been analysed: its impression goes out with the revenue data it carries. */
    fun analyze(adObject: Any?, response: JSONObject?) {
        response?.optJSONObject("revenue")?.let { params.revenueJson = it }
        eventBus.publish(AdEvent2.ON_PARAMS_READY, params)
    }

    fun reportDecision(extra: Any?, adData: JSONObject?, adDecision: AdDecision, isBlocked: Boolean, isAsync: Boolean) {
        synchronized(decisions) { decisions += adDecision }
        if (isBlocked) eventBus.publish(AdEvent2.ON_AD_BLOCKED, arrayOf(adDecision.blockReason))
    }

    fun release() {
        synchronized(decisions) { decisions.clear() }
        dataEnricher = null
        adContent = null
    }
}
