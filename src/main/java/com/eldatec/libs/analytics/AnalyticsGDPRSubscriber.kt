package com.eldatec.libs.analytics

import com.eldatec.libs.gdpr.GDPRHelper
import com.eldatec.libs.gdpr.OnShouldAskForConsentListener

/**
 * Sends a consent event to analytics when GDPR consent is granted.
 */
object AnalyticsGDPRSubscriber {
  /** The listener of the manager subscribed last. */
  private var subscribed: OnShouldAskForConsentListener? = null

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
    // A manager initialized again replaces the one before it, whose listener goes, so a grant is sent once.
    gdprHelper.removeListener(subscribed)
    subscribed = listener
    gdprHelper.addListener(listener)
  }
}
