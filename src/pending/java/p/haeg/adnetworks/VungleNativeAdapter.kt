/*
 * Supplies Vungle native ad data to the cached-holder base. fetchTarget picks the ad to inspect
 * according to the configured SDK. createListener builds an AdInfo whose session carries an
 * adapter bound to either the native or the plain ad object. createSession returns null, so only
 * the listener route is used.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd
import java.lang.ref.WeakReference

internal class VungleNativeAdapter(private val adNetworkParams: AdNetworkParams) : CachedAdHolder() {

    override fun getNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createListener(): AdInfo? {
        // Native ads bind nativeAdObject through AdMarkupLoader, while other ads bind adObject
        // through VungleAdAdapter; both use the NATIVE format and weak references.
        val adAdapter: AdAdapter<*> = if (adNetworkParams.isNativeAd) {
            AdMarkupLoader(AdFormat.NATIVE).apply {
                bindView(
                    WeakReference(adNetworkParams.nativeAdObject),
                )
            }
        } else {
            VungleAdAdapter(AdFormat.NATIVE).apply {
                bindView(WeakReference(adNetworkParams.adObject))
            }
        }

        // The session takes the holder's referent, a null second argument, and the params' config
        // and extras.
        return AdInfo(
            listener = AdEventListener(),
            session = AdSession(
                referent = referent,
                null,
                config = adNetworkParams.config,
                adFormat = AdFormat.NATIVE,
                adAdapter = adAdapter,
                extras = adNetworkParams.extras
            ),
        )
    }

    override fun createSession(): AdListener2? = null

    /**
     * MAX encodes markup and then loads. ADMOB and GAM clear readiness and markup before loading.
     * Any other SDK gets the raw object back.
     */
    override fun fetchTarget(): Any? = when (adNetworkParams.config.adSdk) {
        AdSdk.MAX -> resolveVungleNativeAd()
        AdSdk.ADMOB, AdSdk.GAM -> {
            adNetworkParams.adReady = false
            adNetworkParams.adMarkup = null
            loadVungleAd()
        }
        else -> adNetworkParams.adObject
    }

    private fun loadVungleAd(): BaseAd? = VungleAdHelper.createBaseAd(
        ad = adNetworkParams.adObject,
        adFormat = AdFormat.NATIVE,
        reflectionId = ReflectionTarget.VUNGLE_NATIVE_OBJECT
    )

    /**
     * adReady and adMarkup are set together as the encode succeeds or fails, but the return value
     * is the BaseAd from VungleAdHelper, not the raw object.
     */
    private fun resolveVungleNativeAd(): Any? {
        val encoded = AdDataEncoder.encode(adNetworkParams.adObject)
        if (encoded != null) {
            adNetworkParams.adReady = true
            adNetworkParams.adMarkup = encoded
        } else {
            adNetworkParams.adReady = false
            adNetworkParams.adMarkup = null
        }
        return loadVungleAd()
    }
}
