/*
 * Builds the rewarded-ad extractor for a request and always returns an AdmobRewardedAdapter. With
 * mediation, AdmobRewardedExtractor is bound to the mediator ad. Otherwise an MraidDataExtractor
 * reads the ADMOB_REWARDED_JSON target from the direct ad.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdmobRewardedAdapterSelector() : AdapterFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener {

        val mediatorAdAdapter: AdAdapter =
            if (adNetworkParams.isMediation) {
                AdmobRewardedExtractor(adNetworkParams.mediatorExtraData.mediatorSdk)
                    .apply { bind(WeakReference(adNetworkParams.mediatorAd)) }
            } else {
                MraidDataExtractor(
                    sdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adFormat = AdFormat.REWARDED,
                    refStringConfig = ReflectionTarget.ADMOB_REWARDED_JSON,
                    adFormatLogic = adNetworkParams.adFormatLogic
                ).apply { bind(WeakReference(adNetworkParams.ad)) }
            }

        // The extractor is attached to the params before the listener is created, whichever branch
        // built it.
        adNetworkParams.attachAdapter(mediatorAdAdapter)

        // Every data type is served by the same adapter
        return when (mediatorAdAdapter.dataType) {
            else -> AdmobRewardedAdapter(
                adNetworkParams
            )
        }

    }
}
