/*
 * Builds the ad unit for a set of network params. It picks a metadata extractor by the
 * interstitial flag and runs it on the interstitial ad or on the ad view. It then returns an
 * adapter chosen by the extracted ad data type, or null after recording an extraction error.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdUnitFactory : AdAdapterFactory2 {

    override fun createAdUnit(
        adNetworkParams: AdNetworkParams
    ): AdListener2? {

        val adLoader: AdAdapter<*> =
            if (adNetworkParams.isInterstitial) {
                AdMarkupContent(AdFormat.INTERSTITIAL)
            } else {
                FormatAdLoader(adNetworkParams.mediatorExtraData.mediatorSdk)
            }

        // The same interstitial flag that chose the extractor picks the object it reads, which is
        // held only through a weak reference.
        adLoader.extract(
            WeakReference(
                if (adNetworkParams.isInterstitial) adNetworkParams.interstitialAd else adNetworkParams.adView
            )
        )
        // An extraction error is copied to the params and stops creation, so the extractor is
        // never registered as the metadata extractor.
        adLoader.error?.let { error ->
            adNetworkParams.setError(error)
            return null
        }

        adNetworkParams.setMetaDataExtractor(adLoader)

        // The type chooses the unit: JSON gets AdConfigManager, VAST gets
        // UnityInterstitialAdapter, and MRAID and UNKNOWN share MraidAdUnit.
        return when (adLoader.adDataType) {
            AdDataType.JSON -> AdConfigManager(adNetworkParams)
            AdDataType.VAST -> UnityInterstitialAdapter(adNetworkParams)
            AdDataType.MRAID,
            AdDataType.UNKNOWN -> MraidAdUnit(adNetworkParams)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
