/*
 * Ad quality adapter for one exchange SDK. On construction it initializes with the params' ad view
 * and mediator data, then applies filter data keyed by the placement id.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk

class ViberExchangeAdapter2(
    adQualityAdNetworkProperties: AdQualityAdNetworkProperties,
    adNetworkParams: AdNetworkParams,
) : AdQualityAdapterBase(
    adQualityAdNetworkProperties,
    AdSdk.VIBER_EXCHANGE,
    adNetworkParams,
    false
) {
    /**
     * Both arguments are ignored; the mediator SDK and ad view come from the stored params
     * instead. Without quality properties, or without an AdAdapter data holder, it returns and
     * leaves adQualityAdapter unchanged.
     */
    override fun attachMediator(
        adView: Any?,
        mediatorExtraData: MediatorExtraData?,
    ) {
        val aqProperties = this.getAdQualityProperties() ?: return
        val adAdapter = this.networkParams.getDataHolder() as? AdAdapter<*> ?: return
        this.adQualityAdapter = AdQualityAdapter(
            this.networkParams.getMediatorExtraData().getMediatorSdk(),
            this.networkParams.getMediatorExtraData().getAdView(),
            aqProperties,
            adAdapter
        )
    }

    init {
        this.initialize(
            adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null
        )
        // When the params have no data holder, the placement id passed here is null.
        displayController.applyFilterData(adNetworkParams.getDataHolder()?.getPlacementId())
    }
}
