package com.beltatia.platform.services.networking

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.networking.NetworkingHeader

/**
 * Deterministic [NetworkingTransport] that answers with declared responses.
 *
 * Declared responses can succeed, return an HTTP error, or time out, and every request is recorded
 * so callers can assert exactly how many attempts were made, with what URL/headers/body, and with
 * what timeout. Access to the recorded attempts and the responder is synchronized. No background
 * dispatch of its own.
 */
@PlatformBindingApi
public class StubNetworkingTransport : NetworkingTransport {
    /** One request the networking API attempted against this transport. */
    public class RecordedAttempt(
        public val method: String,
        public val url: String,
        public val headers: List<NetworkingHeader>,
        public val body: ByteArray?,
        public val timeoutMillis: Long,
    )

    private val lock = Any()
    private val recorded = mutableListOf<RecordedAttempt>()
    /**
     * Until replaced, every attempt gets a plain 200 success with no body or headers.
     */
    private var responder: (Int) -> NetworkingTransportResponse = { success() }

    /** Everything the API attempted against this transport, in order. */
    public val attempts: List<RecordedAttempt>
        get() = synchronized(lock) { recorded.toList() }

    /** Number of attempted requests. */
    public val attemptCount: Int
        get() = synchronized(lock) { recorded.size }

    /** The `number`-th attempted request, counted from 1. Throws if no such attempt was made. */
    public fun attempt(number: Int): RecordedAttempt = synchronized(lock) { recorded[number - 1] }

    /** Replaces the responder with `attempt number -> response`, attempts counted from 1. */
    public fun respondWith(responder: (Int) -> NetworkingTransportResponse) {
        // Swapped under the lock, so each send uses either the old responder or the new one.
        synchronized(lock) { this.responder = responder }
    }

    /** Declares `responses` in order; a later attempt than declared repeats the last one. */
    public fun enqueue(vararg responses: NetworkingTransportResponse) {
        require(responses.isNotEmpty()) { "A stub transport needs at least one declared response." }
        val queue = responses.toList()
        // Attempts count from 1, so enqueue(a, b) answers a, then b, then b again for every later
        // attempt.
        respondWith { number -> queue[minOf(number, queue.size) - 1] }
    }

    /**
     * Declares `failedAttempts` identical failed responses, after which every later attempt
     * succeeds with the default success status code.
     */
    public fun declareResponse(
        statusCode: Int,
        body: ByteArray?,
        errorMessage: String?,
        isTimeout: Boolean,
        failedAttempts: Int,
        headers: List<NetworkingHeader> = emptyList(),
    ) {
        // Timeouts and status 0 carry null headers, since no HTTP response arrived to carry them.
        val failure = NetworkingTransportResponse(
            statusCode = statusCode,
            data = body,
            errorMessage = errorMessage,
            isTimeout = isTimeout,
            isError = true,
            headers = if (isTimeout) null else if (statusCode == NO_STATUS_CODE) null else headers,
        )
        // The success reuses the same body and headers, with status 200.
        val success = success(
            body = body,
            headers = headers,
        )
        // With failedAttempts = 2, attempts 1 and 2 fail and later ones succeed; zero or less
        // means all succeed.
        respondWith { number -> if (number <= failedAttempts) failure else success }
    }

    /** Clears the recorded attempts and restores the default successful responder. */
    public fun reset() {
        synchronized(lock) {
            recorded.clear()
            responder = { success() }
        }
    }

    override fun send(
        request: NetworkingTransportRequest,
        completion: (NetworkingTransportResponse) -> Unit,
    ) {
        // Recording and choosing the response share one lock, so concurrent sends get distinct
        // numbers matching recorded order.
        val response = synchronized(lock) {
            recorded += RecordedAttempt(
                method = request.method,
                url = request.url,
                headers = request.headers.toList(),
                body = request.body?.copyOf(),
                timeoutMillis = request.timeoutMillis,
            )
            // Runs with the lock held and receives this attempt's 1-based number.
            responder(recorded.size)
        }
        // Runs synchronously on the sending thread after the lock is released, so slow callbacks
        // never block other senders.
        completion(response)
    }

    public companion object {
        public const val SUCCESS_STATUS_CODE: Int = 200

        /**
         * No HTTP status was received; such responses carry null headers.
         */
        public const val NO_STATUS_CODE: Int = 0

        /** A successful response. */
        public fun success(
            statusCode: Int = SUCCESS_STATUS_CODE,
            body: ByteArray? = null,
            headers: List<NetworkingHeader> = emptyList(),
        ): NetworkingTransportResponse = NetworkingTransportResponse(
            statusCode = statusCode,
            data = body,
            errorMessage = null,
            isError = false,
            isTimeout = false,
            headers = headers,
        )

        /** A failed HTTP response (non-2xx). `statusCode = 0` models a transport-level failure. */
        public fun failure(
            statusCode: Int,
            errorMessage: String?,
            body: ByteArray? = null,
            headers: List<NetworkingHeader> = emptyList(),
        ): NetworkingTransportResponse = NetworkingTransportResponse(
            statusCode = statusCode,
            data = body,
            errorMessage = errorMessage,
            isError = true,
            isTimeout = false,
            headers = if (statusCode == NO_STATUS_CODE) null else headers,
        )

        /** A timeout: no response, just a timeout fact. */
        public fun timeout(): NetworkingTransportResponse = NetworkingTransportResponse(
            statusCode = NO_STATUS_CODE,
            data = null,
            errorMessage = "Request timeout",
            isError = true,
            isTimeout = true,
        )
    }
}
