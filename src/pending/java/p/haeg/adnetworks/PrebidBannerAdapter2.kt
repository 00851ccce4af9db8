/*
 * Fills in Prebid bid data on the first bind that finds extra IDs. MAX mediation and other
 * mediators are looked up differently, and any Exception is silently dropped.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

internal class PrebidBannerAdapter2(adNetworkParams: AdNetworkParams) :
    PrebidResponseParser(adNetworkParams) {

    override fun bindAdView(adView: WeakReference<Any>) {
        try{
            // Once dataType is known, later binds return at once and keep the first result.
            if (dataType != AdDataType.UNKNOWN) return

            val keyMap = adView.get()?.let {
                when (adNetworkParams.mediatorExtraData.mediatorSdk) {
                    AdSdk.MAX -> findMaxExtraId(it, "PrebidMaxMediationAdapterExtraResponseId")
                    else -> findBannerExtraId(it, "PrebidBannerAdapterExtraId")
                }
            }

            // A cleared view or a failed lookup gives a null map, so no bids are parsed.
            keyMap?.let {
                parseBids(adView, it)
            }
        }catch (e: Exception){}
    }

}
