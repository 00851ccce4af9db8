/*
 * Connects Viber Exchange ads to the ad quality adapter base. init registers the ad object without
 * a click target config and passes the data extractor's filter data to the handler. setupAdView
 * builds an AdQualityAdObject from the mediator's SDK and view.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk

class ViberExchangeAdapter(
    adQualityAdNetworkProperties: AdQualityAdNetworkProperties,
    adNetworkParams: AdNetworkParams
) :
    BaseAdQualityAdapter(adQualityAdNetworkProperties, AdSdk.VIBER_EXCHANGE, adNetworkParams, false) {

    init {
        initializeAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
        handler?.applyFilterData(adNetworkParams.dataExtractor?.getFilterData())
    }

    override fun setupAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Nothing changes unless both the properties and an AdMetaDataExtractor exist; the view
        // and mediator come from the constructor params, not the arguments.
        val properties = adQualityProperties ?: return
        val extractor = adNetworkParams.dataExtractor as? AdMetaDataExtractor<Any> ?: return
        adMetaDataExtractor =
            AdQualityAdObject(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adView,
                properties,
                extractor
            )
    }

    /**
     * Ignored data and views are dropped without any action.
     */
    override fun onDataIgnored(data: Any): Void? {
        return null
    }

    override fun onViewIgnored(view: Any?): Void? {
        return null
    }
}
