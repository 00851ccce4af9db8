/*
 * Sends the SDK's network calls through the injected Ktor HttpClient: it posts the remote init
 * config, fetches bids, downloads ad markup or files, fires tracker and attribution URLs, and
 * uploads diagnostic and signal batches. Each method builds one request and checks the status. A
 * failing status becomes an HttpRequestException carrying the numeric code, so callers learn of
 * failures only by catching. The class keeps no mutable state; apart from the client, it reads
 * only the companion constants. Timeouts are set per request: 60 seconds for the config and bid
 * posts, 12 seconds for the event uploads, and the GET calls use whatever the client itself is
 * configured with.
 */
package io.adn.sdk.internal.data.api.remote

import io.adn.sdk.internal.data.dto.AdRequestBody
import io.adn.sdk.internal.data.dto.AdResponseDto
import io.adn.sdk.internal.data.dto.DiagnosticEventBody
import io.adn.sdk.internal.data.dto.RemoteInitConfigRequest
import io.adn.sdk.internal.data.dto.RemoteInitConfigResponse
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class RemoteDataSource(
    val httpClient: HttpClient
) {

    private companion object {
        /**
         * In milliseconds: 60_000 ms is 60 seconds, applied to fetchRemoteInitConfig and fetchAd.
         */
        private const val REQUEST_TIMEOUT_60_SEC = 60_000L

        const val AD_FETCH_ENDPOINT = "https://bidder.ads.example/rtb/adn/bid"

        const val EVENTS_ENDPOINT = "https://collector.ads.example/sdk"

        const val SIGNALS_ENDPOINT = "https://collector.ads.example/sdk-signals"

        // ADN SDK version tracked in remote config init requests.
        const val SDK_VERSION = "4.30.0"
    }

    /**
     * Fetches the initial remote configuration from the endpoint.
     *
     * @param endpoint The endpoint from which to fetch remote settings.
     * @param userGeoData The init request payload.
     * @return The response body.
     */
    suspend fun fetchRemoteInitConfig(
        endpoint: String,
        userGeoData: RemoteInitConfigRequest,
    ): RemoteInitConfigResponse {
        // The JSON is assembled by hand so that keys can be left out. The consent branch takes
        // sdk_version from the request object, while the no-consent branch uses the SDK_VERSION
        // constant and sends no device fields.
        val requestBody = buildJsonObject {
            when (userGeoData) {
                is RemoteInitConfigRequest.WithConsent -> {
                    // Optional device signals are only sent when available.
                    put("app_bundle_id", userGeoData.appBundleId)
                    put("sdk_version", userGeoData.sdkVersion)
                    put("app_version", userGeoData.appVersion)
                    put("platform", "android")
                    put("gdpr_consent", userGeoData.gdprConsent)
                    put("do_not_sell", userGeoData.doNotSell)
                    // The null checks leave a key out entirely, so the server sees no key at all
                    // rather than a JSON null.
                    if (userGeoData.osVersion != null) {
                        put("os_version", userGeoData.osVersion)
                    }
                    if (userGeoData.deviceManufacturer != null) {
                        put("device_manufacturer", userGeoData.deviceManufacturer)
                    }
                    if (userGeoData.deviceModel != null) {
                        put("device_model", userGeoData.deviceModel)
                    }
                    if (userGeoData.gaid != null) {
                        put("gaid", userGeoData.gaid)
                    }
                    if (userGeoData.appSetId != null) {
                        put("app_set_id", userGeoData.appSetId)
                    }
                }
                is RemoteInitConfigRequest.WithoutConsent -> {
                    // Without consent, the body always has exactly these six keys, whatever else
                    // the app knows about the device.
                    put("app_bundle_id", userGeoData.appBundleId)
                    put("sdk_version", SDK_VERSION)
                    put("app_version", userGeoData.appVersion)
                    put("platform", "android")
                    put("gdpr_consent", userGeoData.gdprConsent)
                    put("do_not_sell", userGeoData.doNotSell)
                }
            }
        }

        val response = httpClient.post(endpoint) {
            timeout { requestTimeoutMillis = REQUEST_TIMEOUT_60_SEC }
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }

        // isSuccess accepts 200..299 only, so a redirect or error status throws here before any
        // body decoding is attempted.
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }

        // Decoding depends on the client being able to turn the JSON body into
        // RemoteInitConfigResponse; a body that doesn't match fails in this call.
        return response.body<RemoteInitConfigResponse>()
    }

    suspend fun fetchAd(
        adRequestRawData: AdRequestBody
    ): AdResponseDto {
        val response = httpClient.post(AD_FETCH_ENDPOINT) {
            timeout { requestTimeoutMillis = REQUEST_TIMEOUT_60_SEC }
            contentType(ContentType.Application.Json)
            setBody(adRequestRawData)
        }

        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }

        // A 204 already passed the isSuccess check above. Without this test, the empty body would
        // reach the decode step; instead it is reported as NoFillError.
        if (response.status == HttpStatusCode.NoContent) {
            throw AdException(AdError.NoFillError, null)
        }

        return response.body<AdResponseDto>()
    }

    suspend fun loadAdContent(adUrl: String): String {
        // No per-request timeout is set here, unlike the POST calls, so the client's own settings
        // apply.
        val adContentResponse = httpClient.get(adUrl)

        if (!adContentResponse.status.isSuccess()) {
            throw HttpRequestException(adContentResponse.status.value)
        }

        return adContentResponse.bodyAsText()
    }

    /**
     * Returns the body as a channel instead of reading it into memory, so the caller consumes the
     * file bytes as they arrive.
     */
    suspend fun loadAdFile(adUrl: String): ByteReadChannel {
        val adContentResponse = httpClient.get(adUrl)

        if (!adContentResponse.status.isSuccess()) {
            throw HttpRequestException(adContentResponse.status.value)
        }

        return adContentResponse.bodyAsChannel()
    }

    suspend fun sendAdTracker(
        url: String
    ) {
        val response = httpClient.get(url) {
            headers {
                append(HttpHeaders.Accept, "*/*")
            }
        }
        // Trackers accept 200..399, wider than isSuccess. For example, a 302 that the client
        // returns without following counts as delivered and does not throw.
        when (response.status.value) {
            in 200..399 -> Unit // Do nothing on success
            else -> {
                throw HttpRequestException(response.status.value)
            }
        }
    }

    /**
     * Uploads a batch of diagnostic events with a 12000 ms (12 second) timeout. The explicit
     * List<DiagnosticEventBody> type argument on setBody fixes the body type as that list type
     * rather than ArrayList.
     */
    suspend fun sendDiagnosticEvents(diagnosticEventBodyList: ArrayList<DiagnosticEventBody>) {
        val response = httpClient.post(EVENTS_ENDPOINT) {
            timeout {
                this.requestTimeoutMillis = 12000
            }
            contentType(ContentType.Application.Json)
            setBody<List<DiagnosticEventBody>>(diagnosticEventBodyList)
        }

        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
    }

    /**
     * Posts signal events as a JSON array of already-built objects, using the same 12 second limit
     * and status rule as the diagnostic upload.
     */
    suspend fun sendStreamEvents(signalEventsList: List<JsonObject>) {
        val response = httpClient.post(SIGNALS_ENDPOINT) {
            timeout {
                this.requestTimeoutMillis = 12000
            }
            contentType(ContentType.Application.Json)
            setBody(signalEventsList)
        }

        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
    }

    /**
     * Only the status matters here: the response body is never read, and any non-2xx code throws.
     */
    suspend fun triggerAdnInstallAttributionCallback(url: String) {
        val response = httpClient.get(url)

        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
    }
}
