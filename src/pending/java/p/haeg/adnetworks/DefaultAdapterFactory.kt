/*
 * Binds the ad view to a native adapter and records that adapter's format on the params. A ready
 * ad then gets the banner adapter, and anything else gets the basic one.
 */
package p.haeg.adnetworks

import java.lang.ref.WeakReference

class DefaultAdapterFactory : AdapterFactory2 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2 {
        val yandexNativeAdapter = YandexNativeAdapter(adNetworkParams)
        yandexNativeAdapter.setAdView(WeakReference(adNetworkParams.getAdView()))
        adNetworkParams.setAdapter(yandexNativeAdapter.getFormat())
        return if (yandexNativeAdapter.hasReadyAd()) {
            YandexBannerAdapter2(adNetworkParams)
        } else {
            BasicAdapter(adNetworkParams)
        }
    }
}
