package com.brirarix.libs.ads.core.domain.configuration

/**
 * The configs shown here default to INVALID when no test mode is given.
 */
enum class AdsProviderTestMode(testMode: String) {

    FILL("fill"),
    TIMEOUT("timeout"),
    NO_FILL("noFill"),
    INVALID("invalid")
}
