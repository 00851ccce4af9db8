/*
 * Holds a URL string and an integer port as read-only properties, set once at construction and not
 * checked.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

class ExchangeClientConfig(
    val url: String,
    val port: Int
)
