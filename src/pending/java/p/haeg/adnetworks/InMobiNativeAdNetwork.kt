/*
 * Supplies the InMobi native ad object for quality checks. Under MAX it extracts the InMobiNative
 * from the mediator's object; under any other mediator it passes the ad object through unchanged.
 * createSession builds the adapter from the same params.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiNative

internal class InMobiNativeAdNetwork(private val adNetworkParams: AdNetworkParams) : CachedAdHolder<Any>() {

    override fun createSession(): Adapter2 {
        return InMobiNativeAdapterFactory().createAdapter(adNetworkParams)
    }

    override fun fetchTarget(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediationSdk) {
            AdSdk.MAX -> loadInMobiNative()
            else -> adNetworkParams.adObject
        }
    }

    /**
     * Runs inside ThreadSafeLazy.execute and returns its result. It applies the first ad set and
     * sets the ad identifier on adNetworkParams before the lookup, and falls back to the raw ad
     * object when extraction is off or the class is missing.
     */
    private fun loadInMobiNative(): Any? {
        return ThreadSafeLazy.execute {
            InMobiAdSetParser.applyFirstAdSet(adNetworkParams)
            adNetworkParams.setAdIdentifier(AdDataEncoder.getNativeAdId(adNetworkParams.adObject))
            if (adNetworkParams.isAdObjectExtractable && RateChecker.isClassAvailable("com.inmobi.ads.InMobiNative")) {
                val data = FieldFinder.findObject(
                    ReflectionUtils.INMOBI_NATIVE_BANNER_OBJECT,
                    InMobiNative::class.java,
                    adNetworkParams.adObject,
                    getNativeConfig()?.adNetworkDetails?.getMd() ?: 0,
                )
                data
            } else {
                adNetworkParams.adObject
            }
        }
    }

    /**
     * The safe cast returns null for a missing or differently typed config instead of throwing.
     */
    fun getNativeConfig(): InMobiNativeConfig? {
        return ConfigManager.getInstance().getAdNetworkConfig(AdSdk.INMOBI, AdFormat.NATIVE) as? InMobiNativeConfig
    }

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun fetchSecondaryTarget(): Void? {
        return null
    }

}
