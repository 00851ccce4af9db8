/*
 * Reads an extra identifier from a loaded ad view and passes it on for bid parsing. It acts only
 * while the ad data type is still unknown, choosing the lookup key by the mediation SDK. Any
 * exception is swallowed, leaving the state unchanged.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

internal class AdViewExtraIdResolver(adNetworkParams: AdNetworkParams) : BaseBannerAdapter(adNetworkParams) {

    override fun onAdViewReady(adView: WeakReference<Any>) {
        try {
            // A known data type means the ad was already resolved, so the view is not inspected
            // again.
            if (getAdDataType() != AdDataType.UNKNOWN) return

            val extraObject: String? = adView.get()?.let { ad ->
                when (getMetaData().getMediationParams().getMediationSdk()) {
                    AdSdk.MAX ->
                        extractFromMaxResponse(ad, "PrebidMaxMediationAdapterExtraResponseId")
                    else ->
                        extractFromExtras(ad, "PrebidInterstitialAdapterExtraId")
                }
            }

            // Nothing is parsed when the view was collected or no extra value was found.
            extraObject?.let { parseBids(adView, extraObject) }
        } catch (e: Exception) {
           //do nothing
        }
    }
}
