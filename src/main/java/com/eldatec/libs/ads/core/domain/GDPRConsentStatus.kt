/*
 * Enumerates the GDPR consent states, including unknown and not applicable.
 */
package com.eldatec.libs.ads.core.domain

enum class GDPRConsentStatus {
  UNKNOWN,
  NOT_APPLICABLE,
  GRANTED,
  NOT_GRANTED
}
