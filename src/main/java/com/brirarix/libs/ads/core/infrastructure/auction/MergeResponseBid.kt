package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.RendererType
import com.eldatec.libs.ads.core.infrastructure.auction.MergeResponsePayload

/**
 * ttlInMillis is held as a String, so it must be parsed before any time comparison.
 */
class MergeResponseBid(
   val id: String,
   //Cannot be null nor any other type.
   val providerId: String,
   val impressionPayload: String,
   val keywords: String,
   val payload: MergeResponsePayload,
   //The time in ms this auction it will still be valid
   val ttlInMillis: String,
   //This value, tells the SDK which renderer to use. See [RendererType]
   val rendererType: RendererType,

   val bidId: String
)
