/*
 * Wraps a Yandex ad as a banner-capable ad object and reads its name, data, type and vitals from
 * the given extractor and mediator data. The ad is held through a weak reference set at
 * construction. onAdLoaded hands that reference to the extractor, and destroy clears it and then
 * releases both the extractor and the mediator data.
 */
package p.haeg.adnetworks

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexAdWrapper(
    ad: Any,
    classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorData: MediatorExtraData,
    val dataExtractor: AdMetaDataExtractor<Any>,
    eventBus: EventBus
) : AdBaseObject(classNameList, eventBus), BannerAdHolder {


    init {
        // A weak reference does not keep the ad alive; after destroy sets it to null, onAdLoaded
        // does nothing.
        loadOrigin = WeakReference(ad)
    }

    override fun resolveName(objectToSearch: Any?): String {
        var adName = dataExtractor.getName()
        // Example: an empty extractor name falls back to the mediator's name for this SDK pair,
        // and to an empty result if that is null.
        if (adName.isEmpty()) adName = mediatorData.resolveName(mediatorSdk, sdkType) ?: ""
        return adName
    }

    override val sdkType: AdSdk
        get() = AdSdk.YANDEX

    override fun clearAdData() {
        dataExtractor.clearData()
    }

    override fun returnNativeAdTypeAndVersion(): NativeAdTypeAndVersion = dataExtractor.getNativeAdTypeAndVersion()

    override fun getAdView(): ViewGroup? {
        return mediatorData.adView as? ViewGroup
    }

    override fun getAdUnitId(): String {
        return mediatorData.adUnitId
    }

    /**
     * This and returnBannerData return the extractor's data only when it is a String, and null
     * otherwise.
     */
    override fun returnAdData() = dataExtractor.data as? String

    override fun getExtractor(): DataExtractor<Any> = dataExtractor

    override fun returnBannerData() = dataExtractor.data as? String

    override fun returnAdType(): AdTypeInfo? = dataExtractor.getAdTypeInfo()

    override fun getOrigin(): String {
        return ""
    }

    override fun onAdLoaded(data: Any?) {
        loadOrigin?.let { dataExtractor.setAdData(it) }
    }

    override fun getVitals(): AdConfig {
        return AdConfig(adFormat)
    }

    override val placement: String?
        get() = mediatorData.placement

    override val mediatorSdk: AdSdk
        get() = mediatorData.mediatorSdk

    override fun destroy() {
        // The superclass is torn down first, then the ad reference is cleared and dropped before
        // the extractor and mediator data are released.
        super.destroy()
        loadOrigin?.clear()
        loadOrigin = null
        dataExtractor.release()
        mediatorData.release()
    }

    override fun getBannerData(): Void? = null
}
