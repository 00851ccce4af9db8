package com.mibefen.sdk.engine.adformat

/**
 * How an ad's creative is delivered. Written from its callers.
 */
enum class AdDataType {
    UNKNOWN,
    JSON,
    VAST,
    MRAID,
}
