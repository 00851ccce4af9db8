/*
 * Runs the initialize orchestration as a suspending call, passing null as its sixth argument, and
 * signals completion only after it returns.
 */
package adsmanager.core

import adsmanager.core.api.IAdsDelegate
import adsmanager.core.configuration.WildAdsConfig

import android.app.Activity

/**
 * Runs the initialize orchestration and invokes [completion] once it has returned.
 */
private suspend fun WildlifeAdsManager.initialize(
    projectId: String,
    environment: String,
    playerId: String,
    activity: Activity,
    delegate: IAdsDelegate,
    defaultConfig: WildAdsConfig,
    startMediation: Boolean,
    firstSessionConfigTimeoutMs: Long,
    testMode: Boolean,
    completion: () -> Unit,
) {
    // Arguments pass through unchanged in declared order, with null inserted between delegate and
    // defaultConfig.
    runInitialize(
        projectId,
        environment,
        playerId,
        activity,
        delegate,
        null,
        defaultConfig,
        startMediation,
        firstSessionConfigTimeoutMs,
        testMode,
    )
    // Reached only when runInitialize returns normally, so an exception or cancellation skips
    // completion.
    completion()
}
