/*
 * Sends request bodies; shutdown does nothing by default, so a lambda can implement send.
 */
package com.beltatia.platform.services.telemetry

fun interface TelemetryTransport {
    fun send(body: TelemetryRequestBody)

    fun shutdown() {}
}
