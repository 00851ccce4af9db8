package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd

object VungleAdHelper {
    /**
     * @return The [BaseAd] reflected out of [ad], or null when the Vungle SDK is not present
     */
    fun createBaseAd(ad: Any?, adFormat: AdFormat, reflectionId: ReflectionTarget): BaseAd? {
        // This returns before BaseAd::class.java is touched, so a missing Vungle SDK yields null.
        if(!ClassAvailability.isAvailable("com.vungle.ads.BaseAd")) return null

        // A missing config or ad object falls back to 0.
        val methodData = findVungleConfig(adFormat)?.getAdObject()?.md ?: 0
        return ReflectionUtils.invokeReflection(
            reflectionId,
            BaseAd::class.java,
            ad,
            methodData,
        )
    }

    fun findVungleConfig(adFormat: AdFormat): AdUnitConfig? {
        return ConfigManager.getInstance().getConfig(AdSdk.VUNGLE, adFormat) as? AdUnitConfig
    }
}
