/*
 * Internal telemetry contract that adds startup, session-key, configuration and
 * foreground/background hooks to event counting and error reporting.
 */
package adsmanager.core.telemetry

import adsmanager.core.analytics.SdkSessionKeys
import adsmanager.core.configuration.TelemetryConfig

/**
 * Extends [AdsTelemetry] with lifecycle hooks (start, foreground/background).
 */
internal interface AdsTelemetryController : AdsTelemetry {
	fun start(identity: TelemetryIdentity)

	fun setSessionKeys(keys: SdkSessionKeys)

	fun applyConfig(config: TelemetryConfig)

	fun onForeground()

	fun onBackground()
}
