/*
 * Consent-change callback; the infix setGDPRConsentStatus simply forwards to onGDPRConsentChanged.
 */
package com.eldatec.libs.ads.core.domain

interface GDPRListener {
  fun onGDPRConsentChanged(newConsent: GDPRConsentStatus)

  infix fun setGDPRConsentStatus(newConsent: GDPRConsentStatus) {
    this.onGDPRConsentChanged(newConsent)
  }
}
