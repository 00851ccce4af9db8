/*
 * Gives a request's timeout in milliseconds. The when must list every subtype, so a new request
 * kind will not compile until it gets a branch here.
 */
@file:JvmName("AdnAdRequestKt")

package io.adn.sdk.publisher

internal fun AdnAdRequest.getTimeoutMs(): Long = when (this) {
  is AdnAdRequest.AdBidFetchRequest -> timeout.durationMs
  is AdnAdRequest.AdBidRequest -> timeout.durationMs
}
