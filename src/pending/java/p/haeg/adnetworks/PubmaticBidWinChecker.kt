/*
 * Returns true only when the bid-event class is present, ad is such an event and its bid reports
 * hasWon; anything else, including null, gives false.
 */
package p.haeg.adnetworks

import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent

object PubmaticBidWinChecker {
    fun hasWonBid(ad: Any?): Boolean {
        val isAvailable =
            ClassAvailability.isClassAvailable("com.pubmatic.sdk.openwrap.core.POBBidEvent")
        if (!isAvailable) return false

        fun safeHasWon(bidEvent: POBBidEvent?): Boolean {
            val bid: POBBid? = bidEvent?.bid
            return bid?.hasWon() == true
        }

        return safeHasWon(ad as? POBBidEvent)
    }
}
