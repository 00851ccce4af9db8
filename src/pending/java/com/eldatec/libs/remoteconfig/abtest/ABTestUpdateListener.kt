/*
 * Reacts to the outcome of each remote config update for the A/B test manager and tells
 * ABTestListener whether the tests were handled. A finished update clears retry mode, applies the
 * final test config to the shared state and saves it. It then sends one attribution event per
 * trackable test, recording sent events in SharedPreferences so the same name, version and group
 * is not sent twice. A failed update in retry mode forces another update until the retry budget
 * runs out, and then reports failure.
 */
package com.eldatec.libs.remoteconfig.abtest

import android.content.Context
import android.content.SharedPreferences
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.core.Logger
import com.eldatec.libs.remoteconfig.RemoteConfig
import com.eldatec.libs.remoteconfig.UpdateListener

internal class ABTestUpdateListener constructor(
    private val context : Context,
    private val analyticsManager : AnalyticsManager,
    private val abTestListener : ABTestListener,
    private val remoteConfig: RemoteConfig,
    private val managerSharedState : ABTestManager.SharedState
) : UpdateListener {

    companion object {
        private const val PREFS_KEY = "com.eldatec.libs.abtest.ABTestManager.ABTestUpdateListener"

        private const val ANALYTICS_EVENT_NAME = "ABTestAttribution"
        private const val EXTRA_NAME_KEY = "name"
        private const val EXTRA_VERSION_KEY = "version"
        private const val EXTRA_GROUP_KEY = "group"

        private const val MAX_RETRY_COUNT = 3
    }

    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)
    /**
     * This count is not restored after a success, so it covers all retry-mode failures in this
     * listener's lifetime. The counter goes 3 to 2 and 1, which force updates, and then to 0,
     * which reports failure.
     */
    private var retryCount = MAX_RETRY_COUNT

    override fun onUpdateStarted() {
        /* ignored */
    }

    override fun onUpdateFinished() {
        managerSharedState.isRetryModeEnabled = false

        val config: ABTestConfig? =
            if (remoteConfig.hasDefaultValue("TFGABTests")) {
                remoteConfig.getData("TFGABTests") as ABTestConfig?
            } else {
                null
            }

        // A missing default or a config without tests still counts as handled.
        if(config==null || !config.hasTests()) {
            Logger.log(this, "No tests to handle")
            abTestListener.onTestsHandled(true)
        }
        else {
            managerSharedState.testState.handleFinalConfig(config)
            ABTestState.save(context, managerSharedState.testState)

            config.tests
                .filter { it.isTrackable }
                .forEach {
                    val params = HashMap<String, String>()
                    params[EXTRA_NAME_KEY] = it.name
                    params[EXTRA_VERSION_KEY] = it.version.toString()
                    params[EXTRA_GROUP_KEY] = it.group

                    // The dedup key is the event name plus the params as JSON, so a changed
                    // version or group sends a fresh event.
                    if (!eventAlreadySent(ANALYTICS_EVENT_NAME, params)) {
                        analyticsManager.sendEvent(ANALYTICS_EVENT_NAME, params)
                        recordEventSent(ANALYTICS_EVENT_NAME, params)
                    }
                }

            abTestListener.onTestsHandled(true)
        }
    }

    override fun onUpdateFailed() {
        // Failures outside retry mode are ignored and do not notify the listener.
        if (managerSharedState.isRetryModeEnabled) {
            retryCount--

            if(retryCount <= 0) {
                managerSharedState.isRetryModeEnabled = false
                abTestListener.onTestsHandled(false)
            }
            else {
                remoteConfig.forceUpdate()
            }

        }
    }

    override fun onUpdateUnnecessary() {
        // without any changes, data is correct
        abTestListener.onTestsHandled(true)
    }

    private fun getSerializedEvent(name: String, params: Map<String, String>): String {
        return name + ABTestManager.GSON.toJson(params)
    }

    private fun recordEventSent(name: String, params: Map<String, String>) {
        val serializedEvent = getSerializedEvent(name, params)

        val editor = sharedPrefs.edit()
        editor.putBoolean(serializedEvent, true)
        editor.apply()
    }

    private fun eventAlreadySent(name: String, params: Map<String, String>): Boolean {
        val serializedEvent = getSerializedEvent(name, params)

        return sharedPrefs.getBoolean(serializedEvent, false)
    }
}
