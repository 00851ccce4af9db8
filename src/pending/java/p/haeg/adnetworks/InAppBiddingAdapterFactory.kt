/*
 * Picks the bidding adapter for a request. It returns null when the params carry no InAppBidding.
 * Otherwise it attaches a new BiddingHandler bound to that bidding and chooses the web or fallback
 * adapter.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class InAppBiddingAdapterFactory : NetworkAdapterFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener? {

        if (adNetworkParams.getInAppBidding() == null) return null

        val biddingHandler = BiddingHandler(adNetworkParams)

        adNetworkParams.setBiddingHandler(biddingHandler)

        val inAppBidding: InAppBidding? = adNetworkParams.getInAppBidding()

        // Bound weakly, so the handler does not keep the bidding object alive.
        biddingHandler.bindInAppBidding(WeakReference(inAppBidding))

        if (biddingHandler.isWebBidding()) {
            return BiddingWebAdapter(adNetworkParams)
        } else {
            return BiddingFallbackAdapter(adNetworkParams)
        }
    }

}
