/*
 * Exposes the current GDPR consent status and accepts GDPRListener subscriptions.
 */
package com.eldatec.libs.ads.core.domain

interface GDPRManager {
  fun getGDPRConsentStatus(): GDPRConsentStatus

  fun suscribe(listener: GDPRListener)
}
