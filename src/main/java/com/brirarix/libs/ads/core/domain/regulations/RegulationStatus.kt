/*
 * Conversion helpers: a Boolean becomes 1 or 0 for analytics, and the public SDK GDPR consent maps
 * one-to-one onto the internal enum.
 */
package com.brirarix.libs.ads.core.domain.regulations

import com.brirarix.ads.GDPRConsent

internal fun Boolean.toInt(): Int {
    return if (this) {
        1
    } else {
        0
    }
}

// Maps the public SDK consent value to the internal domain consent value
internal fun GDPRConsent.toInternal() = when (this) {
    // NOT_SET is the only value whose name changes, becoming UNKNOWN.
    GDPRConsent.NOT_SET -> com.brirarix.libs.ads.core.domain.regulations.GDPRConsent.UNKNOWN
    GDPRConsent.NOT_APPLICABLE -> com.brirarix.libs.ads.core.domain.regulations.GDPRConsent.NOT_APPLICABLE
    GDPRConsent.GRANTED -> com.brirarix.libs.ads.core.domain.regulations.GDPRConsent.GRANTED
    GDPRConsent.NOT_GRANTED -> com.brirarix.libs.ads.core.domain.regulations.GDPRConsent.NOT_GRANTED
}
