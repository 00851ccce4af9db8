/*
 * Builds the listener for one ad. Rewarded formats load from the ad markup, and other formats load
 * from the ad view through a handler for the mediator SDK. The data type that loading reports then
 * selects a JSON, VAST or MRAID adapter. The params object receives either the load error or the
 * loading adapter, so later code can read it from there.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdNetworkAdapterFactory : AdapterFactory2 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2? {
        val adapter =
            if (adNetworkParams.isRewardedFormat()) AdMarkupContent(AdFormat.REWARDED)
            else SdkAdHandler(adNetworkParams.mediatorExtraData.mediatorSdk)

        adapter.loadFromAdView(
            WeakReference(
                if (adNetworkParams.isRewardedFormat()) adNetworkParams.adMarkup
                else adNetworkParams.adView
            )
        )
        // A load error is copied onto the params and ends creation with null, before any adapter
        // is stored on the params.
        adapter.getLoadError()?.let {
            adNetworkParams.updateLoadError(it)
            return null
        }
        adNetworkParams.setAdAdapter(adapter)
        return when (adapter.getDataType()) {
            AdDataType.JSON -> JsonAdAdapter(adNetworkParams)
            AdDataType.VAST -> VastAdAdapter(adNetworkParams)
            // An unknown data type is handled the same way as MRAID.
            AdDataType.UNKNOWN, AdDataType.MRAID -> MraidAdAdapter(adNetworkParams)
        }
    }
}
