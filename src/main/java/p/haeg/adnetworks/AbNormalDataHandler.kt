package p.haeg.adnetworks

import android.util.Pair
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import p.haeg.banner.AbNormalAdStore

/**
 * What AbNormalDataSender sends: the abnormal ads of earlier sessions from AbNormalAdStore, in
 * batches, and the app's launch time, up to which the last session's unfinished ads count as
 * killed. Written from its caller.
 */
class AbNormalDataHandler {
    fun fetchAbNormalAdsToSend(): Pair<Boolean, List<AbNormalAd?>> = AbNormalAdStore.getInstance().loadUnsentAds().let { Pair(it.first, it.second) }

    fun removeSentAds(ads: List<AbNormalAd?>) = AbNormalAdStore.getInstance().deleteSentAds(ads.filterNotNull())

    fun storeTimestamp(timestamp: Long) = AbNormalAdStore.getInstance().markKilledAds(timestamp)
}
