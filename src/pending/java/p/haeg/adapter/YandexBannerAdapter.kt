/*
 * Serves Yandex banners with two handlers built from the same lazily read registry config, and
 * picks one per call. If the params report an alternative view, the fallback handler is used for
 * that view; otherwise the primary handler is used for the given view.
 */
package p.haeg.adapter

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkViewAdapter(
        adNetworkParams
    ) {

    private val adFormat = AdFormat.BANNER

    /**
     * Both handler initializers read this value, so it is resolved during construction. It is null
     * when the registry has no matching config.
     */
    val yandexConfig: YandexBannerConfig? by lazy {
        AdConfigRegistry.getInstance()
            .getConfig(
                AdSdk.YANDEX,
                adFormat
            ) as? YandexBannerConfig?
    }

    override var primaryHandler: AdNetworkAdHandler<Any>? = YandexBannerAdHandler(yandexConfig)
    override var fallbackHandler: AdNetworkAdHandler<Any>? = YandexAdHandler(yandexConfig)

    /**
     * Returns false when the chosen handler is null or not of the expected type.
     */
    fun hasActiveAd(): Boolean {
        return if (params().hasAlternativeView()) {
            val yandexAdHandler = fallbackHandler as? YandexAdHandler
            yandexAdHandler?.hasAd() == true
        } else {
            val yandexBannerAdHandler = primaryHandler as? YandexBannerAdHandler
            yandexBannerAdHandler?.hasAd() == true
        }
    }

    fun bindAdView(adView: WeakReference<Any>) {
        // With an alternative view the fallback handler tracks that view instead of the given one
        if (params().hasAlternativeView()) {
            // The given adView is ignored here and the alternative view is wrapped instead.
            fallbackHandler?.setAdView(WeakReference(params().alternativeView()))
        } else {
            primaryHandler?.setAdView(adView)
        }
    }

}
