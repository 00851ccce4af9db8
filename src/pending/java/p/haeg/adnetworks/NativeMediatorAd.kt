/*
 * Exposes mediator extra data and an AdAdapter extractor as a native ad adapter. The container,
 * unit id, network ad id, size and mediator SDK come from the mediator data, while the placement
 * id, unit description and release go to the extractor. The ad SDK and format are fixed, and the
 * load and hide callbacks do nothing.
 */
package p.haeg.adnetworks

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NativeMediatorAd(
    private val mediatorData: MediatorExtraData,
    private val extractor: AdAdapter<*>,
) : DefaultAdNetworkAdapter() {

    override fun getAdSdk(): AdSdk {
        return AdSdk.MOLOCO
    }

    override fun getAdContainer(): ViewGroup? {
        // Gives null when the mediator's adView is not a ViewGroup.
        return mediatorData.adView as? ViewGroup
    }

    override fun getAdUnitId(): String {
        return mediatorData.adUnitId
    }

    override fun getAdFormat(): NativeAdType {
        return NativeAdType.NATIVE_AD
    }

    override fun getAdPlacementId(): String? {
        return extractor.getAdPlacementId()
    }

    override fun getNetworkAdId(): String? {
        return mediatorData.networkAdId
    }

    override fun getAdSize(): AdConfig {
        return mediatorData.getAdSize(AdFormat.NATIVE)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorData.mediatorSdk
    }

    override fun onAdLoaded(data: Any?) {
    }

    override fun getExtractor(): AdAdapter<*> {
        return extractor
    }

    override fun onAdHidden() {
    }

    /**
     * objectToSearch is ignored.
     */
    override fun describeAdUnit(objectToSearch: Any?): String {
        return extractor.describeAdUnit()
    }

    override fun release() {
        extractor.release()
    }
}
