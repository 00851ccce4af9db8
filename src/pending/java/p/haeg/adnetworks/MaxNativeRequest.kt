/*
 * Handles a native MAX ad. Request params are built from the ad unit id and the network params'
 * config. collectAdData fills mediator extra data with the creative id, ad unit, encoded data and
 * metadata, then resolves the adapter name. Unless the mediated ad is a duplicate, it also copies
 * the creative id, creative and network params from the cached listener.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import org.json.JSONObject

internal class MaxNativeRequest(
    mediationParams: MediationParams
) : MaxBaseRequest<MaxAd>(mediationParams, AdFormat.NATIVE) {

    override fun createRequestParams(
        nativeAd: MaxAd,
        extractedData: JSONObject?
    ): AdRequestParams {
        return AdRequestParams(
            nativeAd.adUnitId, adNetworkParams.getRequestConfig()
        )
    }

    override fun collectAdData(nativeAd: MaxAd) {
        val extraData = MediatorExtraData(AdSdk.MAX, nativeAd, AdFormat.NATIVE, nativeAd.adUnitId)
        extraData.setCreativeId(nativeAd.creativeId)
        extraData.setAdUnitId(nativeAd.adUnitId)
        extraData.setAdData(AdDataEncoder.extractAdData(nativeAd))
        extraData.setAdMetadata(AdDataEncoder.extractAdMetadata(nativeAd))
        // With in-app bidding the adapter_class extra is preferred, falling back to the name taken
        // from the ad when that extra is missing.
        val v = if (inAppBidding != null) {
            extraData.getExtras()?.getString("adapter_class")
                ?: AdDataEncoder.extractAdapterName(nativeAd)
        } else {
            AdDataEncoder.extractAdapterName(nativeAd)
        }
        handleExtraData(nativeAd, extraData, v)
        // For a duplicate this returns before anything is copied from the cache, so the creative
        // id, creative and network params keep their previous values.
        if (checkIfMediatedDuplication(cachedAdHolder, v)) return
        cachedAdHolder?.cachedListener?.let {
            creativeId = it.getCreative()?.getCreativeId()
            adCreative = it.getCreative()
            adNetworkParams = it.getNetworkParams()
        }
    }

    override fun getNativeAdView(): Any? {
        return null
    }
}
