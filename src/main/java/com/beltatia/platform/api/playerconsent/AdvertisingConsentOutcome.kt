/*
 * Possible advertising consent results, from unknown through granted or denied to error.
 */
package com.beltatia.platform.api.playerconsent

enum class AdvertisingConsentOutcome {
  UNKNOWN,
  GRANTED,
  DENIED,
  NOT_APPLICABLE,
  UNAVAILABLE,
  ERROR,
}
