/*
 * Wraps a BIGO ad behind a weak reference and answers ad queries from two sources. Markup, bid
 * value, render type and ids come from the extractor, while ad unit, placement, size, container
 * and mediator come from mediatorExtraData. onAdLoaded passes the held reference to the extractor,
 * and release tears down the reference and both sources.
 */
package p.haeg.adnetworks

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BigoAdWrapper(
    ad: Any,
    private val classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private var extractor: AdAdapter<Any>,
    eventBus: EventBus
) : AdBaseObject(classNameList, eventBus), AdAdapter2 {

    init {
        setAdReference(WeakReference(ad))
    }

    override fun getAdSdk(): AdSdk = AdSdk.BIGO_ADS

    override fun getExtractor(): AdDataHolder<Any> = extractor

    override fun getAdConfig(): NativeAdType? = extractor.getAdType()

    override fun getAdMarkupValue(): String? {
        return extractor.getFormattedValue()
    }

    /**
     * objectToSearch is ignored, and the markup is whatever bid value the extractor already holds.
     */
    override fun getMarkup(objectToSearch: Any?): String = extractor.getBidValue()

    override fun getExtraInfo(): String {
        return ""
    }

    override fun reset() {
        extractor.reset()
    }

    /**
     * The loaded data argument is unused. Extraction reads the stored weak reference and does
     * nothing when getAdReference() yields null.
     */
    override fun onAdLoaded(data: Any?) {
        getAdReference()?.let {
            extractor.extractFrom(it)
        }
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.getAdUnitId()
    }

    override fun getPlacementId(): String? {
        return mediatorExtraData.getPlacementId()
    }

    override fun getAdSize(): AdConfig {
        return mediatorExtraData.getAdSize(adFormat)
    }

    override fun getRenderType(): AdContentType {
        return extractor.getRenderType()
    }

    override fun getAdData(): Void? = null

    override fun getContainerView(): ViewGroup? {
        // The safe cast gives null when the container is not a ViewGroup.
        return mediatorExtraData.getContainer() as? ViewGroup
    }

    override fun getBidId(): String? {
        return extractor.getAdId()
    }

    override fun getMediatorSdk(): AdSdk = mediatorExtraData.getMediatorSdk()

    override fun release() {
        super.release()
        getAdReference()?.clear()
        setAdReference(null)
        mediatorExtraData.release()
        extractor.release()
    }
}
