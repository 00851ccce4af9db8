/*
 * Picks a banner adapter by data type. A BANNER AdDataTypeResolver is attached to the view through
 * a weak reference and to the params. VAST gets PubMaticVastBannerAdapter, and anything else gets
 * PubMaticBannerAdapter.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdAdapterFactory3 : AdapterFactory2 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2 {
        val dataExtractor = AdDataTypeResolver(AdFormat.BANNER).also {
            it.attachAdView(WeakReference<Any>(adNetworkParams.adView))
            adNetworkParams.attachDataTypeResolver(it)
        }
        return when (dataExtractor.adDataType) {
            AdDataType.VAST -> {
                PubMaticVastBannerAdapter(adNetworkParams)
            }
            else -> PubMaticBannerAdapter(adNetworkParams)
        }
    }
}
