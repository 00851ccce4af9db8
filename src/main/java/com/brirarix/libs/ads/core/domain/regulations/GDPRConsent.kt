/*
 * The user's GDPR consent: unknown, not applicable, granted or not granted.
 */
package com.brirarix.libs.ads.core.domain.regulations

enum class GDPRConsent {
    UNKNOWN,
    NOT_APPLICABLE,
    GRANTED,
    NOT_GRANTED
}
