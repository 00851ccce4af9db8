package com.beltatia.platform_unity.services.telemetry

/**
 * Telemetry bridge error-code strings - the stable C# contract. Each names a
 * [TelemetryError] variant and is returned as the `code` of the JSON `BridgeError` the
 * create/value calls return.
 */
object TelemetryErrorCodes {
    /**
     * These strings are matched on the C# side, so changing a value breaks that contract.
     */
    const val DUPLICATE_METRIC_NAME = "DUPLICATE_METRIC_NAME"
    const val RESERVED_TAG = "RESERVED_TAG"
    const val CONFLICTING_TAG_VALUE = "CONFLICTING_TAG_VALUE"
}
