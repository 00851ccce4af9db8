/*
 * Builds the rewarded adapter for an IronSource ad. An ad-markup or direct adapter is chosen,
 * bound weakly to the matching ad object and attached to the params. The params are then wrapped
 * in a JSON or web rewarded adapter according to that adapter's data type.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class IronSourceRewardedFactory : AdapterFactory {
    override fun createAdapter(adNetworkParams: AdNetworkParams): Adapter2 {
        val config = ConfigManager.getInstance()
            .getAdNetworkConfig(AdSdk.IRONSOURCE, AdFormat.REWARDED) as IronSourceRewardedConfig
        val ironSourceRewardedAdapter: AdAdapter
        val adObject: Any?
        if (adNetworkParams.isAdMarkup) {
            ironSourceRewardedAdapter = AdMarkupData(AdFormat.REWARDED)
            adObject = adNetworkParams.adMarkupObject
        } else {
            ironSourceRewardedAdapter = IronSourceRewardedAdapter(
                config,
                adNetworkParams.mediatorExtraData.mediationSdk,
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.getExtra("placement_id"))
            adObject = adNetworkParams.adObject
        }
        // Holding a WeakReference means the adapter does not keep the ad object alive.
        ironSourceRewardedAdapter.setAdObjectReference(WeakReference(adObject))
        // This is set before wrapping, so the returned adapter receives params that already carry
        // it.
        adNetworkParams.setAdAdapter(ironSourceRewardedAdapter)

        // Any data type other than JSON gets the web adapter.
        return if (ironSourceRewardedAdapter.adDataType == AdDataType.JSON) {
            JsonRewardedAdapter(adNetworkParams)
        } else {
            WebRewardedAdapter(adNetworkParams)
        }
    }
}
