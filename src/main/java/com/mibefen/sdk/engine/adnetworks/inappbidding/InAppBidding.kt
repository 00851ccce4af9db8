package com.mibefen.sdk.engine.adnetworks.inappbidding

import com.mibefen.sdk.engine.AdSdk

/**
 * The in-app bidding an ad came through, which the publisher hands with it: the bidder's SDK and
 * the objects it bid with. Written from its callers.
 */
class InAppBidding(val adSdk: AdSdk, vararg interfaces: Any) {
    val interfaces: List<Any> = interfaces.toList()
}
