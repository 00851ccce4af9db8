/*
 * Resource attributes, plus a dropped-attributes count that starts at zero.
 */
package com.beltatia.platform.services.telemetry

class TelemetryResource(
    val attributes: List<TelemetryAttribute>
) {
    var droppedAttributesCount: Int = 0
        private set
}
