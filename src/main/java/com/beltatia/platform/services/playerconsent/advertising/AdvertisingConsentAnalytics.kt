package com.beltatia.platform.services.playerconsent.advertising

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.playerconsent.AdvertisingConsentSnapshot
import com.beltatia.platform.services.playerconsent.PlayerConsentLog

/**
 * Sends the service's analytics events through the platform's [Analytics] service.
 *
 * Event ids are hardcoded.
 *
 * Sends never throw: a failing send is logged and dropped.
 */
internal class AdvertisingConsentAnalytics(private val analytics: Analytics) {

    /**
     * Sends the diagnostic for AppLovin's ATP id missing from the consent.
     *
     * Parameters:
     * - [acString]: the additional consent string as reported.
     * - fixed `atpId`: AppLovin's ATP id, `1301`.
     */
    fun sendAppLovinAtpMissing(acString: String) {
        // The parameter map holds only strings, so the id is sent as the text "1301".
        send(APPLOVIN_ATP_MISSING_EVENT, mapOf("acString" to acString, "atpId" to "1301"))
    }

    /**
     * Sends the 'CMP flow settled' event, paired with [sendFlowStarted]. Carries the settled
     * [AdvertisingConsentSnapshot]'s outcome, duration, trace and GDPR applicability, never its
     * consent strings. `errorCode` is the snapshot's error code when there is one, empty otherwise.
     */
    fun sendFlowSettled(snapshot: AdvertisingConsentSnapshot) {
        // An empty trace is sent as an empty string. Entries are joined with ';' and are not
        // escaped.
        send(FLOW_SETTLED_EVENT, mapOf(
            "outcome" to AdvertisingConsentWire.outcomeName(snapshot.outcome),
            "durationMs" to snapshot.durationMillis.toString(),
            "trace" to snapshot.trace.joinToString(";"),
            "gdprApplies" to when (snapshot.gdprApplies) {
                // Kotlin's toString would give lower-case "true"/"false"; the event uses these
                // capitalised values instead. A null value becomes "Unknown", so the key is always
                // present.
                true -> "True"
                false -> "False"
                null -> "Unknown"
            },
            "errorCode" to (snapshot.error?.code ?: "")
        ))
    }

    /**
     * Sends the 'CMP flow started' event, paired with [sendFlowSettled]. Carries no parameters.
     */
    fun sendFlowStarted() {
        // Sends null rather than an empty map.
        send(FLOW_STARTED_EVENT, null)
    }

    /**
     * Sends the diagnostic fired when showing the CMP form is retried. [retryCount] is the number
     * of this retry.
     */
    fun sendFormShowRetried(retryCount: Int) {
        send(FORM_SHOW_RETRIED_EVENT, mapOf("retryCount" to retryCount.toString()))
    }

    private fun send(eventId: String, parameters: Map<String, String>?) {
        // Only Exception is caught, so an Error thrown by the analytics service still reaches the
        // caller.
        try {
            analytics.sendEvent(eventId, parameters, false)
        } catch (exception: Exception) {
            PlayerConsentLog.e("Analytics failed to send the $eventId event.", exception)
        }
    }

    private companion object {

        const val APPLOVIN_ATP_MISSING_EVENT = "PlayerConsent:CmpAppLovinAtpMissing"

        const val FORM_SHOW_RETRIED_EVENT = "PlayerConsent:CmpFormShowRetried"

        const val FLOW_STARTED_EVENT = "PlayerConsent:CmpFlowStarted"

        const val FLOW_SETTLED_EVENT = "PlayerConsent:CmpFlowSettled"
    }
}
