/*
 * Routes analytics calls either to a wrapped native client or up to the custom analytics instance
 * in C#, and this choice is fixed at construction. When sendsEventsToNativeClient is true and a
 * native client exists, eventTarget is that client and the send methods delegate to it. Otherwise
 * eventTarget is null and they call CustomAnalyticsUnityBridge.forward. Every other call goes to
 * nativeClient only and does nothing when it is null.
 */
package com.beltatia.platform_unity.services.analytics

import android.util.Log
import com.beltatia.platform.services.analytics.AnalyticsHeaderModifier
import com.beltatia.platform.services.analytics.AnalyticsListener
import com.beltatia.platform.services.analytics.IAnalyticsManager

/**
 * [IAnalyticsManager] that sends events to the native client when it is the event target, otherwise to the custom
 * analytics instance through [CustomAnalyticsUnityBridge]. Listeners, screen tracking, uploads, instance updates and
 * the FIU always go to the native client. Header modifiers are ignored.
 */
class CustomAnalyticsForwarder(
    nativeClient: IAnalyticsManager? = null,
    sendsEventsToNativeClient: Boolean = false,
) : IAnalyticsManager {
    /** The native analytics client this forwarder wraps. */
    val nativeClient: IAnalyticsManager?

    // The event target; null means the custom instance receives the call.
    private val eventTarget: IAnalyticsManager?

    init {
        // Unwraps a nested forwarder so its native client is held directly.
        this.nativeClient = nativeClient.let { current ->
            ((current as? CustomAnalyticsForwarder)?.nativeClient) ?: current
        }
        // Because every forwarder unwraps in init, nativeClient is never itself a forwarder, so
        // one level of unwrapping is enough. If the flag is true but nativeClient is null,
        // eventTarget is null as well and events fall through to the custom bridge.
        this.eventTarget =
            if (sendsEventsToNativeClient) this.nativeClient else null

        if (sendsEventsToNativeClient && this.nativeClient == null) {
            Log.d(TAG, "No native analytics client was installed before the build; native events go up to the custom analytics instance.")
        }
    }

    /**
     * With no native client this yields the empty string.
     */
    override fun getFIU(): String = this.nativeClient?.getFIU() ?: ""

    // Debug mode is always off for the forwarder.
    override fun isDebug(): Boolean = false

    override fun addHeaderModifier(modifier: AnalyticsHeaderModifier) {
        // Ignored; header modifiers are not forwarded.
    }

    override fun addHeaderModifier(key: String?, value: String) {
        // Ignored; header modifiers are not forwarded.
    }

    /**
     * With no native client the listener is never registered, so it receives nothing.
     */
    override fun addListener(listener: AnalyticsListener) {
        this.nativeClient?.addListener(listener)
    }

    override fun removeListener(listener: AnalyticsListener) {
        this.nativeClient?.removeListener(listener)
    }

    override fun sendEvent(name: String) {
        // When eventTarget is non-null its sendEvent returns Unit, which is non-null, so the elvis
        // branch runs only when eventTarget is null.
        this.eventTarget?.sendEvent(name) ?: CustomAnalyticsUnityBridge.forward(name, emptyMap(), false)
    }

    override fun sendEvent(name: String, params: Map<String, String>) {
        this.eventTarget?.sendEvent(name, params) ?: CustomAnalyticsUnityBridge.forward(name, params, false)
    }

    override fun sendEventOnce(name: String, params: Map<String, String>): Boolean {
        // On the native route, the client's own once-only result is returned to the caller.
        this.eventTarget?.let { return it.sendEventOnce(name, params) }
        // The forward is unconditional and always reports true.
        CustomAnalyticsUnityBridge.forward(name, params, true)
        return true
    }

    override fun trackScreen(screenName: String) {
        // Screen tracking never reaches the custom instance, even when events do.
        this.nativeClient?.trackScreen(screenName)
    }

    override fun triggerAllEventsUpload() {
        this.nativeClient?.triggerAllEventsUpload()
    }

    override fun updateInstance() {
        this.nativeClient?.updateInstance()
    }

    private companion object {
        const val TAG = "CustomAnalyticsForwarder"
    }
}
