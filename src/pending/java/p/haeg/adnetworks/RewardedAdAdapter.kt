/*
 * Routes rewarded-ad binding and the loaded check to the fallback adapter when useAdObject is set,
 * and to the primary adapter otherwise. Both adapters share the Yandex rewarded config, which is
 * looked up lazily.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedAdAdapter(adNetworkParams: AdNetworkParams) : AdExtractorProvider(adNetworkParams) {

    private val adFormat = AdFormat.REWARDED
    private val yandexAdapterLazy by lazy {
        ConfigManager.getInstance().getAdNetworkConfig(AdSdk.YANDEX, adFormat) as? YandexRewardedAdapter
    }

    /**
     * Property initializers run in declaration order, so yandexAdapterLazy must stay above these
     * two lines. The getter would otherwise read an uninitialized delegate.
     */
    override var primaryAdapter: AdAdapter<Any>? = PrimaryRewardedAdapter(yandexAdapter)
    override var fallbackAdapter: AdAdapter<Any>? = FallbackRewardedAdapter(yandexAdapter)

    private val yandexAdapter: YandexRewardedAdapter?
        get() = yandexAdapterLazy

    fun isCurrentLoaded(): Boolean {
        return if (adNetworkParams.useAdObject) {
            (fallbackAdapter as? FallbackRewardedAdapter)?.isAdLoaded() ?: false
        } else (primaryAdapter as? PrimaryRewardedAdapter)?.isAdLoaded() ?: false
    }

    override fun bindAdView(adView: WeakReference<Any>) {
        if (adNetworkParams.useAdObject) {
            // The passed adView is ignored here; a new weak reference to adObject is bound
            // instead.
            fallbackAdapter?.bindAdView(WeakReference(adNetworkParams.adObject))
        } else {
            primaryAdapter?.bindAdView(adView)
        }
    }
}
