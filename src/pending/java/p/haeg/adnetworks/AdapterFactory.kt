/*
 * Builds ad data for an ad and picks its adapter. WebView ads get WebView data parsed from the ad
 * view; all other ads get Moloco rewarded data parsed from the ad object. The data is stored on
 * the params, then a VAST data type selects the VAST adapter and any other type selects the markup
 * adapter.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdapterFactory : AdapterFactory2 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2 {
        val adData: AdAdapter<*> = if (adNetworkParams.isWebViewAd()) {
            WebViewAdData().apply {
                processAdView(WeakReference(adNetworkParams.getAdView()))
            }
        } else {
            // The handler cast yields null when the registered rewarded handler is not a
            // MolocoRewardedAd.
            MolocoRewardedAdData(
                ConfigManager.getInstance().getFormatHandler(AdSdk.MOLOCO, AdFormat.REWARDED)
                            as? MolocoRewardedAd,
                ReflectionTarget.MOLOCO_REWARDED_DATA
            ).apply { processAdView(WeakReference(adNetworkParams.getAdObject())) }
        }

        // Attached to the same params object that is then passed to the chosen adapter.
        adNetworkParams.setAdData(adData)

        return when (adData.getAdDataType()) {
            AdDataType.VAST -> VastAdapter(adNetworkParams)
            else -> MarkupAdapter(adNetworkParams)
        }
    }
}
