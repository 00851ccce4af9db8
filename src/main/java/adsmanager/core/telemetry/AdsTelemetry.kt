package adsmanager.core.telemetry

/**
 * Telemetry seam for system counters and errors.
 */
interface AdsTelemetry {
	fun countEvent(eventName: String, params: Map<String, String>)

	/**
	 * The throwable is optional and defaults to null when no exception accompanies the error.
	 */
	fun reportError(code: TelemetryErrorCode, message: String, throwable: Throwable? = null)
}
