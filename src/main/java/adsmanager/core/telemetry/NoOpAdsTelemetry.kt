/*
 * Telemetry sink that discards every counted event and every reported error.
 */
package adsmanager.core.telemetry

/** No-op [AdsTelemetry]. */
object NoOpAdsTelemetry : AdsTelemetry {
	override fun countEvent(eventName: String, params: Map<String, String>) = Unit

	override fun reportError(code: TelemetryErrorCode, message: String, throwable: Throwable?) = Unit
}
