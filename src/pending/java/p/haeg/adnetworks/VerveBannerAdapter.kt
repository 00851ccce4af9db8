/*
 * Builds a Verve banner session and finds the HyBid view behind the ad object. The Verve banner
 * config is read lazily once and feeds both the session builder and the reflection lookup.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import net.pubnative.lite.sdk.views.HyBidAdView

internal class VerveBannerAdapter(
        private val adNetworkParams: AdNetworkParams
) : BaseBannerAdapter() {
    /**
     * The config manager is queried only on the first read of `verveConfig`, and the result, even
     * if null, is kept afterwards.
     */
    private val verveConfigLazy: Lazy<VerveConfig?> = lazy {
        ConfigManager.getInstance().getConfig(AdSdk.VERVE, AdFormat.BANNER) as? VerveConfig
    }

    override fun createSession(): Adapter2 =
            VerveSessionBuilder(verveConfig).build(getNetworkParams())

    /**
     * The `HyBidAdView` is found by reflection on the ad object. If the lookup gives null, the raw
     * ad object itself is returned.
     */
    override fun fetchTarget(): Any? {
        ClassAvailability.isClassAvailable("net.pubnative.lite.sdk.views.HyBidAdView")
        return ReflectionUtils.findObject(
                reflectId = ReflectionId.VERVE_BANNER_OBJECT,
                targetClass = HyBidAdView::class.java,
                adSdkObject = getNetworkParams().adObject,
                mdReflectionData = verveConfig?.getReflectionMd() ?: 1
        ) as HyBidAdView? ?: getNetworkParams().adObject
    }

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    /**
     * Declaring this after its uses is fine, because the value is resolved only when first read.
     */
    private val verveConfig: VerveConfig? by verveConfigLazy

    override fun createListener(): AdInfo? {
        return null
    }
}
