/*
 * Adapter for Vungle: reads the SDK version from BuildConfig.VERSION_NAME through the registry's
 * reflector, and reports availability by checking for the VungleAds class.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

internal class VungleAdNetwork : AdNetworkAdapter() {
    override val adSdk: AdSdk = AdSdk.VUNGLE

    override fun getSdkVersion(): String {
        return AdNetworkRegistry.reflector.getStaticField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.vungle.ads.VungleAds")
    }

}
