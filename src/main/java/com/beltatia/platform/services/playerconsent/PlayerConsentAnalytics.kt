/*
 * Sends player-consent analytics events, logging and swallowing any exception thrown by the
 * analytics call so it never reaches the caller.
 */
package com.beltatia.platform.services.playerconsent

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.playerconsent.DataCollectionConsentStatus

internal class PlayerConsentAnalytics(private val analytics: Analytics) {
    fun sendNotApplicableConsentChanged() = send(NOT_APPLICABLE_CONSENT_CHANGED_EVENT, null)

    fun sendUserDataConsent(status: Int) {
        // Only a granted status sends an event; any other value sends nothing.
        if (status != DataCollectionConsentStatus.GRANTED.value) return
        send(USER_DATA_CONSENT_EVENT, mapOf(TYPE_KEY to ADVERTISING_ID_FOR_TARGETED_ADS))
    }

    private fun send(eventId: String, parameters: Map<String, String>?) {
        try {
            // The third argument is false for every event sent from this class.
            analytics.sendEvent(eventId, parameters, false)
        } catch (e: Exception) {
            PlayerConsentLog.e("Analytics failed to send the $eventId event.", e)
        }
    }

    private companion object {
        const val USER_DATA_CONSENT_EVENT = "UserDataConsent"
        const val NOT_APPLICABLE_CONSENT_CHANGED_EVENT = "NotApplicableConsentChanged"
        const val TYPE_KEY = "type"
        const val ADVERTISING_ID_FOR_TARGETED_ADS = "AdvertisingIDForTargetedAds"
    }
}
