/*
 * Adapts a Prebid in-app bidding banner to the banner holder contract, answering metadata queries
 * from the optional mediator extra data and the Prebid metadata extractor. When mediator data is
 * missing, the answers fall back to empty strings, a default banner data object or AdSdk.NONE. On
 * load, the ad resolved from the bidding container is cached in the extractor through a weak
 * reference. Destroy detaches the hierarchy listener, runs the base teardown and only then clears
 * the mediator data.
 */
package p.haeg.adnetworks

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class PrebidBannerAd (
    private val inAppBidding: InAppBidding,
    classNameList: List<String>?,
    private val dataExtractor: PrebidMetaDataExtractor,
    private val mediatorExtraData: MediatorExtraData?,
    private val nativeFormatClass: NativeAdType?,
    eventBus: EventBus?
) : AdBaseObject(classNameList, eventBus), BannerAdHolder {
    override fun getAdSdk(): AdSdk {
        return AdSdk.PREBID
    }

    override fun getAdFormat(): CreativeType {
        return dataExtractor.getDataExtractor()
    }

    override fun getContainerView(): ViewGroup? {
        // The safe cast yields null when the stored container is not a ViewGroup.
        return mediatorExtraData?.containerView as? ViewGroup
    }

    override fun onPause() {
        //ignore
    }

    /**
     * The argument is ignored; the placement comes only from the mediator data.
     */
    override fun getPlacementId(objectToSearch: Any?): String {
        return mediatorExtraData?.placementId.orEmpty()
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData?.adUnitId.orEmpty()
    }

    override fun getCreativeId(): String? {
        return dataExtractor.getCreativeId()
    }

    override fun getNativeFormatClass(): NativeAdType? {
        return nativeFormatClass
    }

    override fun getBidderName(): String? {
        return dataExtractor.getBidderName()
    }

    override fun onAdLoaded(data: Any?) {
        // Keep only a weak reference to the ad resolved from the bidding container
        dataExtractor.setCachedRef(WeakReference(InAppBiddingAdResolver.resolveAd(inAppBidding, mediatorExtraData)))
    }

    override fun getVideoAd(): Nothing? {
        return null
    }

    override fun getRewardedAd(): Nothing? {
        return null
    }

    override fun getLoadedAdId(): String? {
        return mediatorExtraData?.adId
    }

    override fun getBannerAdData(): BannerAdData {
        return mediatorExtraData?.getBannerAdData(AdFormat.BANNER) ?: BannerAdData(AdFormat.BANNER)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData?.mediatorSdk ?: AdSdk.NONE
    }

    override fun getDataExtractor(): PrebidMetaDataExtractor {
        return dataExtractor
    }

    override fun destroy() {
        (inAppBidding as? ViewGroup)?.setOnHierarchyChangeListener(null)
        super.destroy()
        mediatorExtraData?.cleanup()
    }
}
