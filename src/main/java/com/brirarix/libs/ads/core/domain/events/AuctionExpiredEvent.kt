/*
 * Domain event that carries a single Auction and has no analytics mapping.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.auctions.Auction
import com.eldatec.libs.ads.core.domain.events.DomainEvent

data class AuctionExpiredEvent(val auction: Auction) : DomainEvent
