/*
 * Turns a BidMachine NativeAd into JSON holding its title, description, call to action, video flag
 * and icon and image URLs. Any other object, or a missing NativeAd class, gives null. extractJson
 * ignores the ad and returns the extractor's data when that data is a JSONObject.
 */
package p.haeg.adnetworks

import io.bidmachine.nativead.NativeAd
import io.bidmachine.nativead.NativeAdObject
import org.json.JSONObject

class BidMachineNativeDataExtractor : AdCreative {

    override fun toJson(adObject: Any): JSONObject? {
        return if (ClassAvailability.isAvailable("io.bidmachine.nativead.NativeAd") && adObject is NativeAd) {
            JSONObject().apply {
                put("title", adObject.title)
                // Taken from the loaded object's native network adapter through an unchecked cast.
                // It is null when nothing is loaded, and JSONObject.put with null removes the key
                // instead of storing it.
                put(
                    "description", if (adObject.hasLoadedObject()) {
                        (adObject.loadedAdObject as NativeAdObject).nativeNetworkAdapter?.description
                    } else null
                )
                put("action", adObject.callToAction)

                put("has_video", adObject.hasVideo())

                // The icon and image keys are added only when both the asset and its remoteUrl are
                // non-null.
                adObject.icon?.let {
                    it.remoteUrl?.let { url -> put("icon", url) }
                }

                adObject.mainImage?.let {
                    it.remoteUrl?.let { url -> put("image", url) }
                }
            }
        } else {
            null
        }
    }

    override fun extractJson(nativeAd: Any, extractor: DataExtractor<*>?): JSONObject? {
        return extractor?.data as? JSONObject
    }

}
