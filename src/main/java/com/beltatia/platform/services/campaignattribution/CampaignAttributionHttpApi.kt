/*
 * HTTP client for the campaign-attribution-service. It polls GET api/v1/attribution/{fiu} and
 * posts install callbacks to api/v1/singular/callback. Both calls turn the networking Outcome into
 * a single NetworkingResponse and classify it by status code, so transport failures and HTTP
 * errors share one path. Platform headers are enabled only when the base URL matches the
 * production URL, and init logs a warning otherwise. The companion holds the pure helpers for
 * percent-encoding, strict integer parsing and failure text.
 */
package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.campaignattribution.CampaignAttributionOptions
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingError
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestHeader
import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.api.networking.NetworkingResponse
import com.beltatia.platform.api.networking.header

internal class CampaignAttributionHttpApi(
    private val networking: Networking,
    baseUrl: String,
) : CampaignAttributionApi {
    private val baseUrl = baseUrl.trimEnd('/')
    internal val enablePlatformHeaders =
        CampaignAttributionJson.asciiIgnoreCaseEquals(
            this.baseUrl,
            CampaignAttributionOptions.PRODUCTION_URL.trimEnd('/'),
        )

    init {
        if (!enablePlatformHeaders) {
            CampaignAttributionLog.w(
                "campaign-attribution-service is configured with a custom URL (${this.baseUrl}). " +
                    "Platform headers are not sent to custom hosts, so requests will be missing " +
                    "the tenant header and the service will reject them with 400 unless the host " +
                    "is a known platform host.",
            )
        }
    }

    /**
     * A blank fiu fails immediately with no request sent. Otherwise status 200 decodes a body, 204
     * means no content, and any other status, including transport failures, becomes failed with
     * describeFailure text. Retry-After is read for every response but is attached only to the 200
     * and 204 outcomes.
     */
    override fun getAttribution(
        fiu: String,
        lastStoredSource: String?,
        installTimestampUtcSeconds: Long?,
        completion: (PollOutcome) -> Unit,
    ) {
        if (fiu.isNullOrWhiteSpace()) {
            completion(PollOutcome.failed(IllegalArgumentException("FIU is required to poll for attribution")))
            return
        }

        val headers = mutableListOf<NetworkingRequestHeader>()
        // The header is added only for a non-blank source. The `?: ""` is just a fallback to
        // satisfy the non-null list.
        if (!lastStoredSource.isNullOrWhiteSpace()) {
            headers += NetworkingRequestHeader(
                LAST_STORED_SOURCE_HEADER,
                listOf(lastStoredSource ?: ""),
            )
        }
        if (installTimestampUtcSeconds != null) {
            headers += NetworkingRequestHeader(
                CURRENT_INSTALL_TIMESTAMP_HEADER,
                listOf(installTimestampUtcSeconds.toString()),
            )
        }

        val request = NetworkingRequest(
            method = HttpMethod.GET,
            url = "$baseUrl/api/v1/attribution/${escapeDataString(fiu)}",
            headers = headers,
            options = pollOptions(),
        )
        networking.send(request) { outcome ->
            val response = responseOf(outcome)
            val retryAfter = parseRetryAfter(response)
            val poll = when (response.statusCode) {
                STATUS_OK -> decodeAttribution(response, retryAfter)
                STATUS_NO_CONTENT -> PollOutcome.noContent(retryAfter)
                else -> PollOutcome.failed(Exception(describeFailure(response)))
            }
            completion(poll)
        }
    }

    /**
     * The request serialises to UTF-8 JSON. Any 2xx status counts as success, and every other
     * status, with its describeFailure text, is reported as a Failure.
     */
    override fun sendInstallAttribution(
        request: TrackInstallAttributionRequest,
        completion: (Outcome<Unit, Exception>) -> Unit,
    ) {
        val networkingRequest = NetworkingRequest(
            method = HttpMethod.POST,
            url = "$baseUrl/api/v1/singular/callback",
            body = request.toJson().toByteArray(Charsets.UTF_8),
            options = callbackOptions(),
        )
        networking.send(networkingRequest) { outcome ->
            val response = responseOf(outcome)
            if (isSuccess(response.statusCode)) {
                completion(Outcome.Success(Unit))
            } else {
                completion(Outcome.Failure(Exception(describeFailure(response))))
            }
        }
    }

    /**
     * One attempt, so a poll is never retried by the networking layer.
     */
    private fun pollOptions(): NetworkingRequestOptions =
        NetworkingRequestOptions(
            requestTimeoutMillis = REQUEST_TIMEOUT_MILLIS,
            exponentialBackoffMaxAttempts = POLL_MAX_ATTEMPTS,
            enablePlatformHeaders = enablePlatformHeaders,
        )

    /**
     * Callbacks allow up to 3 attempts, using a 1,000 ms backoff retry interval.
     */
    private fun callbackOptions(): NetworkingRequestOptions =
        NetworkingRequestOptions(
            requestTimeoutMillis = REQUEST_TIMEOUT_MILLIS,
            exponentialBackoffRetryIntervalMillis = CALLBACK_RETRY_INTERVAL_MILLIS,
            exponentialBackoffMaxAttempts = CALLBACK_MAX_ATTEMPTS,
            enablePlatformHeaders = enablePlatformHeaders,
        )

    private fun decodeAttribution(
        response: NetworkingResponse,
        retryInterval: Int?,
    ): PollOutcome {
        // A null body and a decode exception both end as failed with the same message. Only the
        // exception case keeps a cause.
        val decoded = try {
            response.body?.let { body ->
                GetAttributionResponse.decode(
                    body.toString(Charsets.UTF_8),
                )
            }
        } catch (e: Exception) {
            return PollOutcome.failed(Exception(UNDECODABLE_BODY_MESSAGE, e))
        }
        if (decoded == null) {
            return PollOutcome.failed(Exception(UNDECODABLE_BODY_MESSAGE))
        }
        return PollOutcome.updated(decoded.toAttribution(), retryInterval)
    }

    /**
     * Only the delta-seconds form is accepted, so " 30 " yields 30. An HTTP-date or a negative
     * value such as "-5" is logged and ignored as null.
     */
    private fun parseRetryAfter(response: NetworkingResponse): Int? {
        val raw = response.header(RETRY_AFTER_HEADER)
        if (raw.isNullOrWhiteSpace()) return null

        val seconds = parseInvariantInteger((raw ?: "").trim { it.isWhiteSpaceChar() })
        if (seconds == null || seconds < 0) {
            CampaignAttributionLog.w(
                "Ignoring unparseable Retry-After value '$raw' from campaign-attribution-service.",
            )
            return null
        }
        return seconds
    }

    companion object {
        const val LAST_STORED_SOURCE_HEADER = "Wildlife-Last-Stored-Source"
        const val CURRENT_INSTALL_TIMESTAMP_HEADER = "Wildlife-Current-Install-Timestamp-UTC"
        const val RETRY_AFTER_HEADER = "Retry-After"

        private const val REQUEST_TIMEOUT_MILLIS = 10_000L
        private const val POLL_MAX_ATTEMPTS = 1
        private const val CALLBACK_MAX_ATTEMPTS = 3
        private const val CALLBACK_RETRY_INTERVAL_MILLIS = 1_000L
        private const val STATUS_OK = 200
        private const val STATUS_NO_CONTENT = 204
        private const val UNDECODABLE_BODY_MESSAGE =
            "campaign-attribution-service returned 200 with a body that could not be decoded"

        /**
         * Produces text such as "Status Code: 503, Error: timeout, Body: {...}". The Error part is
         * omitted when errorMessage is null, and the Body part when the body is null or empty.
         */
        internal fun describeFailure(response: NetworkingResponse): String {
            val body = response.body
            return buildString {
                append("Status Code: ")
                append(response.statusCode)
                response.errorMessage?.let {
                    append(", Error: ")
                    append(it)
                }
                if (body != null && body.isNotEmpty()) {
                    append(", Body: ")
                    append(body.toString(Charsets.UTF_8))
                }
            }
        }

        /**
         * Inclusive range, so both 200 and 299 count as success.
         */
        internal fun isSuccess(statusCode: Int): Boolean = statusCode in 200..299

        internal fun responseOf(result: Outcome<NetworkingResponse, NetworkingError>): NetworkingResponse =
            when (result) {
                is Outcome.Success -> result.value
                is Outcome.Failure -> result.error.response
            }

        /** Percent-encodes the UTF-8 bytes of [value], leaving only RFC 3986 unreserved characters as-is. */
        fun escapeDataString(value: String): String = buildString {
            for (byte in value.toByteArray(Charsets.UTF_8)) {
                // Kotlin bytes are signed, so the byte is masked to 0..255. Without the mask,
                // non-ASCII bytes would be negative and index UPPER_HEX out of range.
                val code = byte.toInt() and 0xFF
                val ch = code.toChar()
                val isUnreserved =
                    ch in 'A'..'Z' ||
                        ch in 'a'..'z' ||
                        ch in '0'..'9' ||
                        ch == '-' ||
                        ch == '.' ||
                        ch == '_' ||
                        ch == '~'
                // Only single ASCII bytes can be unreserved. Every byte of a multi-byte character
                // is escaped, so "é" (UTF-8 C3 A9) becomes "%C3%A9" and a space becomes "%20".
                if (isUnreserved) {
                    append(ch)
                } else {
                    append('%')
                    // The high nibble comes first: byte 0xC3 gives 'C' and then '3'.
                    append(UPPER_HEX[code shr 4])
                    append(UPPER_HEX[code and 0xF])
                }
            }
        }

        private const val UPPER_HEX = "0123456789ABCDEF"

        /** Parses an optionally signed decimal integer using ASCII digits only; returns null if invalid or out of range. */
        fun parseInvariantInteger(text: String): Int? {
            var index = 0
            var negative = false
            // A single leading '+' or '-' is allowed. Leading zeros are also accepted, so "007"
            // parses as 7.
            if (text.isNotEmpty() && (text.first() == '+' || text.first() == '-')) {
                negative = text.first() == '-'
                index = 1
            }
            // An empty string, or a sign with no digits ("+", "-"), returns null.
            if (index == text.length) return null

            var value = 0L
            while (index < text.length) {
                val ch = text[index]
                if (ch !in '0'..'9') return null
                value = value * 10 + (ch - '0')
                // The limit is MAX_VALUE + 1 so that "-2147483648" can still be parsed. The loop
                // also stops early, long before the Long accumulator could overflow.
                if (value > Int.MAX_VALUE.toLong() + 1) return null
                index++
            }

            if (negative) value = -value
            // Catches the one positive case the loop lets through: "2147483648" reaches this line
            // and is rejected, while "-2147483648" passes as Int.MIN_VALUE.
            if (value < Int.MIN_VALUE.toLong() || value > Int.MAX_VALUE.toLong()) return null
            return value.toInt()
        }
    }
}
