/*
 * Locates the banner object behind a mediated Chartboost ad, choosing the lookup by the mediation
 * SDK. For MAX it records the ad id and resolves the object, for AdMob it finds the Chartboost
 * Banner by reflection, and for GAM it finds a FrameLayout. Other SDKs use the ad object
 * unchanged. Field paths come from the Chartboost banner config held by ConfigManager.
 */
package p.haeg.adnetworks

import android.widget.FrameLayout
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.chartboost.sdk.ads.Banner
import com.google.android.gms.ads.mediation.Adapter

internal class ChartboostBannerAdNetwork(private val adNetworkParams: AdNetworkParams) :
    CachedAdHolder<Any>() {
    override fun createSession(): Adapter2 {
        return ChartboostBannerAdapterFactory().createAdapter(adNetworkParams)
    }

    override fun fetchTarget(): Any? {
        val adSdk = adNetworkParams.mediatorExtraData.mediationSdk
        return when (adSdk) {
            AdSdk.MAX -> loadMaxBanner()
            AdSdk.ADMOB -> loadChartboostBanner()
            AdSdk.GAM -> loadGamBanner()
            else -> {
                adNetworkParams.adObject
            }
        }
    }

    // The banner is looked up on the adapter first, then inside the adapter's data object.
    fun loadChartboostBanner(): Any? {
        // When the Banner class cannot be loaded, this returns null without attempting any field
        // lookup.
        return if (RateChecker.isClassAvailable("com.chartboost.sdk.ads.Banner")) {
            val bannerObj =
                FieldFinder.findObject(
                    Banner::class.java,
                    adNetworkParams.adObject,
                    getBannerConfig().directBannerDetails.getMd(),
                )
                    ?: FieldFinder.findObject(
                        Banner::class.java,
                        FieldFinder.findObject(
                            ReflectionUtils.CHARTBOOST_BANNER_ADMOB_DATA_OBJ,
                            Adapter::class.java,
                            adNetworkParams.adObject,
                            getBannerConfig().adapterDataDetails.getMd(),
                        ),
                        getBannerConfig().adapterDataBannerDetails.getMd(),
                    )
            bannerObj
        } else {
            null
        }
    }

    fun loadGamBanner(): Any? {
        return FieldFinder.findObject(
            FrameLayout::class.java,
            adNetworkParams.adObject,
            getBannerConfig().gamBannerDetails.getMd(),
        )
    }

    /**
     * A null or blank banner id sets the has-identifier flag to false. If resolving yields null,
     * the raw ad object is returned instead.
     */
    fun loadMaxBanner(): Any? {
        val bannerInUse = AdDataEncoder.getBannerAdId(adNetworkParams.adObject)
        adNetworkParams.setAdIdentifier(bannerInUse)
        adNetworkParams.setHasAdIdentifier(bannerInUse.isNullOrBlank().not())
        return AdObjectResolver.resolve(adNetworkParams.adObject, 0) ?: adNetworkParams.adObject
    }

    /**
     * The cast is a plain as, so a missing config or one of a different type throws instead of
     * returning null.
     */
    fun getBannerConfig(): ChartboostAdConfig {
        return ConfigManager.getInstance()
            .getAdNetworkConfig(AdSdk.CHARTBOOST, AdFormat.BANNER) as ChartboostAdConfig
    }

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    /**
     * This network has no secondary target.
     */
    override fun fetchSecondaryTarget(): Void? {
        return null
    }
}
