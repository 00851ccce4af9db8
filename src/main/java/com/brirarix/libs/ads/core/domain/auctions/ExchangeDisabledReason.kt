package com.brirarix.libs.ads.core.domain.auctions

/**
 * Why an auction routine skipped the exchange; [reason] is the value tracked.
 */
enum class ExchangeDisabledReason(val reason: String) {
    ALREADY_CACHED("already_cached")
}
