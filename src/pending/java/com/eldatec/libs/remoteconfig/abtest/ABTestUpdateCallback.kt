/*
 * Lets A/B test state steer remote config updates and adds the known tests to the update request.
 */
package com.eldatec.libs.remoteconfig.abtest

import android.content.Context
import com.eldatec.libs.core.Logger
import com.eldatec.libs.remoteconfig.UpdateCallback
import org.json.JSONObject

internal class ABTestUpdateCallback constructor(
    private val context : Context,
    private val managerSharedState : ABTestManager.SharedState
) : UpdateCallback() {

    override fun shouldAcceptConfig(data: JSONObject): Boolean {
        // When updates are not allowed and no retry is pending, a config with tests is stored as
        // intermediate state and saved, retry mode is switched on, and the config is rejected.
        // Every other case is accepted.
        if (!managerSharedState.areUpdatesAllowed && !managerSharedState.isRetryModeEnabled && data.has("TFGABTests")) {
            val config = ABTestManager.GSON.fromJson(data.getString("TFGABTests"), ABTestConfig::class.java)
            if(config.hasTests()) {
                managerSharedState.testState.handleIntermediateConfig(config)
                ABTestState.save(context, managerSharedState.testState)
                managerSharedState.isRetryModeEnabled = true
                return false
            }
        }

        return true
    }

    override fun retrieveAdditionalParams(): Map<String, String> {
        // Sends each joined and skipped test as abt[name]=version. If a name is in both lists,
        // toMap keeps the last pair, so the skipped entry's version wins.
        val outParams =
            (managerSharedState.testState.joinedTests + managerSharedState.testState.skippedTests)
                .map { "abt[${it.name}]" to it.version.toString() }
                .toMap()

        Logger.log(this, "Remote config params set: %s", outParams)

        return outParams
    }
}
