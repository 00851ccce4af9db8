package p.haeg.adnetworks

import com.applovin.mediation.MaxAd
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import com.applovin.mediation.MaxNetworkResponseInfo
import org.json.JSONObject

/**
 * Reads a MAX ad for the engine: the network that filled it, its revenue, the adapter it came
 * through and its bidding signal; and closes a full-screen ad the engine force-closes. Written from
 * its callers (MAX's inspectors).
 */
object AdDataEncoder {
    /** What the mediator tells of the network that filled the ad. */
    fun getAdNetworkInfo(ad: MaxAd): JSONObject = JSONObject()
        .put("network", ad.networkName)
        .put("network_placement", ad.networkPlacement)
        .put("creative_id", ad.creativeId)
        .put("dsp_name", ad.dspName)
        .put("dsp_id", ad.dspId)
        .put("ad_unit_id", ad.adUnitId)
        .put("format", ad.format?.label)

    /** A loaded MAX ad as the engine keeps its markup: its network info; none for another object. */
    fun encode(ad: Any?): String? = (ad as? MaxAd)?.let { getAdNetworkInfo(it).toString() }

    /** The revenue the mediator reports for the ad, as the lifetime-value record takes it. */
    fun getRevenueInfo(ad: MaxAd): JSONObject = JSONObject()
        .put("revenue", ad.revenue)
        .put("precision", ad.revenuePrecision)
        .put("network", ad.networkName)
        .put("placement", ad.placement)

    /** The adapter class of the network that loaded the ad, from its waterfall; none when no network loaded it. */
    fun getAdapterClassName(ad: MaxAd): String? =
        ad.waterfall?.networkResponses
            ?.firstOrNull { it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED }
            ?.mediatedNetwork?.adapterClassName

    /** The bidding signal of an ad that came through MAX's in-app bidding: the network that bid for it; none without a bid. */
    fun getSignalKey(ad: Any?): String? {
        val maxAd = ad as? MaxAd ?: return null
        return maxAd.waterfall?.networkResponses
            ?.firstOrNull { it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED && it.isBidding }
            ?.mediatedNetwork?.name
    }

    /**
     * Closes a full-screen ad the engine force-closes: the ad's screen, the foreground activity when it
     * belongs to the ad's SDK, is finished.
     */
    fun closeFullscreenAd(ad: Any?, depth: Int) {
        ad ?: return
        val activity = ForegroundActivityManager.getForegroundActivity() ?: return
        val sdkPackage = ad.javaClass.name.split('.').take(2).joinToString(".")
        if (activity.javaClass.name.startsWith("$sdkPackage.")) activity.finish()
    }
}
