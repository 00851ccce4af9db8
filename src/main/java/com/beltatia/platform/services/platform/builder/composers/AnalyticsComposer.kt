/*
 * Composes the Analytics service: it resolves options, derives the engine configuration from the
 * host's debuggable flag and identification, and either adopts the external engine from the
 * options or asks the engine setup to configure one. The configured engine and the service are
 * both wired to the single object-level session-close relay, so every call of make shares that
 * relay. The service is initialized before it is returned, and an initialize failure becomes a
 * build error instead of a composition.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.app.Activity
import android.content.pm.ApplicationInfo
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.analytics.AnalyticsOptions
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.analytics.AnalyticsDependencies
import com.beltatia.platform.services.analytics.AnalyticsEngineConfiguration
import com.beltatia.platform.services.analytics.AnalyticsEngineSetup
import com.beltatia.platform.services.analytics.AnalyticsGlobalParameters
import com.beltatia.platform.services.analytics.AnalyticsImpl
import com.beltatia.platform.services.analytics.AnalyticsLog
import com.beltatia.platform.services.analytics.AnalyticsSessionCloseRelay
import com.beltatia.platform.services.analytics.IAnalyticsManager

/**
 * Builds the Analytics service together with its engine: either the external engine from the
 * options or one configured here. This yields an [AnalyticsComposition] of the live service and
 * the engine.
 */
internal object AnalyticsComposer {

    /** Shared by the engine's session-closed callback and the Analytics service. */
    internal val sessionCloseRelay = AnalyticsSessionCloseRelay()

    /**
     * True when the host app's manifest marks it debuggable; release builds that clear
     * FLAG_DEBUGGABLE give false, which also turns off debug in the configuration and the
     * dependencies.
     */
    private fun isDebuggableHost(activity: Activity): Boolean =
        (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun make(
        activity: Activity,
        identification: Identification,
        options: AnalyticsOptions?,
        telemetry: Telemetry?,
        engineSetup: AnalyticsEngineSetup = AnalyticsEngineSetup(),
    ): Outcome<AnalyticsComposition, PlatformBuildError> {
        val options = options ?: AnalyticsOptions()
        val externalEngine = options.externalManager
        val debuggableHost = isDebuggableHost(activity)
        // A null app id override reaches the configuration as an empty string.
        val configuration = AnalyticsEngineConfiguration.from(
            identification = identification,
            topazAppIdOverride = options.topazAppIdOverride.orEmpty(),
            isDebug = debuggableHost,
        )
        val globalParameters = AnalyticsGlobalParameters.of(options.globalParameters)
        // The engine setup runs only when no external engine is supplied. It receives the relay's
        // sessionClosed, so the sessions the engine closes reach the service through the same
        // relay.
        val engine = externalEngine
            ?: engineSetup.configureIfNeeded(activity, configuration, sessionCloseRelay::sessionClosed, telemetry, globalParameters)
        // Global parameters go only to the engine setup, so with an external engine they are
        // dropped and this warning is the only trace of that.
        if (externalEngine != null && globalParameters != null) {
            AnalyticsLog.w(
                "Analytics uses an external engine, so its events do not carry the global parameters.",
            )
        }
        val deps = AnalyticsDependencies(
            context = activity.applicationContext,
            identification = identification,
            isDebug = debuggableHost,
            sessionCloseSource = sessionCloseRelay,
            telemetry = telemetry,
            externalManager = externalEngine,
        )
        val service = AnalyticsImpl(deps, options)
        // Every initialize failure is reported as AlreadyInitialized, with the service's error
        // embedded in the message; on success the composition pairs the service with whichever
        // engine was chosen.
        return when (val outcome = service.initialize()) {
            is Outcome.Success -> Outcome.Success(AnalyticsComposition(service = service, engine = engine))

            is Outcome.Failure -> Outcome.Failure(
                PlatformBuildError.AlreadyInitialized(
                    service = PlatformService.ANALYTICS,
                    message = "Analytics refused to initialize: ${outcome.error}.",
                ),
            )
        }
    }
}
