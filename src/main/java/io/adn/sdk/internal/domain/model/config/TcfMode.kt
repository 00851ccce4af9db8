package io.adn.sdk.internal.domain.model.config

/**
 * How TCF consent is handled; key is the number publishers pass as "tcf_mode". Enabled reads
 * the CMP strings, the other two force the GDPR flag on or off.
 */
enum class TcfMode(val key: Int) {
    Enabled(0),
    ForceGdprOn(1),
    ForceGdprOff(2),
}
