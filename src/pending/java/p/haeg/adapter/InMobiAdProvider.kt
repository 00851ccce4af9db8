/*
 * Adapter for InMobi ads that chooses between two handlers: JSON parsing of the ad view when the
 * params carry no ad markup, and web parsing of the markup string when they do. Format, config and
 * cache type are lazy, but the two handler fields read them during construction, so all three
 * resolve as soon as the object is made.
 */
package p.haeg.adapter

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InMobiAdProvider(adNetworkParams: AdNetworkParams) : BaseAdNetworkViewAdapter(adNetworkParams) {

    val formatLazy = lazy { InMobiFormatLookup(adNetworkParams).invoke() }
    val adFormat by formatLazy
    val inMobiLazy = lazy { AdConfigRegistry.getRegistry().getConfig(AdSdk.INMOBI, adFormat) as? InMobiConfig }
    val inMobiAd by inMobiLazy
    val cacheTypeLazy = lazy {
        when (adFormat) {
            AdFormat.BANNER -> AdViewType.INMOBI_NATIVE_BANNER_JSON
            AdFormat.INTERSTITIAL -> AdViewType.INMOBI_INTERSTITIAL_JSON
            AdFormat.REWARDED -> AdViewType.INMOBI_REWARDED_JSON
            AdFormat.NATIVE -> AdViewType.INMOBI_NATIVE_JSON
            else -> AdViewType.UNCACHEABLE
        }
    }
    val jsonCacheType by cacheTypeLazy
    /**
     * Both handlers get the same config, mediator SDK and format; only this one also gets the
     * cache type.
     */
    var jsonAdCache: AdNetworkAdHandler<Any>? = DefaultAdCache(
        inMobiAd,
        adNetworkParams.mediatorExtraData.mediatorSdk,
        adFormat,
        jsonCacheType
    )
    var viewCache: AdNetworkAdHandler<Any>? = WebAdCache(
        inMobiAd,
        adNetworkParams.mediatorExtraData.mediatorSdk,
        adFormat,
    )

    override fun getSecondaryAd(): AdNetworkAdHandler<Any>? {
        return viewCache
    }

    override fun getPrimaryAd(): AdNetworkAdHandler<Any>? {
        return jsonAdCache
    }

    fun notifyAdView(adView: WeakReference<Any>) {
        if (adParams().hasAdMarkup()) {
            getSecondaryAd()?.parseAdView(WeakReference(adParams().adMarkup()))
        } else {
            getPrimaryAd()?.parseAdView(adView)
        }
    }
}
