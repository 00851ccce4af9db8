/*
 * Controller for a mediated ad view. The companion builds the initial AdConfig from the mediator's
 * extra data, with no impression-detection classes and an empty listener. init then passes the ad
 * and the mediator data to initAdView. bindAdView replaces adData with an AdViewWrapper that holds
 * the view only through a WeakReference.
 */
package p.haeg.adnetworks

import java.lang.ref.WeakReference

class AdViewAdapter(
    adNetworkParams: AdNetworkParams
) : AdBaseController(
    adNetworkParams = adNetworkParams,
    adData = Factory.create(adNetworkParams),
    initialAdView = true
) {

    companion object Factory {
        fun create(adNetworkParams: AdNetworkParams): AdConfig {
            return with(adNetworkParams) {
                AdConfig(
                    config = AdConfigBuilder(
                        eventBus = eventBus,
                        coroutineScope = coroutineScope,
                        sdk = mediatorExtraData.adNetworkSdk,
                        impressionDetectionClass = emptyList(),
                        adFormat = mediatorExtraData.adFormat,
                        nestedSdk = mediatorExtraData.mediatorSdk,
                        adUnitId = mediatorExtraData.adUnitId,
                        adListener = AdEmptyListener()
                    )
                )
            }
        }
    }

    init {
        initAdView(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // A null view or null mediator data leaves the current adData unchanged.
        if (adView == null) return
        if (mediatorExtraData == null) return

        adData = AdViewWrapper(
            adView = WeakReference(adView),
            adNetworkParams = getNetworkParams()
        )
    }
}
