/*
 * Sends the events meant for the custom analytics instance up to C# as JSON. Delivery is gated by
 * a volatile enabled flag that C# switches on and off. forward serializes an
 * AnalyticsEventDeliveryPayload, keeping null fields, and calls upCall inside callbackGuard. Both
 * upCall and callbackGuard are internal vars that can be replaced; upCall defaults to the native
 * method.
 */
package com.beltatia.platform_unity.services.analytics

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

/**
 * Delivers the events that [CustomAnalyticsForwarder] routes to the custom analytics instance up to C# through
 * [upCall]. Events forwarded while disabled, or after the player quit, are dropped.
 */
internal object CustomAnalyticsUnityBridge {
    private const val TAG = "CustomAnalyticsBridge"

    /**
     * Starts false, so every forward before enable() is dropped with a warning.
     */
    @Volatile
    private var enabled: Boolean = false

    // the writer for the outbound delivery payload, keeping null fields
    private val eventWriter: Gson = GsonBuilder().serializeNulls().create()

    // the lifecycle guard for the delivery up-call
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    // the up-call that delivers the event JSON, the native up-call by default
    @Volatile
    internal var upCall: (String) -> Unit = { nativeOnCustomAnalyticsEvent(it) }

    // the native up-call to the managed C# receiver
    private external fun nativeOnCustomAnalyticsEvent(eventJson: String)

    /** Drops custom-instance events, idempotent. */
    @JvmStatic
    fun disable() {
        // drops custom-instance events
        enabled = false
    }

    /** Forwarded custom-instance events deliver to the receiver, idempotent. */
    @JvmStatic
    fun enable() {
        // enables custom-instance events
        enabled = true
    }

    /** Forwards one event to the receiver or drops it. */
    internal fun forward(eventId: String, parameters: Map<String, String>, oneTime: Boolean) {
        // Checked before serializing, so a disabled forward does no JSON work.
        if (!enabled) {
            Log.w(TAG, "An event for the custom analytics instance arrived with no C# receiver; dropping \"$eventId\".")
            return
        }
        val delivery = AnalyticsEventDeliveryPayload(eventId, parameters, oneTime)
        val deliveryJson = eventWriter.toJson(delivery)
        // upCall is read when each forward runs, so a replacement assigned to the field applies
        // from the next event on.
        val delivered = callbackGuard.runIfEngineAlive { upCall(deliveryJson) }
        // post-quit forward, logs diagnostic
        if (!delivered) {
            Log.d(TAG, "An event for the custom analytics instance arrived after the player quit; dropping it.")
        }
    }
}
