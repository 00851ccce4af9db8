/*
 * Holds a Yandex banner and picks where to find it by mediator: under MAX, AdMob or GAM it
 * searches the mediator's ad for the Yandex banner, and otherwise it uses the ad as given.
 * Sessions come from the default adapter factory, and no listener is created.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdView

class YandexBannerAdapter(val adNetworkParams: AdNetworkParams) : CachedAdHolder() {
    override fun createSession(): Adapter2 = DefaultAdapterFactory().createAdapter(networkParams)
    override fun getNetworkParams() = adNetworkParams

    override fun fetchTarget(): Any? {
        val sdk = networkParams.mediatorExtraData.mediatorSdk
        return when (sdk) {
            AdSdk.MAX -> getMaxBanner()
            AdSdk.ADMOB, AdSdk.GAM -> createYandexBanner()
            else -> networkParams.ad
        }
    }

    override fun createListener(): Nothing? {
        return null
    }

    /**
     * The name fetch's result is not kept; the banner comes from the same search used for AdMob
     * and GAM.
     */
    fun getMaxBanner(): Any? {
        StringUtils.fetchName(networkParams)
        return createYandexBanner()
    }

    fun createYandexBanner(): Any? {
        // Returns null when the Yandex banner class is absent, so no config is read and no search
        // happens.
        if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) return null
        val config =
            ConfigManager.getInstance().getConfig(AdSdk.YANDEX, AdFormat.BANNER) as YandexBannerConfig
        // Falls back to the mediator's ad when the Yandex banner cannot be found inside it
        return ReflectionUtils.findObject(
            ReflectionTarget.YANDEX_BANNER_STRUCTURE_DATA,
            BannerAdView::class.java,
            networkParams.ad,
            config.getAdNetworkDetails().getMd()
        ) as BannerAdView? ?: networkParams.ad
    }
}
