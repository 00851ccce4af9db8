/*
 * Supplies the two Yandex extractors, built from a lazily read banner config, and picks one by
 * networkParams.isSecondaryEnabled() for readiness checks and view binding.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexNativeAdapter(adNetworkParams: AdNetworkParams) :
    AdExtractorProvider(adNetworkParams) {

    val format = AdFormat.BANNER
    /**
     * Must stay declared before the extractor fields, which read it while the object is
     * constructed.
     */
    val configLazy = lazy {
        ConfigManager.getInstance().getConfig(AdSdk.YANDEX, format) as? YandexConfig
    }
    @JvmField
    var primaryExtractor: AdAdapter<Any>? = YandexPrimaryExtractor(getYandexConfig())
    @JvmField
    var secondaryExtractor: AdAdapter<Any>? = YandexSecondaryExtractor(
        getYandexConfig()
    )

    /**
     * getPrimaryExtractor returns the secondary field and getSecondaryExtractor the primary; the
     * casts below follow that.
     */
    override fun getPrimaryExtractor(): AdAdapter<Any>? = secondaryExtractor
    override fun getSecondaryExtractor(): AdAdapter<Any>? = primaryExtractor

    fun getYandexConfig() = configLazy.value


    fun hasReadyAd(): Boolean {
        return if (networkParams.isSecondaryEnabled()) {
            (getPrimaryExtractor() as? YandexSecondaryExtractor)?.isReady() == true
        } else {
            (getSecondaryExtractor() as? YandexPrimaryExtractor)?.isReady() == true
        }
    }

    fun setAdView(adView: WeakReference<Any>) {
        if (networkParams.isSecondaryEnabled()) {
            // Here the passed adView is ignored and networkParams.secondaryAdView is bound.
            getPrimaryExtractor()?.bindAdView(WeakReference(networkParams.secondaryAdView))
        } else {
            getSecondaryExtractor()?.bindAdView(adView)
        }
    }
}
