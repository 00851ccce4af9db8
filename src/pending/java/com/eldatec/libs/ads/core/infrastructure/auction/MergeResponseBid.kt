/*
 * Carries one bid's identifiers, impression payload, keywords string and typed payload.
 */
package com.eldatec.libs.ads.core.infrastructure.auction

@SuppressWarnings("Detekt.UnusedPrivateMember")
class MergeResponseBid(
    val id: String,
    val providerId: String,
    val impressionPayload: String,
    val keywords: String,
    val payload: MergeResponsePayload
)
