/*
 * Contract for a rewarded ad driven by a bid id: load it, check readiness, show it, report show
 * events.
 */
package com.brirarix.libs.ads.adnets.mytarget.handlers

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import io.reactivex.ObservableEmitter

interface BidRewardedHandler {

    fun setShowEmitter(emitter: ObservableEmitter<AdShowEvent>)

    fun isBidReady(): Boolean

    fun loadFromBid(bidId: String)

    fun showFromBid()

}
