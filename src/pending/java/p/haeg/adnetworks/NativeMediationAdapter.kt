/*
 * Adapts a myTarget NativeAd for mediation. prepareAd wraps the ad and its source name in mediator
 * extra data and asks NetworkFactory for a loader. When a loader exists, prepareAd copies the
 * cached listener's response parser and ad data into the adapter. buildParams then pairs the
 * source name with that ad data's id.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.nativeads.NativeAd
import org.json.JSONObject

class NativeMediationAdapter(mediationParams: MediationParams) :
    AbstractAdAdapter<NativeAd>(mediationParams) {

    override fun getAdObject(): Any? = null

    /**
     * A null ad and a null adSource both give an empty string.
     */
    private val NativeAd?.sourceName: String
        get() = this?.adSource ?: ""


    override fun prepareAd(
        nativeAd: NativeAd,
    ) {
        val mediatorExtraData = MediatorExtraData(
            AdSdk.MYTARGET,
            nativeAd,
            AdFormat.NATIVE,
            sourceName = nativeAd.sourceName
        )
        mediatorExtraData.sourceName = nativeAd.sourceName
        val adNetworkParams = createAdNetworkParams(
            nativeAd,
            mediatorExtraData, "MyTargetMediationAdapter"
        )
        loader = NetworkFactory.createLoader(adNetworkParams)
        if (isLoaderMissing(loader, "MyTargetMediationAdapter")) return

        loader?.getCachedListener()?.let {
            responseParser = it.getResponseParser()
            adData = it.getAdData()
        }
    }

    override fun buildParams(nativeAd: NativeAd, extractedData: JSONObject?): AdRequestParams {
        return AdRequestParams(nativeAd.sourceName, adData.getAdId())
    }
}
