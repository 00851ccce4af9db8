/*
 * Bundles the collaborators that AnalyticsImpl copies into its fields at construction, so the
 * engine, failure reporter and event sources are all chosen before the service exists. The primary
 * constructor takes them directly. The secondary one builds an engine from a Context and a
 * debug-aware failure reporter, then delegates, leaving sessionTelemetry to its default built from
 * the same telemetry.
 */
package com.beltatia.platform.services.analytics

import android.content.Context
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.telemetry.Telemetry

/**
 * Constructor-time wiring for [AnalyticsImpl].
 *
 * Every collaborator is injected here. [failureReporter] defaults to a
 * non-debug [DebugRethrowingFailureReporter]; [sessionTelemetry] defaults to a
 * [TelemetrySessionDurationRecorder] over [telemetry].
 */
class AnalyticsDependencies(
  val identification: Identification,
  val engine: AnalyticsEngine,
  val failureReporter: AnalyticsFailureReporting = DebugRethrowingFailureReporter(),
  val sessionCloseSource: AnalyticsSessionCloseSource? = null,
  val telemetry: Telemetry? = null,
  val sessionTelemetry: AnalyticsSessionTelemetry = TelemetrySessionDurationRecorder(telemetry),
) {

  /**
   * Convenience constructor: builds an [AnalyticsManagerEngine] on the
   * application context of [context], backed by [externalManager] when one is
   * supplied.
   */
  constructor(
    context: Context,
    identification: Identification,
    isDebug: Boolean = false,
    sessionCloseSource: AnalyticsSessionCloseSource? = null,
    telemetry: Telemetry? = null,
    externalManager: IAnalyticsManager? = null,
  ) : this(
    identification = identification,
    engine = if (externalManager != null) {
      // A supplied manager is handed over as a lambda that always returns that same instance.
      AnalyticsManagerEngine(context.applicationContext) { externalManager }
    } else {
      // Without a manager, the engine is built with its own default construction.
      AnalyticsManagerEngine(context.applicationContext)
    },
    failureReporter = DebugRethrowingFailureReporter(isDebug),
    sessionCloseSource = sessionCloseSource,
    telemetry = telemetry,
  )
}
