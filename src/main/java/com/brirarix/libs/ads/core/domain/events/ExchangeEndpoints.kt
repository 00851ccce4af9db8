package com.brirarix.libs.ads.core.domain.events

/**
 * Each endpoint string is the same as its constant's name.
 */
enum class ExchangeEndpoints(val endpoint: String) {
    merge("merge"),
    config("config"),
    impression("impression")
}
