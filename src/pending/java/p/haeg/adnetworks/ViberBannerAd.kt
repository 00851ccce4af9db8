/*
 * Holds a banner won on the Viber exchange, fetching its winning-bid properties once at
 * construction through the registered ad quality protocol. Video and web view lookups read those
 * properties, and release clears them so later lookups return null.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class ViberBannerAd(
    private val adNetworkParams: AdNetworkParams
) : CachedAdHolder() {

    private var adNetworkProperties: AdQualityAdNetworkProperties? =
        (adNetworkParams.mediatorExtraData.containerView ?: Unit).let {
            val adSdkProtocol = AdQualityManager.getAdSdkProtocols()[AdSdk.VIBER_EXCHANGE] as AdQualityAdNetworkProtocol?
            adSdkProtocol?.getWinningBid(
                adNetworkParams.mediatorExtraData.adUnitId,
                AdFormat.BANNER,
                it
            )
        }

    override fun getVideoAd(): AdListener2? {
        return adNetworkProperties?.let { webAProp ->
            if (webAProp.contentType == AdDataType.UNKNOWN) {
                return null
            }
            return AdQualityPropertiesConverter(webAProp).toVastListener(getNetworkParams())
        }
    }

    override fun getNativeFormatClass(): Nothing? {
        return null
    }

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun release() {
        super.release()
        adNetworkProperties = null
    }

    override fun getRewardedAd(): WebView? {
        return adNetworkProperties?.webViewRef
    }
}
