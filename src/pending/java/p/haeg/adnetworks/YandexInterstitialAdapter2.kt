/*
 * Controller for Yandex interstitials, whose AdConfig watches the AdActivity class for
 * impressions. init loads the network config before calling initAdView, and resetAd reloads it
 * after the base reset. bindAdView swaps adData for a YandexAdWrapper tied to the attached
 * AdAdapter. attachView binds that wrapper's extractor to a view and returns the extractor's data.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class YandexInterstitialAdapter2(
    adNetworkParams: AdNetworkParams
) : BaseAdNetwork(
    adNetworkParams = adNetworkParams,
    adData = Factory2.createAdData(adNetworkParams),
    initialAdView = false,
) {

    var yandexAd: InterstitialAdditionalData? = null

    companion object Factory2 {
        fun createAdData(adNetworkParams: AdNetworkParams): AdConfig {
            return with(adNetworkParams) {
                AdConfig(
                    config = AdConfigBuilder(
                        eventBus = eventBus,
                        coroutineScope = coroutineScope,
                        sdk = AdSdk.YANDEX,
                        impressionDetectionClass = listOf("com.yandex.mobile.ads.common.AdActivity"),
                        adFormat = AdFormat.INTERSTITIAL,
                        nestedSdk = mediatorExtraData.mediatorSdk,
                        adUnitId = mediatorExtraData.adUnitId,
                        adListener = AdEmptyListener()
                    )
                )
            }
        }
    }

    init {
        loadYandexAd()
        initAdView(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    fun loadYandexAd() {
        val adConfig = ConfigManager.getInstance().getAdNetworkConfig(AdSdk.YANDEX, AdFormat.INTERSTITIAL)
        // A config of any other type, or none, leaves yandexAd null instead of throwing.
        yandexAd = adConfig as? InterstitialAdditionalData
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null) return
        if (mediatorExtraData == null) return

        // Without an attached AdAdapter, no wrapper is built and adData keeps its previous value.
        val adapter = (getAdParams().getAttachedAdapter() as? AdAdapter) ?: return
        val refIds = getAdConfig()?.config

        adData = YandexAdWrapper(
            adView = adView,
            refList = refIds?.impressionDetectionClass,
            adFormat = AdFormat.INTERSTITIAL,
            data = mediatorExtraData,
            adapter = adapter,
            eventBus = getEventBus()
        )
    }

    override fun getJsonData(data: Any): JSONObject? {
        // Ignores its argument and returns the extractor's data only when it is a JSONObject,
        // otherwise null.
        return (adData?.getExtractor()?.getData() as? JSONObject)
    }

    override fun resetAd() {
        super.resetAd()
        loadYandexAd()
    }

    override fun attachView(view: Any?, adContent: String?): Any? {
        // Requires a non-null adData, or the call throws; a null extractor makes the method return
        // null.
        adData!!.getExtractor()?.bind(WeakReference(view))
        return adData!!.getExtractor()?.getData()
    }

    override fun detachView(view: Any?) {
        releaseView(view)
    }

    override fun getViewData(view: Any?): Any? {
        return null
    }
}
