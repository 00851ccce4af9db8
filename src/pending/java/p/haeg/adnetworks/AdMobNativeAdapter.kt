/*
 * Supplies the object that the cached ad holder inspects for AdMob native ads. Under MAX
 * mediation, fetchTarget encodes the ad view and searches it by reflection for a NativeAd, then
 * for a NativeCustomFormatAd. The search depth comes from the AdMob banner config. For other
 * mediators the ad view is returned unchanged, sessions come from AdMobNativeSession and no
 * listener is created.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

class AdMobNativeAdapter(
    val adNetworkParams: AdNetworkParams
) : CachedAdHolder() {

    fun isClassAvailable(className: String): Boolean {
        return ClassAvailability.isAvailable(className)
    }

    fun loadNativeAd(rootMd: Int): NativeAd? {
        return ReflectionUtils.findObject(
            target = ReflectionTarget.ADMOB_BANNER_NATIVE_OBJECT,
            clazz = NativeAd::class.java,
            ctx = networkParams.adView,
            rootMd = rootMd
        )
    }

    fun loadCustomFormatAd(rootMd: Int): NativeCustomFormatAd? {
        return ReflectionUtils.findObject(
            target = ReflectionTarget.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT,
            clazz = NativeCustomFormatAd::class.java,
            ctx = networkParams.adView,
            rootMd = rootMd
        )
    }

    override fun getNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createSession(): Adapter2 = AdMobNativeSession().create(networkParams)

    override fun createListener(): Nothing? = null

    override fun fetchTarget(): Any? {
        return when (networkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> loadNativeObject()
            else -> networkParams.adView
        }
    }

    fun loadNativeObject(): Any? {
        return try {
            // Side effect: adView is replaced by its encoded form, so the fallback branches and
            // the catch return the encoded view if encoding succeeded.
            networkParams.adView = AdDataEncoder.encode(networkParams.adView)
            // Falls back to 2 when the banner config or its native object config is missing.
            val rootMd = getBannerConfig()?.getNativeObjectConfig()?.md ?: 2

            when {
                // Branch order matters: with NativeAd present, the custom format is only a
                // fallback. The second branch runs only when NativeAd is absent, and when native
                // is disabled the view is returned.
                networkParams.isNativeEnabled() && isClassAvailable("com.google.android.gms.ads.nativead.NativeAd") -> {
                    loadNativeAd(rootMd) ?: loadCustomFormatAd(rootMd)
                }

                networkParams.isNativeEnabled() && isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd") -> {
                    loadCustomFormatAd(rootMd)
                }

                else -> {
                    networkParams.adView
                }
            }
        } catch (_: Exception) {
            networkParams.adView
        }
    }

    fun getBannerConfig(): AdmobBannerConfig? {
        // as? yields null for a missing config or one of another type.
        return ConfigManager.get().getConfig(
            adSdk = AdSdk.ADMOB,
            format = AdFormat.BANNER
        ) as? AdmobBannerConfig
    }
}
