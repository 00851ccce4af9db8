/*
 * Carries one auction bid as an immutable value: auction and bid ids, waterfall position, ad and
 * renderer types, provider, payloads and time to live.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.RendererType

/**
 * No field is validated here, and ttlInMillis stays a String, so callers must parse it themselves.
 */
data class BidResponse(val auctionId: String,
                       val waterfallPosition: Int,
                       val adType: AdType,
                       val payload: String,
                       val mediaType: String,
                       val providerId: String,
                       val impressionPayload: String,
                       val ttlInMillis: String,
                       val rendererType: RendererType,
                       val bidId: String)
