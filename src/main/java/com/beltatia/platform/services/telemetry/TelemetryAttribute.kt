/*
 * One exported tag: a key with its string value, compared by both.
 */
package com.beltatia.platform.services.telemetry

data class TelemetryAttribute(val key: String, val stringValue: String)
