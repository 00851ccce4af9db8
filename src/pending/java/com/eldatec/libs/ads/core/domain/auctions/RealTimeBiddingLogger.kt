/*
 * Publishes real-time bidding request and latency events unchanged to the shared EventBus, so any
 * subscriber to that bus receives both kinds.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.events.RtbBidLatencyEvent
import com.brirarix.libs.ads.core.domain.events.RtbBidRequestEvent

class RealTimeBiddingLogger(private val eventBus: EventBus) {

    fun logRtbRequest(event: RtbBidRequestEvent) {
        eventBus.onNext(event)
    }

    fun logRtbLatency(event: RtbBidLatencyEvent) {
        eventBus.onNext(event)
    }
}
