/*
 * Posts a telemetry body to a fixed metrics URL through the Networking service. send drops the
 * payload with a warning when no service was given or when the service is disposed. Otherwise it
 * builds a JSON POST, with the body encoded by TelemetryOtlpJson.requestBody, and it logs only a
 * failure message from the response.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestHeader
import com.beltatia.platform.services.networking.NetworkingInternal

class NetworkingTelemetryTransport(
    private val networking: NetworkingInternal?,
) : TelemetryTransport {
    private companion object {
        const val METRICS_URL =
            "https://otel-collector.metrics.example/v1/metrics"
        const val CONTENT_TYPE_HEADER_NAME = "Content-Type"
        const val CONTENT_TYPE_HEADER_VALUE = "application/json"
    }

    override fun send(body: TelemetryRequestBody) {
        // The local copy lets the null check below smart-cast the nullable property.
        val networking = networking
        if (networking == null) {
            PlatformTelemetryLog.w(
                "No Networking service to flush telemetry through; dropping the payload.",
            )
            return
        }

        if (networking.isDisposed) {
            PlatformTelemetryLog.w(
                "The Networking service was disposed; dropping the telemetry payload.",
            )
            return
        }

        // toByteArray uses Kotlin's default UTF-8 charset to encode the JSON string.
        val request = NetworkingRequest(
            method = HttpMethod.POST,
            url = METRICS_URL,
            headers = listOf(
                NetworkingRequestHeader(
                    name = CONTENT_TYPE_HEADER_NAME,
                    values = listOf(CONTENT_TYPE_HEADER_VALUE),
                ),
            ),
            body = TelemetryOtlpJson.requestBody(body).toByteArray(),
        )

        // The two empty callbacks ignore those stages. Only the trailing response handler acts,
        // and a null errorMessage counts as success with nothing logged.
        networking.send(
            request,
            { },
            { },
        ) { response ->
            response.errorMessage?.let { message ->
                PlatformTelemetryLog.w(
                    "Telemetry flush POST failed: $message",
                )
            }
        }
    }
}
