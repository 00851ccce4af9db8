/*
 * Contract for talking to an ad exchange: request a bid asynchronously, and send impression and
 * waterfall-win notifications that report only completion or error.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponse

import io.reactivex.Completable
import io.reactivex.Single

interface ExchangeService {
    fun requestBid(bidRequest: BidRequest): Single<GetBidResponse>
    fun notifyImpression(notificationRequest: NotificationRequest): Completable
    fun notifyWonOnTheWaterfall(notificationRequest: NotificationRequest): Completable
}
