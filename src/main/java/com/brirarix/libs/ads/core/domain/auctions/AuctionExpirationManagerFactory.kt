package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import io.reactivex.Scheduler

/**
 * Makes the expiration manager of each auction run, on the scheduler and clock it was given.
 */
class AuctionExpirationManagerFactory(
    private val scheduler: Scheduler,
    private val timer: Timer
) {
    internal fun create(auction: Auction, eventBus: EventBus): AuctionExpirationManager =
        AuctionExpirationManager(auction, eventBus, scheduler, timer)
}
