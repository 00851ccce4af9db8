/*
 * Exposes analytics operations as static JVM entry points for the Unity engine and relays events
 * that Analytics delivers back up to C#. Every entry point first resolves the current Analytics
 * through WildlifePlatformUnityBridge and returns with no effect when none exists. JSON arguments
 * are parsed by GsonBridgingSerializer into payload classes before being handed on. Event relay
 * depends on two pieces of shared state: the listener kept in
 * WildlifePlatformUnityBridge.managedLoggers and the eventDeliveryEnabled flag, which
 * ManagedLoggerBridge checks on every event. enableEventDeliveryCallback installs the listener
 * once, disableEventDeliveryCallback clears the flag and detaches the listener, and dispose only
 * clears the flag.
 */
package com.beltatia.platform_unity.services.analytics

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.analytics.AnalyticsEventListener
import com.beltatia.platform.services.analytics.AnalyticsBlocklists
import com.beltatia.platform.services.analytics.AnalyticsManager
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

/**
 * JNI surface for [Analytics]. Exports the static JNI calls and pushes deliveries to the managed C# logger via
 * [nativeOnEventDelivered]. Resolves [Analytics] per call through [WildlifePlatformUnityBridge], raw payloads ride
 * [GsonBridgingSerializer] for transport, a null handle drops the call silently. [applyBlocklist] passes a null
 * argument on as a null blocklist. [sendEvent] requires a non-null payload, drops null with a warning.
 * [setIdentifier] coerces a null argument to the empty string. [triggerAllEventsUpload] has no idempotence guard,
 * every call forces an upload.
 */
internal object AnalyticsUnityBridge {
    private const val TAG = "AnalyticsUnityBridge"

    // the managed-logger listener, stored on WildlifePlatformUnityBridge
    private var managedBridge: ManagedLoggerBridge?
        get() = WildlifePlatformUnityBridge.managedLoggers
        set(value) { WildlifePlatformUnityBridge.managedLoggers = value }

    /**
     * Written by the JNI entry points and read inside listener callbacks, so it is volatile to
     * make each write visible across threads; it only gates delivery and never attaches or
     * detaches the listener.
     */
    @Volatile
    private var eventDeliveryEnabled: Boolean = false

    // the raw-payload wire for transport
    private val serializer = GsonBridgingSerializer()

    // the writer for the outbound delivery payload
    private val deliveryWriter: Gson = GsonBuilder().serializeNulls().create()

    // the lifecycle guard for the delivery up-call
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    // the native up-call to the managed C# logger
    private external fun nativeOnEventDelivered(deliveryJson: String)

    /** Returns the initialized [Analytics], else null. */
    internal fun getAnalytics(): Analytics? = WildlifePlatformUnityBridge.platform?.analytics

    /** Returns the installed analytics manager when it is not the default [AnalyticsManager], else null. */
    internal fun externalAnalyticsManager(): IAnalyticsManager? {
        val instance = AnalyticsWrapper.instance
        // Uses identity (===), not equals, so callers get a non-null manager only when something
        // other than the AnalyticsManager.instance object is installed.
        return if (instance == null || instance === AnalyticsManager.instance) null else instance
    }

    /** Replaces the allow/drop blocklist with the passed sets; a null argument clears the blocklist. */
    @JvmStatic
    fun applyBlocklist(blocklistJson: String?) {
        val analytics = getAnalytics() ?: return
        // A null argument clears the blocklist, while unparseable JSON below leaves the existing
        // blocklist untouched.
        if (blocklistJson == null) {
            // cleared gate
            AnalyticsBlocklists.apply(analytics, null)
            return
        }
        val payload = serializer.deserialize(blocklistJson, AnalyticsBlocklistPayload::class.java)
        if (payload == null) {
            Log.w(TAG, "Failed to parse the Analytics blocklist JSON; it keeps the current gate.")
            return
        }
        // installed gate
        AnalyticsBlocklists.apply(analytics, payload.toBlocklist())
    }

    /** Removes the delivery up-call; the interface drops after. */
    @JvmStatic
    fun disableEventDeliveryCallback() {
        // The flag is cleared before any other check, so deliveries stop even when no listener was
        // stored or Analytics cannot be resolved.
        eventDeliveryEnabled = false
        val bridge = managedBridge ?: return
        // clears the delivery slot
        managedBridge = null
        // The slot is already emptied at this point; if Analytics is unavailable the old listener
        // stays attached, but the cleared flag makes it drop every event.
        val analytics = getAnalytics() ?: return
        // detaches the listener
        analytics.removeListener(bridge)
    }

    /** Teardown hook; disables the up-call. */
    @JvmStatic
    fun dispose() {
        // disables the up-call
        eventDeliveryEnabled = false
    }

    /** Registers the up-call; idempotent, a second call leaves the installed listener. */
    @JvmStatic
    fun enableEventDeliveryCallback() {
        // enables the up-call
        eventDeliveryEnabled = true
        // The flag is set before Analytics is resolved, so with no Analytics a listener stored
        // earlier resumes delivering, but no new listener is installed.
        val analytics = getAnalytics() ?: return
        // already subscribed, ignores the second call
        if (managedBridge != null) return
        // the installed listener
        val bridge = ManagedLoggerBridge()
        // stored slot
        managedBridge = bridge
        // attaches, receives events
        analytics.addListener(bridge)
    }

    /** Sends an event parsed from JSON to [Analytics]. */
    @JvmStatic
    fun sendEvent(eventJson: String?) {
        // Analytics is checked first, so a null payload with no Analytics returns without the
        // warning.
        val analytics = getAnalytics() ?: return
        if (eventJson == null) {
            Log.w(TAG, "sendEvent received a null payload; it drops the event.")
            return
        }
        // eventId, parameters and oneTime are passed to Analytics.sendEvent unchanged.
        val payload = serializer.deserialize(eventJson, AnalyticsEventPayload::class.java)
        if (payload == null) {
            Log.w(TAG, "Failed to parse the Analytics event JSON; it drops the event.")
            return
        }
        // dispatch into the engine
        analytics.sendEvent(payload.eventId, payload.parameters, payload.oneTime)
    }

    /** Sets an identifier on [Analytics]. */
    @JvmStatic
    fun setIdentifier(key: String?, value: String?) {
        // For example, setIdentifier(null, "abc") reaches Analytics as ("", "abc").
        val analytics = getAnalytics() ?: return
        // engine key API
        analytics.setIdentifier(key ?: "", value ?: "")
    }

    /** Force-triggers an upload of all queued events. */
    @JvmStatic
    fun triggerAllEventsUpload() {
        // Each call requests a new upload, so two calls produce two requests.
        val analytics = getAnalytics() ?: return
        analytics.triggerAllEventsUpload()
    }

    /** Analytics listener that pushes the delivered event back to the managed logger. */
    class ManagedLoggerBridge : AnalyticsEventListener {
        /**
         * The flag is read on every event, so toggling it takes effect at once without
         * re-registering the listener.
         */
        override fun onEvent(eventId: String, parameters: Map<String, String>, oneTime: Boolean) {
            // drops deliveries while disabled
            if (!eventDeliveryEnabled) return
            // delivery payload
            val deliveryPayload = AnalyticsEventDeliveryPayload(eventId, parameters, oneTime)
            // serializeNulls keeps null fields in the JSON as explicit nulls instead of leaving
            // them out.
            val deliveryJson = deliveryWriter.toJson(deliveryPayload)
            // The guard returns false when it did not run the block, and the check below treats
            // that as the player having quit.
            val delivered = callbackGuard.runIfEngineAlive { nativeOnEventDelivered(deliveryJson) }
            // post-quit delivery, logs diagnostic
            if (!delivered) {
                Log.d(TAG, "An event delivery arrived after the player quit; dropping the up-call.")
            }
        }
    }
}
