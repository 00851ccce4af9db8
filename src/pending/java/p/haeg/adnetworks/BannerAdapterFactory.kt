/*
 * Builds the banner adapter for an ad request. It picks a controller by whether the request is
 * mediated, stores that controller on the params together with a weak reference to the activity,
 * and then chooses the returned adapter class from the controller's data type.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BannerAdapterFactory : AdapterFactory2 {
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2 {
        val controller: AdAdapter = if (adNetworkParams.isMediated()) {
            NativeAdData(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.BANNER,
                TemplateSource(AdJsonType.GAM_NATIVE_JSON)
            )
        } else {
            // The config lookup is cast to GamBannerConfig, so a config of another type for this
            // key fails here with ClassCastException.
            MediatedBannerRequest(
                ConfigManager.instance()
                    .getConfig(AdSdk.GAM, AdFormat.BANNER) as GamBannerConfig,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.BANNER,
                AdJsonType.GAM_BANNER_JSON
            )
        }

        // Set before the adapter below is built, so that adapter receives params that already
        // carry this controller.
        adNetworkParams.adapter = controller
        // Held weakly, so the controller does not keep the activity alive.
        controller.setActivityRef(WeakReference(adNetworkParams.activity))
        // JSON data gets GamBannerAdapter; every other data type falls through to
        // GamBannerAdapter2.
        val parentController: BaseAdController = when (controller.dataType) {
            AdDataType.JSON -> {
                GamBannerAdapter(adNetworkParams)
            }

            else -> {
                GamBannerAdapter2(adNetworkParams)
            }
        }
        return parentController
    }
}
