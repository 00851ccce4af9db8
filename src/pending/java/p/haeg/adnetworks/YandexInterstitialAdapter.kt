/*
 * Supplies the Yandex interstitial object behind an ad and picks a path by the mediation SDK. MAX
 * first resolves the fallback, AdMob and GAM go straight to the reflective lookup, and any other
 * SDK gets the fallback object unchanged.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.interstitial.InterstitialAd

class YandexInterstitialAdapter(
    private val adNetworkParams: AdNetworkParams,
) : CachedAdHolder<Any, Any, AdListener2?>() {

    override fun fetchTarget(): Any? {
        return when (getNetworkParams().mediation.sdk) {
            AdSdk.MAX -> loadMaxAd()
            AdSdk.ADMOB, AdSdk.GAM -> loadYandexAd()
            else -> getNetworkParams().fallback
        }
    }

    override fun createSession(): AdListener2 {
        return AdSessionFactory().create(
            getNetworkParams()
        )
    }

    override fun getAdListenerClass(): Nothing? = null

    override fun getNetworkParams(): AdNetworkParams = adNetworkParams

    fun loadMaxAd(): Any? {
        FallbackResolver.resolve(getNetworkParams())
        return loadYandexAd()
    }

    fun loadYandexAd(): Any? {
        // Returns null, not the fallback, when ClassAvailability reports the Yandex interstitial
        // class as missing.
        if (!ClassAvailability.isAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null
        }
        val config = ConfigManager.getInstance().getConfig(
            AdSdk.YANDEX, AdFormat.INTERSTITIAL
        ) as YandexInterstitialConfig
        // Reflection reads from the fallback object using the config's md; a null result returns
        // the fallback itself.
        val ad = ReflectionUtils.resolve(
            ReflectionTarget.YANDEX_INTERSTITIAL_OBJECT, InterstitialAd::class.java, getNetworkParams().fallback, config.obj.md
        ) as InterstitialAd?
        return ad ?: getNetworkParams().fallback
    }
}
