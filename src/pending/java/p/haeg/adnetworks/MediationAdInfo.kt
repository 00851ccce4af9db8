/*
 * Wraps a mediation view, ad-quality properties and an extractor as AdContent and AdAdapter2.
 * Content strings, data type and metadata come from the extractor; format, creative id and ad unit
 * id come from the properties. Lifecycle callbacks other than load and release do nothing, and the
 * remaining queries return fixed values.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class MediationAdInfo(
    private val mediation: AdSdk,
    private val mediationView: Any?,
    private val adQualityAdNetworkProperties: AdQualityAdNetworkProperties,
    private val extractor: AdAdapter<Any>
) : AdContent, AdAdapter2 {

    override fun onActivityAttached(activity: Activity?) {
        // do nothing
    }

    override fun release() {
        this.extractor.release()
    }

    override fun onAdLoaded(data: Any?) {
        // Only a weak reference to the loaded data is handed on, so this wrapper does not keep the
        // ad object alive.
        this.extractor.onAdViewReady(WeakReference(data))
    }

    override fun onAdClicked() {
        // do nothing
    }

    override fun isReady(): Boolean = true

    /**
     * Always rejects request params.
     */
    override fun checkParams(params: AdRequestParams?): Boolean = false

    override fun isSupported(): Boolean = true

    override fun getAdFormatParams(): AdConfig = AdConfig(adQualityAdNetworkProperties.getAdFormat())

    /**
     * The argument is ignored; every call returns the properties' creative id.
     */
    override fun getCreativeIdFor(objectToSearch: Any?): String = adQualityAdNetworkProperties.getCreativeId()

    /**
     * Returns the same primary content as getPrimaryContent.
     */
    override fun getContentString(): String? = this.extractor.getPrimaryContent()

    override fun getAdDataType(): AdDataType = this.extractor.getAdDataType()

    /**
     * Fixed regardless of the mediation passed in; the mediation is reported by getMediationSdk.
     */
    override fun getAdSdk(): AdSdk = AdSdk.PREBID_LIFE360

    override fun getAdUnitId(): String = adQualityAdNetworkProperties.getMediationAdUnitId()

    override fun getSecondaryContent(): String? = this.extractor.getSecondaryContent()

    /**
     * Null when the mediation view is absent or not a ViewGroup.
     */
    override fun getMediationView(): ViewGroup? = this.mediationView as? ViewGroup

    override fun getVideoView(): Void? = null

    override fun getPlayerView(): Void? = null

    override fun getNativeAdType(): NativeAdType? {
        // Only JSON data maps to a native ad; every other data type gives null.
        if (this.extractor.getAdDataType() == AdDataType.JSON)
            return NativeAdType.NATIVE_AD
        return null
    }

    override fun getExtractor(): AdDataHolder<Any>? = this.extractor

    override fun getMediationSdk(): AdSdk = this.mediation

    override fun getPrimaryContent(): String? = this.extractor.getPrimaryContent()

    override fun getMetaData(): CreativeType = this.extractor.getMetaData()

    override fun onAdClosed() {
        // do nothing
    }

    override fun onAdTagSet(tag: String?) {
        // do nothing
    }

    override fun getNativeView(): Void? = null

}
