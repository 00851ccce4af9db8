/*
 * Forwards analytics calls to Flurry, deferring SDK setup and session start until the GDPR helper
 * reports consent resolved. startSession registers a callback that builds the agent once via init
 * and then starts a session. Every other call goes straight to FlurryAgent through tryAction,
 * which logs and swallows exceptions.
 */
package com.eldatec.libs.analytics

import android.app.Activity
import com.flurry.android.FlurryAgent
import com.eldatec.libs.core.Logger
import com.eldatec.libs.gdpr.GDPRHelper
import com.eldatec.libs.gdpr.OnConsentResolvedCallback

class FlurryAnalytics(
        private val apiKey: String,
        private val gdprHelper: GDPRHelper
): AnalyticsProvider {

    /**
     * Set only inside the synchronized init, so repeated consent callbacks build the agent at most
     * once.
     */
    private var isInitialized = false

    @Synchronized
    internal fun init(activity: Activity) {
        if (!isInitialized) {
            FlurryAgent.Builder()
                    .withLogEnabled(AnalyticsManager.instance.isDebug)
                    .withCaptureUncaughtExceptions(false)
                    .build(activity, apiKey)
            isInitialized = true
        }
    }

    // Just wrapping this out and trying/catching everything on purpose.
    internal fun tryAction(action: () -> Unit) {
        try {
            action()
        } catch (exc: Exception) {
            // Only Exception subclasses are caught; Errors still propagate to the caller.
            Logger.warn(this, exc)
        }
    }

    override fun endSession(activity: Activity) {
        tryAction {
            FlurryAgent.onEndSession(activity)
        }
    }

    override fun sendEvent(eventName: String) {
        tryAction {
            FlurryAgent.logEvent(eventName)
        }
    }

    override fun sendEvent(eventName: String, params: Map<String, String>) {
        tryAction {
            FlurryAgent.logEvent(eventName, params)
        }
    }

    override fun sendEvent(eventName: String, params: Map<String, String>, dimensions: List<String>) {
        // Dimensions are not forwarded to Flurry.
        sendEvent(eventName, params)
    }

    override fun sendEvent(eventName: String, params: Map<String, String>, dimensions: List<String>, value: Long) {
        // Dimensions and value are not forwarded to Flurry.
        sendEvent(eventName, params)
    }

    override fun setValueForIdentifier(key: String, value: String) {
        // Intentionally a no-op.
    }

    override fun startSession(activity: Activity) {
        gdprHelper.addOnConsentResolvedCallback(object : OnConsentResolvedCallback {

            // The consent status is ignored: init and session start run whatever status is
            // reported.
            override fun onConsentResolved(consentStatus: GDPRHelper.ConsentStatus) {
                tryAction {
                    init(activity)
                    FlurryAgent.onStartSession(activity)
                }
            }
        })
    }

    override fun trackScreen(screenName: String) {
        // Screens are logged as plain events named after the screen, with no parameters.
        sendEvent(screenName)
    }
}
