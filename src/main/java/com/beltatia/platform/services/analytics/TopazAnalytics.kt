/*
 * Adapts the static TopazClient to the manager's provider interface: event, identifier, screen and
 * upload calls are passed straight through, and only the session calls hold logic. The constructor
 * values are stored only to hand to TopazClient.init the first time a session starts; later starts
 * just reopen the client. Once initialized, the client builds session headers by calling back into
 * the manager, so the manager and this provider depend on each other at run time.
 */
package com.beltatia.platform.services.analytics

import android.content.Context
import com.beltatia.platform.services.analytics.topaz.AnalyticsTelemetry
import com.localytics.android.SupportedPlatforms
import com.beltatia.platform.services.analytics.topaz.TopazClient
import com.beltatia.platform.services.analytics.topaz.TopazIdentification

/**
 * Builds the Topaz header, manages the session lifecycle... It basically
 * wraps the TopazClient behavior and adapts it to
 * our platform and manager.
 * */
internal class TopazAnalytics(
    private val singleActivity: Boolean,
    internal val platform: SupportedPlatforms,
    private val runningOnDebugMode: Boolean,
    private val topazAppId: String,
    private val isReinstall: Boolean,
    private val sessionCloseListener: OnSessionCloseListener,
    private val topazIdentification: TopazIdentification,
    private val analyticsTelemetry: AnalyticsTelemetry? = null,
) : AnalyticsProvider {
    /**
     * Used to send a custom event to Topaz.
     * @param eventName name the kind of the custom event
     * */
    override fun sendEvent(eventName: String) {
        // The four overloads map one to one onto TopazClient.tagEvent, so params, dimensions and
        // value pass through unchanged.
        TopazClient.tagEvent(eventName)
    }

    override fun sendEvent(eventName: String, params: Map<String, String>) {
        TopazClient.tagEvent(eventName, params)
    }

    override fun sendEvent(eventName: String, params: Map<String, String>, dimensions: List<String>) {
        TopazClient.tagEvent(eventName, params, dimensions)
    }

    override fun sendEvent(
        eventName: String,
        params: Map<String, String>,
        dimensions: List<String>,
        value: Long
    ) {
        TopazClient.tagEvent(eventName, params, dimensions, value)
    }

    /**
     * Used to set the value of an identifier sent to Topaz.
     * @param key name of the identifier
     * @param value value of the identifier.
     * */
    override fun setValueForIdentifier(key: String, value: String) {
        TopazClient.setValueForIdentifier(key, value)
    }

    /**
     * The session tracking in the AnalyticsManager was created thinking like a game,
     * that always starts open and has no state. It leaves us a strange way to manage
     * the session. So for this provider, we have two cases: the first one is reopening
     * an already initialized client. The second is initializing the client for the first time.
     * */
    override fun startSession(context: Context) {
        // The check asks the client rather than a local flag, so if the client was already
        // initialized elsewhere, the constructor values here are never used.
        if (TopazClient.isInitialized()) {
            TopazClient.open()
        } else {
            TopazClient.init(
                context,
                singleActivity,
                platform,
                runningOnDebugMode,
                topazAppId,
                isReinstall,
                sessionCloseListener,
                topazIdentification,
                analyticsTelemetry,
            )
            // This is registered once, on first init, and the lambda asks the manager for a fresh
            // header each time it runs rather than capturing one now.
            TopazClient.setSessionHeaderCreator { AnalyticsManager.getInstance().createHeader() }
        }
    }

    override fun endSession(context: Context) {
        TopazClient.close()
    }

    /**
     * Forwards screen tracking to Topaz.
     * */
    override fun trackScreen(screenName: String) {
        TopazClient.tagScreen(screenName)
    }

    /**
     * Forwards the instance update to TopazClient.
     * */
    override fun updateInstance() {
        TopazClient.updateInstance()
    }

    /**
     * Triggers immediate upload of all buffered Topaz events.
     */
    fun triggerAllEventsUpload() {
        // Unlike the other methods, this one is a plain member, so it can only be reached by
        // callers holding a TopazAnalytics rather than the provider interface.
        TopazClient.triggerAllEventsUpload()
    }
}
