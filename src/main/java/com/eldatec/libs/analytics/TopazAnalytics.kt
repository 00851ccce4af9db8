package com.eldatec.libs.analytics

import android.app.Activity
import com.localytics.android.LocalyticsSession
import com.localytics.android.SupportedPlatforms

/**
 * The Topaz provider: sessions, events and the header's identifiers go to a Localytics session,
 * which reports to the upload endpoint of [platform].
 */
class TopazAnalytics(platform: SupportedPlatforms) : AnalyticsProvider {

    private val session = LocalyticsSession(platform)

    override fun startSession(activity: Activity) = session.open()

    override fun endSession(activity: Activity) = session.close()

    override fun sendEvent(eventName: String) = session.tagEvent(eventName, emptyMap())

    override fun sendEvent(eventName: String, params: Map<String, String>) = session.tagEvent(eventName, params)

    // Dimensions and value are not reported.
    override fun sendEvent(eventName: String, params: Map<String, String>, dimensions: List<String>) =
        sendEvent(eventName, params)

    override fun sendEvent(eventName: String, params: Map<String, String>, dimensions: List<String>, value: Long) =
        sendEvent(eventName, params)

    override fun setValueForIdentifier(key: String, value: String) = session.setCustomerData(key, value)

    override fun trackScreen(screenName: String) = session.tagScreen(screenName)
}
