package com.mibefen.sdk.adapter

/** What an ad network's own adapter tells the SDK of itself, once registered with it. Written from its callers. */
interface AdQualityAdNetworkProtocol {
    val adNetworkVersion: String
}
