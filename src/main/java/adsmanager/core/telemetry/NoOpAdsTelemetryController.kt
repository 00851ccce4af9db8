/*
 * Stateless singleton that implements every AdsTelemetryController member as an empty body
 * returning Unit. Because start, config and session keys are ignored, later count and error calls
 * also have no effect.
 */
package adsmanager.core.telemetry

import adsmanager.core.analytics.SdkSessionKeys
import adsmanager.core.configuration.TelemetryConfig

/**
 * No-op default to avoid null handling in telemetry call sites.
 */
internal object NoOpAdsTelemetryController : AdsTelemetryController {
	override fun applyConfig(config: TelemetryConfig) = Unit

	override fun countEvent(eventName: String, params: Map<String, String>) = Unit

	override fun onBackground() = Unit

	override fun onForeground() = Unit

	override fun reportError(code: TelemetryErrorCode, message: String, throwable: Throwable?) = Unit

	override fun setSessionKeys(keys: SdkSessionKeys) = Unit

	override fun start(identity: TelemetryIdentity) = Unit
}
