package com.beltatia.platform.services.telemetry

import com.beltatia.platform.utilities.logging.ServiceLog

/**
 * Shared logger for the telemetry code, a ServiceLog named "WLPTelemetry".
 */
internal object PlatformTelemetryLog : ServiceLog("WLPTelemetry")
