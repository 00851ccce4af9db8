package io.adn.sdk.internal.domain.model.metrics

/** Kinds of network connection; value is the name sent in bid tokens. */
enum class ConnectionType(val value: String) {
    WIFI("wifi"),
    Mobile2g("mobile_2g"),
    Mobile3g("mobile_3g"),
    Mobile4g("mobile_4g"),
    Mobile5g("mobile_5g"),
    MobileUnknown("mobile_unknown"),
    Ethernet("ethernet"),
    Unknown("unknown"),
}
