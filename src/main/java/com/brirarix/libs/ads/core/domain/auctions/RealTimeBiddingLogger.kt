/*
 * Passes real-time bidding latency and request events straight onto one shared event bus, in the
 * order the methods are called, with no filtering or buffering.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.RtbBidLatencyEvent
import com.brirarix.libs.ads.core.domain.events.RtbBidRequestEvent

class RealTimeBiddingLogger(private val eventBus: EventBus) {
    fun logRtbLatency(event: RtbBidLatencyEvent) {
        eventBus.onNext(event)
    }

    fun logRtbRequest(event: RtbBidRequestEvent) {
        eventBus.onNext(event)
    }
}
