/*
 * Exchange calls in domain terms. requestBid takes an AdType and answers one wrapper per call, and
 * the notifications post for an auction id.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.AdType
import io.reactivex.Completable
import io.reactivex.Single

interface ExchangeClient {
    fun requestBid(adType: AdType, trackingId: String, body: ExchangeAuctionBody): Single<ExchangeResponseWrapper>

    fun notifyImpression(auctionId: String, body: ExchangeNotificationBody): Completable

    fun notifyWonOnTheWaterfall(auctionId: String, body: ExchangeNotificationBody): Completable
}
