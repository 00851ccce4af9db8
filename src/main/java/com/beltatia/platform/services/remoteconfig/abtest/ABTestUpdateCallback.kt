/*
 * Adds the current test versions to each remote config request and decides whether a fetched
 * config is accepted. When updates are not allowed and retry mode is off, a config whose
 * TFGABTests entry has tests is recorded as skipped and saved. Retry mode is then switched on and
 * the config is rejected. ABTestUpdateListener reads that shared flag to drive the retries.
 */
package com.beltatia.platform.services.remoteconfig.abtest

import android.content.Context
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.remoteconfig.UpdateCallback
import org.json.JSONObject

class ABTestUpdateCallback(
    private val context: Context,
    private val managerSharedState: ABTestManager.SharedState
) : UpdateCallback() {
    override fun retrieveAdditionalParams(): Map<String, String> {
        val state = managerSharedState.testState
        // For example, joined "color" at version 2 and skipped "layout" stored as -1 give
        // abt[color]=2 and abt[layout]=-1. If a name repeats, toMap keeps the last pair.
        return (state.getJoinedTests() + state.getSkippedTests()).map { Pair("abt[${it.name}]", "${it.version}") }
            .toMap().also { map ->
                Logger.log(this, "Remote config params set: %s", map)
            }
    }

    override fun shouldAcceptConfig(data: JSONObject): Boolean {
        if (managerSharedState.areUpdatesAllowed) {
            return true
        }

        // An intermediate config with tests is rejected and the update is retried
        if (!managerSharedState.isRetryModeEnabled && data.has("TFGABTests")) {
            val updateConfig =
                ABTestManager.GSON.fromJson(
                    data.getString("TFGABTests"),
                    ABTestConfig::class.java
                )
            if (updateConfig.hasTests()) {
                managerSharedState.testState.handleIntermediateConfig(updateConfig)
                // The skipped tests are saved before the rejection, so they are still sent as
                // parameters if the app restarts.
                ABTestState.save(context, managerSharedState.testState)
                managerSharedState.isRetryModeEnabled = true
                return false
            }
        }
        return true
    }
}
