/*
 * Tags each log entry with the flow, service or error it concerns. WildlifeLogging reads the
 * LogType from the payload key "type" and sends the constant's name, such as BID_EXPIRED, to
 * analytics. It falls back to UNKNOWN when that key is absent or holds no LogType.
 */
package com.eldatec.libs.ads.core.infrastructure.log

enum class LogType(type: String) {
    // Flows
    BID_EXPIRED("bid_expired"),
    CADS("cads"),
    DISPLAY("display"),
    EXCHANGE("exchange"),
    AUCTION("auction"),
    SETUP("setup"),
    CACHE("cache"),
    INITIALIZATION("initialization"),
    POLICY("policy"),
    ANALYTICS("analytics"),

    // Services
    DEVICE_INFO_SERVICE("deviceInfoService"),
    AD_NET("adNet"),
    ONE_TIME_AD("oneTimeAd"),

    // Other
    GAME("game"),
    CONTROLLER("controller"),

    // Errors
    CACHE_ERROR("cache_error"),
    CADS_ERROR("cads_error"),
    DEVICE_ERROR("device_error"),
    DISPLAY_ERROR("display_error"),
    EXCHANGE_ERROR("exchange_error"),
    AUCTION_ERROR("auction_error"),
    INITIALIZE_ERROR("initialize_error"),
    UNHANDLED_ERROR("unhandled_error"),
    ANALYTICS_ERROR("analytics_error"),

    //DEFAULT
    UNKNOWN("unknown")
}
