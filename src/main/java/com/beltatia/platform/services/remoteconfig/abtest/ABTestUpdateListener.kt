/*
 * Reacts to the results of remote config updates for A/B tests. On a finished update it joins the
 * final tests and saves the state. It then sends one ABTestAttribution event per trackable test,
 * with duplicates suppressed across runs through shared preferences, and reports any exposed SegXP
 * experiments. A failed update in retry mode forces another update until three attempts are used
 * up, then reports failure and leaves retry mode.
 */
package com.beltatia.platform.services.remoteconfig.abtest

import android.content.Context
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.remoteconfig.RemoteConfig
import com.beltatia.platform.services.remoteconfig.UpdateListener

class ABTestUpdateListener(
    private val context: Context,
    private val analyticsManager: IAnalyticsManager,
    private val abTestListener: ABTestListener,
    private val remoteConfig: RemoteConfig,
    private val managerSharedState: ABTestManager.SharedState
) : UpdateListener {
    private val sharedPrefs = context.getSharedPreferences(
        "com.eldatec.libs.abtest.ABTestManager.ABTestUpdateListener",
        Context.MODE_PRIVATE
    )
    /**
     * Attempts left in the current retry round. The count is reset to 3 whenever a round ends.
     */
    private var retryCount = 3

    private fun eventAlreadySent(eventName: String, properties: Map<String, String>): Boolean {
        val key = getSerializedEvent(eventName, properties)
        return sharedPrefs.getBoolean(key, false)
    }

    private fun getSerializedEvent(eventName: String, properties: Map<String, String>): String {
        // The same name, version, group and SegXP value give the same key, so an event is sent
        // once. A new version gives a new key and therefore a new event.
        return eventName + ABTestManager.GSON.toJson(properties)
    }

    private fun recordEventSent(eventName: String, properties: Map<String, String>) {
        val key = getSerializedEvent(eventName, properties)
        val editor = sharedPrefs.edit()
        editor.putBoolean(key, true)
        editor.apply()
    }

    override fun onUpdateFailed() {
        if (managerSharedState.isRetryModeEnabled) {
            // Starting from 3, the first two failures leave 2 and 1 and force another update. The
            // third failure reaches 0, turns retry mode off and reports false.
            retryCount--
            if (retryCount <= 0) {
                managerSharedState.isRetryModeEnabled = false
                retryCount = 3
                abTestListener.onTestsHandled(false)
            } else {
                remoteConfig.forceUpdate()
            }
        }
    }

    override fun onUpdateFinished() {
        // Retry mode is cleared here so that the callback accepts later configs normally.
        managerSharedState.isRetryModeEnabled = false
        retryCount = 3
        val finalConfig: ABTestConfig? =
            if (remoteConfig.hasDefaultValue("TFGABTests")) {
                remoteConfig.getData("TFGABTests") as ABTestConfig?
            } else {
                null
            }

        if (finalConfig == null || !finalConfig.hasTests()) {
            Logger.log(this, "No tests to handle")
            abTestListener.onTestsHandled(true)
            return
        }

        val segXPExposedExperiments = ArrayList<String>()
        val segXPTrackingData: SegXPTracking? = if (remoteConfig.hasDefaultValue("SegXPTracking")) {
            remoteConfig.getData("SegXPTracking") as SegXPTracking?
        } else null
        // Tests are joined, and removed from the skipped map, before any event is sent. The state
        // is saved straight away.
        managerSharedState.testState.handleFinalConfig(finalConfig)
        ABTestState.save(context, managerSharedState.testState)
        for (test in finalConfig.tests.filter { it.isTrackable }) {
            val eventProperties = HashMap<String, String>()

            eventProperties["name"] = test.name
            eventProperties["version"] = "${test.version}"
            eventProperties["group"] = test.group

            if (test.isSegxpExperiment) {
                val segXPData = segXPTrackingData
                // With an empty tracking key, no SegXP property is added, but the test is still
                // counted as exposed.
                if (segXPData != null && segXPData.trackingKey.isNotEmpty()) {
                    eventProperties[segXPData.trackingKey] = segXPData.trackingValue
                }
                segXPExposedExperiments.add(test.name)
            }

            if (!eventAlreadySent("ABTestAttribution", eventProperties)) {
                analyticsManager.sendEvent("ABTestAttribution", eventProperties)
                // The event is recorded as sent only after sendEvent returns.
                recordEventSent("ABTestAttribution", eventProperties)
            }

        }
        // Exposure is reported only when tracking data exists, since its trackingValue is needed.
        if (segXPExposedExperiments.isNotEmpty() && segXPTrackingData != null) {
            remoteConfig.trackSegXPExposedExperiments(
                segXPExposedExperiments,
                segXPTrackingData.trackingValue
            )
        }
        abTestListener.onTestsHandled(true)
    }

    override fun onUpdateStarted() {
    }

    override fun onUpdateUnnecessary() {
        abTestListener.onTestsHandled(true)
    }

}
