package com.eldatec.libs.analytics

import com.eldatec.libs.gdpr.GDPRHelper
import com.eldatec.libs.gdpr.OnShouldAskForConsentListener

/**
 * Sends a consent event to analytics when GDPR consent is granted.
 */
object AnalyticsGDPRSubscriber {
  private fun sendGDPRGrantedEvent(analytics: AnalyticsManager) {
    val parameters = mapOf("type" to "AdvertisingIDForTargetedAds")
    analytics.sendEvent("UserDataConsent", parameters)
  }

  @JvmStatic
  fun subscribe(analytics: AnalyticsManager, gdprHelper: GDPRHelper) {
    val listener = object : OnShouldAskForConsentListener {
      override fun gdprConsentStatusUpdated(
        consentStatus: GDPRHelper.ConsentStatus
      ) {
        // Only Granted sends the event, and it is sent again on every Granted update.
        when (consentStatus) {
          GDPRHelper.ConsentStatus.Granted ->
            sendGDPRGrantedEvent(analytics)
          else -> {}
        }
      }
      override fun shouldAskForConsentUpdated(shouldAsk: Boolean) {

      }
    }
    // The listener is never removed, so it lasts as long as gdprHelper keeps it.
    gdprHelper.addListener(listener)
  }
}
