package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.unity3d.mediation.LevelPlayAdInfo
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Reads a full-screen ad through what its mediation SDK tells of it: for LevelPlay, the info its ad
 * holds (the ad's id, unit, network and creative). It carries no markup of its own. Written from
 * its callers.
 */
class SdkAdHandler(private val mediatorSdk: AdSdk) : AdAdapter<Any>() {
    private var adInfo: LevelPlayAdInfo? = null

    override fun loadFromAdView(adView: WeakReference<Any>) {
        if (mediatorSdk == AdSdk.LEVELPLAY || mediatorSdk == AdSdk.IRONSOURCE) {
            adInfo = ReflectionHelper.findAdInfo(adView.get())
        }
    }

    override fun getData(): JSONObject? = adInfo?.let {
        JSONObject().put("ad_unit_id", it.adUnitId).put("ad_network", it.adNetwork).put("instance_name", it.instanceName)
    }

    override fun getCreativeId(): String = adInfo?.creativeId.orEmpty()

    override fun getAdId(): String? = adInfo?.adId

    override fun getDataType(): AdDataType = AdDataType.UNKNOWN

    override fun getContentType(): CreativeType = if (adInfo != null) CreativeType.NORMAL else CreativeType.UNKNOWN

    override fun release() = clearData()

    override fun clearData() {
        adInfo = null
    }
}
