/*
 * The four states of the user's GDPR consent, including unset.
 */
package com.brirarix.ads

enum class GDPRConsent {
    NOT_SET,
    NOT_APPLICABLE,
    GRANTED,
    NOT_GRANTED
}
