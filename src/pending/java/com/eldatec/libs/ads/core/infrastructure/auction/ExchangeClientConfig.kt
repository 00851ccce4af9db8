/*
 * Holds the host and port used to open the gRPC exchange channel.
 */
package com.eldatec.libs.ads.core.infrastructure.auction

class ExchangeClientConfig (
    val url: String,
    val port: Int
)
