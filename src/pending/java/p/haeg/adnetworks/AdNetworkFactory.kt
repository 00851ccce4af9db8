package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Factory class for creating instances of AdListener based on the provided ad configuration.
 */
internal class AdNetworkFactory : AdapterFactory2 {

    /**
     * Creates an AdListener instance based on the provided ad configuration.
     *
     * @param adNetworkParams The ad configuration used to determine the type of AdListener.
     * @return An instance of AdListener corresponding to the specified ad configuration.
     */
    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2 {
        // Native ads are read through the reflective JSON config. All other ads use banner data
        // built from the mediator SDK.
        val adData: BaseAdData = if (adNetworkParams.isNativeAd()) {
            ReflectionAdData(adNetworkParams.networkConfig().nativeDetails(), AdFormat.BANNER, ReflectionTarget.FACEBOOK_NATIVE_JSON)
        } else {
            val mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk
            FacebookBannerAdData(mediatorSdk)
        }
        // The data is attached to the params before the controller is built from those params.
        adNetworkParams.attachAdData(adData)
        // The ad is held weakly, so the ad data does not keep it alive.
        adData.attachAd(WeakReference(adNetworkParams.adObject()))

        // Only the JSON data type gets JsonAdController; every other type falls back to
        // DefaultAdController.
        val adapter: BaseAdController = when(adData.dataType()) {
            AdDataType.JSON -> {
                JsonAdController(adNetworkParams)
            }
            else -> {
                DefaultAdController(adNetworkParams)
            }
        }
        return adapter
    }
}
