/*
 * Builds a bidder adapter for an ad reference. It returns null unless both adRef and a resolved ad
 * object exist. The BidderAdapter it creates is attached to the params and bound weakly to the ad,
 * and a separate listener adapter is returned.
 */
package p.haeg.adnetworks

import java.lang.ref.WeakReference

internal class BidderAdapterFactory(
    private val bidderUuid: String

) : AdAdapterFactory2 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdListener2? {
        if (adNetworkParams.adRef == null) return null
        val adObject = AdObjectLocator.resolve(adNetworkParams) ?: return null
        BidderAdapter(adNetworkParams, bidderUuid).apply {
            adNetworkParams.attachAdapter(this)
            bindView(WeakReference<Any>(adObject))
        }
        return BidderListenerAdapter(adNetworkParams)
    }
}
