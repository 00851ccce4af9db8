/*
 * Supplies the object that the cached ad holder inspects for AppLovin banners. Under MAX mediation
 * it finds the AppLovinAdView inside the ad view by reflection; otherwise it returns the ad view
 * itself. Sessions are AppLovinSession and no listener is created.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.adview.AppLovinAdView

class AppLovinBannerAdapter(
    val adNetworkParams: AdNetworkParams
) : CachedAdHolder() {

    override fun getNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createSession(): AppLovinSession = AppLovinSession(networkParams)

    override fun createListener(): Nothing? = null

    override fun fetchTarget(): Any? {
        return when (networkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> loadBannerView()
            else -> networkParams.adView
        }
    }

    fun loadBannerView(): Any? {
        // Returns null rather than the ad view when the AppLovin class is absent. The config cast
        // is unchecked and throws for a config of another type.
        return if (ClassAvailability.isAvailable("com.applovin.adview.AppLovinAdView")) {
            val config = ConfigManager.get()
                .getConfig(AdSdk.APPLOVIN, AdFormat.BANNER) as ApplovinBannerConfig

            ReflectionUtils.findObject<AppLovinAdView>(
                ReflectionTarget.APPLOVIN_BANNER_OBJECT,
                AppLovinAdView::class.java,
                networkParams.adView,
                config.getBannerObjectConfig().md
            )
        } else {
            null
        }
    }
}
