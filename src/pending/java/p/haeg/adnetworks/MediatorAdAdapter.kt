/*
 * Exposes a mediated ad's details by delegating to two sources. The network SDK, container view,
 * unit id, placement, spec and mediator SDK come from the params' mediatorExtraData. The
 * identifier, type name, ad string and data holder come from the metadata extractor when it is an
 * AdAdapter. Both sources are read lazily on first use. Several lifecycle callbacks do nothing,
 * and the view, request id and creative id getters return null.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

/**
 * Mediator-side ad adapter that reads its data from the mediator extra data and
 * from the ad network's [AdAdapter].
 */
class MediatorAdAdapter(
    adView: WeakReference<Any>,
    adNetworkParams: AdNetworkParams,
) : BaseAdAdapter2(), AdAdapter2 {

    private val adViewRef: WeakReference<Any> = adView
    private val adNetworkParams: AdNetworkParams = adNetworkParams
    private val mediatorExtraData: MediatorExtraData by lazy { adNetworkParams.mediatorExtraData }
    /**
     * Null when the extractor is absent or is not an AdAdapter; every member that reads it then
     * yields null, or an empty string for extractAdString.
     */
    private val adLoader: AdAdapter<*>? by lazy { adNetworkParams.metaDataExtractor as? AdAdapter<*> }

    override val adNetworkSdk: AdSdk get() = mediatorExtraData.adNetworkSdk
    override val containerView: ViewGroup? get() = mediatorExtraData.adView as? ViewGroup
    override val adUnitId: String get() = mediatorExtraData.adUnitId
    override val adIdentifier: String? get() = adLoader?.adIdentifier
    override val adDataHolder: AdDataHolder<*>? get() = adLoader
    override val adTypeName: String? get() = adLoader?.adTypeName
    override val placement: String? get() = mediatorExtraData.placement
    /**
     * The spec is looked up by the extra data's own ad format.
     */
    override val adSpec: AdConfig get() = mediatorExtraData.getAdSpec(mediatorExtraData.adFormat)
    override val mediatorSdk: AdSdk get() = mediatorExtraData.mediatorSdk

    /**
     * Ignores objectToSearch and returns the string the extractor already holds.
     */
    override fun extractAdString(objectToSearch: Any?): String = adLoader?.adString ?: ""

    override fun onImpression() { }

    /**
     * Clears the view reference, releases the extractor and destroys the mediator data, whereas
     * destroy only destroys the extractor.
     */
    override fun destroyAd() {
        adViewRef.clear()
        adLoader?.release()
        mediatorExtraData.destroy()
    }

    override fun destroy() {
        adLoader?.destroy()
    }

    override fun onAdLoaded(data: Any?) {
        // No-op
    }

    override fun attachActivity(activity: Activity?) {
    }

    override fun getAdView(): NativeAdType? {
        return null
    }

    override fun getRequestId(): String? {
        return null
    }

    override fun getCreativeId(): String? {
        return null
    }
}
