/*
 * Answers the legacy analytics manager, building it only when no instance exists yet. If a manager
 * already exists, it is answered as it is and the configuration, telemetry, callback and global
 * parameters of that call are never applied. Otherwise the builder is filled from the
 * configuration. Telemetry, when given, is wrapped to record uploads, and session-close lengths
 * are forwarded to the callback. finishInit then yields the manager.
 */
package com.beltatia.platform.services.analytics

import android.app.Activity
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.analytics.topaz.AnalyticsTelemetry

/**
 * Builds the legacy [AnalyticsManager] with Topaz from the engine configuration, unless a manager
 * has been built already, in which case that one is the engine.
 */
internal class AnalyticsEngineSetup {
    fun configureIfNeeded(
        activity: Activity,
        configuration: AnalyticsEngineConfiguration,
        sessionClosed: (Double) -> Unit,
        telemetry: Telemetry?,
        globalParameters: AnalyticsGlobalParameters?,
    ): IAnalyticsManager {
        AnalyticsManager.instance?.let { return it }
        val builder = AnalyticsManager.init(activity)
            .withTopaz(true)
            .withTopazAppId(configuration.topazAppId)
            .withAccountId(configuration.accountId)
            .withFirstInstallInfo(
                configuration.firstInstallId,
                configuration.firstInstallDay,
                configuration.firstInstallVersion,
                configuration.firstInstallBuildNumber,
            )
            .withCurrentInstallInfo(configuration.currentInstallId)
            .withReinstallFlag(configuration.isReinstall)
            .withDebug(configuration.isDebug)
            .withAnalyticsTelemetry(telemetry?.let { AnalyticsTelemetry(it) })
            .withSessionCloseListener(object : OnSessionCloseListener {
                // The length reaches the callback unchanged.
                override fun OnUploadCloseEventWithSessionLength(sessionLength: Double) = sessionClosed(sessionLength)
            })
        // The modifier is added only when global parameters are given. A null leaves the builder
        // without one.
        globalParameters?.let { builder.withModifier(it) }
        return builder.finishInit()
    }
}
