package com.beltatia.platform.services.networking

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.NetworkingError
import com.beltatia.platform.api.networking.NetworkingHeader
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestHeader
import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.api.networking.NetworkingResponse
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor

/**
 * The platform HTTP seam of the Networking service.
 *
 * This type and its direct helpers are the native networking layer: platform header management,
 * request-URL construction, response handling, the retry-on-5xx policy and the request-duration
 * metric. The actual HTTP transport is injected as [NetworkingTransport].
 *
 * @param config the defaults/conventions; defaults to [NetworkingConfig] (the platform hosts,
 *   the telemetry host and the protected header names).
 * @param transport the injected HTTP-transport seam.
 * @param clock the injected request clock (transport duration measured around a send).
 * @param scheduler the injected retry scheduler (a backoff re-send occurs on the schedule).
 * @param metrics the injected telemetry seam (the request-duration histogram); `null` when no
 *   telemetry is composed.
 * @param defaultOptions the default options substituted for a null [NetworkingRequest.options].
 */
class NetworkingImpl(
    private val config: NetworkingConfig = NetworkingConfig(),
    private val transport: NetworkingTransport,
    private val clock: NetworkingClock,
    private val scheduler: NetworkingScheduler,
    private val metrics: NetworkingMetrics? = null,
    private val defaultOptions: NetworkingRequestOptions = NetworkingRequestOptions(),
) : NetworkingInternal {

    /** `true` once `dispose()` tore the service down. */
    @Volatile
    private var disposed = false

    /** `true` once a consumer enabled telemetry; gates the request-duration metric emission. */
    @Volatile
    private var isTelemetryEnabled = false

    /**
     * The platform-header store, insertion-ordered so the header set is stable to read. Keyed by
     * lowercased header NAME (case-insensitive upsert); every read/write/mutate happens under
     * [platformHeaderLock]. Seeded at bind by [bindIdentity].
     */
    private val platformHeaderStore = LinkedHashMap<String, NetworkingHeader>()
    private val platformHeaderLock = Any()

    /**
     * Clears the platform-header store, disables telemetry and marks the service disposed.
     * Requests sent afterwards still run, only without the cleared platform headers.
     */
    override fun dispose() {
        synchronized(platformHeaderLock) { platformHeaderStore.clear() }
        isTelemetryEnabled = false
        disposed = true
    }

    /** `true` once [dispose] ran. */
    override val isDisposed: Boolean get() = disposed

    // ===========================================
    // Lifecycle seam — binds identity and owns the platform-header store
    // ===========================================

    /**
     * Seed the platform headers from the identity and subscribe to player updates. A player
     * update replaces ONLY the player headers, leaving the app headers intact.
     */
    override fun bindIdentity(identification: Identification) {
        // Binding upserts into the store and leaves headers set earlier in place.
        setPlatformHeaders(
            listOf(
                NetworkingHeader(name = "Wildlife-Platform-SDK-Version", value = identification.platformVersion),
                NetworkingHeader(name = "Wildlife-Platform-Bundle-Id", value = identification.bundleId),
                NetworkingHeader(name = "Wildlife-Platform-Tenant-Id", value = identification.tenantId),
                NetworkingHeader(name = "Wildlife-Platform-Player-Id", value = identification.player.accountId),
                NetworkingHeader(name = "Wildlife-Platform-Runtime-Platform", value = RUNTIME_PLATFORM),
            ),
        )
        // A player update upserts only the id and token headers. The token header is first set by
        // an update, never at bind.
        identification.playerUpdatedEvent.subscribe(this) { service, player -> service.applyPlayer(player) }
    }

    /** Re-seed ONLY the two player headers from an updated [player]. */
    private fun applyPlayer(player: Player) {
        setPlatformHeaders(
            listOf(
                NetworkingHeader(name = "Wildlife-Platform-Player-Id", value = player.accountId),
                NetworkingHeader(name = "Wildlife-Platform-Player-Token", value = player.authenticationToken),
            ),
        )
    }

    override fun enableTelemetry() {
        val collector = metrics
        // Without a metrics seam, telemetry stays disabled and nothing is emitted.
        if (collector == null) {
            NetworkingLog.w("No telemetry seam composed; the request-duration metric is not emitted.")
            return
        }
        // The histogram is created only on the first enable.
        if (isTelemetryEnabled) return
        isTelemetryEnabled = true
        collector.createRequestDurationHistogram()
    }

    override fun setPlatformHeader(key: String, value: String) {
        setPlatformHeaders(listOf(NetworkingHeader(key, value)))
    }

    override fun setPlatformHeader(headers: List<NetworkingHeader>, isEnabledOnNative: Boolean) {
        setPlatformHeaders(headers)
    }

    override fun setPlatformHeaders(headers: List<NetworkingHeader>) {
        synchronized(platformHeaderLock) {
            for (header in headers) {
                // A case-only difference upserts rather than duplicates.
                platformHeaderStore[storeKey(header.name)] = header
            }
        }
    }

    override fun removePlatformHeader(key: String) {
        synchronized(platformHeaderLock) {
            platformHeaderStore.remove(storeKey(key))
        }
    }

    /** The header-store key of a header [name]: the name lowercased. */
    private fun storeKey(name: String): String = name.lowercase(Locale.ROOT)

    // ===========================================
    // Observer seam — the platform-header reads
    // ===========================================

    /** The stored platform headers by store key. */
    override val platformHeaders: Map<String, NetworkingHeader>
        get() = platformHeaders().associate { it.key to NetworkingHeader(name = it.name, value = it.value) }

    /** Every stored header as a key-carrying model, read under the lock. */
    override fun platformHeaders(): List<NetworkingStoredHeader> = synchronized(platformHeaderLock) {
        // The list is built under the lock, so later store changes do not affect it.
        platformHeaderStore.map { (key, header) ->
            NetworkingStoredHeader(key = key, name = header.name, value = header.value)
        }
    }

    // ===========================================
    // Request-execution seam
    // ===========================================

    /** Send [request] and deliver the outcome derived from the final response to [completion]. */
    override fun send(request: NetworkingRequest, completion: ((Outcome<NetworkingResponse, NetworkingError>) -> Unit)?) {
        // Attempt callbacks are no-ops here; only the final outcome is delivered.
        send(request, onAttemptWillSend = {}, onAttemptDidFinish = {}, completion = outcomeOf(completion))
    }

    /**
     * Send [request] through the retry pipeline, observing each attempt through [attempts], and
     * deliver the outcome derived from the final response to [completion].
     */
    override fun send(
        request: NetworkingRequest,
        attempts: NetworkingAttemptObserver,
        completion: (Outcome<NetworkingResponse, NetworkingError>) -> Unit,
    ) {
        send(request, attempts::willSend, attempts::didFinish, outcomeOf(completion))
    }

    /**
     * Build the URL, resolve the merged headers, then attempt with the retry-on-5xx policy,
     * delivering the final [NetworkingResponse] while reporting each attempt and its log message.
     */
    override fun send(
        request: NetworkingRequest,
        onAttemptWillSend: (Int) -> Unit,
        onAttemptDidFinish: (NetworkingAttempt) -> Unit,
        completion: (NetworkingResponse) -> Unit,
    ) {
        // A null options value takes the defaults given to the constructor.
        val options = request.options ?: defaultOptions
        // The URL builder receives the query parameters in reverse order.
        val url = NetworkingUrlBuilder.build(
            request.url,
            request.queryParameters.asReversed(),
            options.normalizeDefaultPort,
        )
        if (url == null) {
            // An unbuildable URL fails the request without sending it.
            NetworkingLog.e("Could not build a request URL from '${request.url}'. Failing it without sending it.")
            completion(preTransportFailureResponse())
            return
        }

        // UNKNOWN maps to no verb, so such a request fails before reaching the transport.
        val method = httpVerbOf(request.method)
        if (method == null) {
            NetworkingLog.e("Refusing to send a request with an unknown HTTP method to '${url.url}'.")
            completion(preTransportFailureResponse())
            return
        }

        val payload = PipelineContext(
            method = method,
            url = url.url,
            host = url.host,
            body = request.body?.takeIf { it.isNotEmpty() },
            options = options,
            callerHeaders = request.headers.asReversed(),
            onAttemptWillSend = onAttemptWillSend,
            onAttemptDidFinish = onAttemptDidFinish,
            completion = completion,
        )
        performAttempt(payload, FIRST_ATTEMPT)
    }

    internal class ResolvedHeaders(
        val headers: List<NetworkingHeader>,
        val warnings: List<String>,
    )

    /** The per-request pipeline payload threaded through the attempts. */
    internal class PipelineContext(
        val method: String,
        val url: String,
        val host: String,
        val body: ByteArray?,
        val options: NetworkingRequestOptions,
        val callerHeaders: List<NetworkingRequestHeader>,
        val onAttemptWillSend: (Int) -> Unit,
        val onAttemptDidFinish: (NetworkingAttempt) -> Unit,
        val completion: (NetworkingResponse) -> Unit,
    ) {
        /** Store keys whose platform header was replaced by a caller header. */
        val consumedOverrideKeys: HashSet<String> = HashSet()
    }

    /** Whether a finished attempt is retried, and after how long. */
    internal class RetryDecision(
        val willRetry: Boolean,
        val backoffMilliseconds: Long,
    ) {
        /**
         * This truncates: 1500 ms reports as 1 second.
         */
        val backoffSeconds: Int
            get() = TimeUnit.MILLISECONDS.toSeconds(backoffMilliseconds).toInt()
    }

    private fun performAttempt(context: PipelineContext, attemptNumber: Int) {
        // The start time is taken before header resolution and the willSend callback, so both
        // count toward the measured duration.
        val startedAtMilliseconds = clock.nowMilliseconds()
        val resolvedHeaders = resolveHeaders(context, attemptNumber)

        val transportRequest = NetworkingTransportRequest(
            context.method,
            context.url,
            resolvedHeaders.headers,
            context.body,
            context.options.requestTimeoutMillis,
        )
        // The observer hears about the attempt right before the transport send.
        context.onAttemptWillSend(attemptNumber)
        transport.send(transportRequest) { transportResponse ->
            val requestDurationMilliseconds =
                (clock.nowMilliseconds() - startedAtMilliseconds).toDouble()
            // A data point is emitted for every attempt, including attempts that are retried.
            emitRequestDurationMetric(context, transportResponse, requestDurationMilliseconds)
            // The decision is computed before didFinish so the observer and the log message
            // already know whether a retry follows.
            val retryDecision = retryDecision(transportResponse, attemptNumber, context.options)

            context.onAttemptDidFinish(
                NetworkingAttempt(
                    attemptNumber,
                    context.url,
                    context.method,
                    transportResponse.statusCode,
                    transportResponse.isTimeout,
                    requestDurationMilliseconds,
                    transportResponse.errorMessage,
                    transportResponse.isError,
                    retryDecision.willRetry,
                    retryDecision.backoffSeconds,
                    context.options.exponentialBackoffMaxAttempts,
                    resolvedHeaders.warnings,
                    logMessage(transportResponse, retryDecision, requestDurationMilliseconds),
                ),
            )

            if (retryDecision.willRetry) {
                // The scheduler takes an Int, so a longer backoff is clamped to Int.MAX_VALUE
                // milliseconds.
                scheduler.schedule(retryDecision.backoffMilliseconds.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) {
                    // A retry reuses the same context, but headers are resolved again from the
                    // current store, so header changes made between attempts are sent.
                    performAttempt(context, attemptNumber + 1)
                }
            } else {
                // The completion runs once, only for the final attempt.
                context.completion(buildResponse(context, transportResponse))
            }
        }
    }

    private fun resolveHeaders(context: PipelineContext, attemptNumber: Int): ResolvedHeaders {
        val warnings = mutableListOf<String>()
        val resolved = mutableListOf<NetworkingHeader>()
        // Each attempt replaces the same keys again.
        context.consumedOverrideKeys.clear()

        // Every request starts with this header. A caller Content-Type is appended after it rather
        // than replacing it, unless that name is protected.
        resolved += NetworkingHeader(name = DEFAULT_CONTENT_TYPE_HEADER_NAME, value = DEFAULT_CONTENT_TYPE_HEADER_VALUE)

        // Platform headers go to platform hosts, or to any host when the options enable them.
        if (context.options.enablePlatformHeaders || isPlatformHost(context.host)) {
            // The store is copied under the lock, so the transport never runs while the lock is
            // held and overrides never touch the stored headers.
            val storeSnapshot = synchronized(platformHeaderLock) { platformHeaderStore.toMap() }
            val headersToResolve = storeSnapshot.toMutableMap()

            if (context.options.overridePlatformHeaders) {
                for (caller in context.callerHeaders) {
                    val key = storeKey(caller.name)
                    // A key is replaced by the first caller header that matches it only.
                    if (key in context.consumedOverrideKeys) continue
                    // Only names already in the store can be overridden; any other caller header
                    // falls through to the plain caller loop below.
                    if (!headersToResolve.containsKey(key)) continue
                    // The caller value replaces the stored platform header of the same name.
                    headersToResolve[key] = NetworkingHeader(
                        name = key,
                        value = caller.values.joinToString(OVERRIDE_VALUE_SEPARATOR),
                    )
                    // The replacement carries the lowercased store key as its name, and all caller
                    // values are joined with a comma: values [a, b] become "a,b".
                    context.consumedOverrideKeys += key
                }
            }
            // Platform headers follow Content-Type in store insertion order and come before any
            // caller headers.
            resolved += headersToResolve.values
        }

        for (caller in context.callerHeaders) {
            // A caller header whose key already replaced a platform header is not sent again as a
            // separate header.
            if (storeKey(caller.name) in context.consumedOverrideKeys) continue
            for (value in caller.values) {
                // A protected name drops every value of that header and adds one warning per
                // dropped value.
                if (caller.name in config.protectedHeaderNames) {
                    warnings += blockedHeaderWarning(caller.name)
                    continue
                }
                resolved += NetworkingHeader(name = caller.name, value = value)
            }
        }

        return ResolvedHeaders(headers = resolved, warnings = warnings)
    }

    /**
     * Retry only errors that are neither timeouts nor in the 400 range, while attempts remain.
     */
    private fun retryDecision(
        response: NetworkingTransportResponse,
        attempt: Int,
        options: NetworkingRequestOptions,
    ): RetryDecision {
        if (!response.isError) return NO_RETRY
        if (response.isTimeout) return NO_RETRY
        // Any other error retries, including 5xx and failures with no status code.
        if (response.statusCode >= CLIENT_ERROR_STATUS_FLOOR && response.statusCode < SERVER_ERROR_STATUS_FLOOR) {
            return NO_RETRY
        }
        // With a maximum of 3 attempts, attempts 1 and 2 may retry and attempt 3 never does; a
        // maximum of 0 or 1 never retries.
        if (attempt + 1 > options.exponentialBackoffMaxAttempts) return NO_RETRY
        return RetryDecision(willRetry = true, backoffMilliseconds = backoffMilliseconds(attempt, options))
    }

    /** Exponential backoff for [attempt], capped by the maximum retry interval when one is set. */
    private fun backoffMilliseconds(attempt: Int, options: NetworkingRequestOptions): Long {
        // The exponent is the finished attempt number, so the first retry already waits twice the
        // interval. With a 500 ms interval, attempt 1 backs off 1000 ms and attempt 2 backs off
        // 2000 ms.
        val exponent = attempt.coerceAtMost(MAX_BACKOFF_EXPONENT)
        val backoff = options.exponentialBackoffRetryIntervalMillis * (1L shl exponent)
        // A maximum of zero or less leaves the backoff uncapped. With a 1000 ms interval and a
        // 3000 ms maximum, attempt 2 computes 4000 ms and waits 3000 ms.
        if (backoff > options.maxRetryIntervalMillis && options.maxRetryIntervalMillis > 0L) {
            return options.maxRetryIntervalMillis
        }
        return backoff
    }

    /** A host is a platform host when it is listed, or when it is a subdomain of a listed host. */
    internal fun isPlatformHost(host: String): Boolean {
        // The exact listed spelling matches first. Otherwise the comparison ignores case and
        // accepts either an equal host or a dot-separated subdomain: a listed "api.example.com"
        // matches "eu.api.example.com" but not "badapi.example.com".
        if (host in config.platformHosts) return true
        val normalizedHost = host.lowercase(Locale.ROOT)
        // An empty host matches only an exact listed entry.
        if (normalizedHost.isEmpty()) return false
        return config.platformHosts.any { listed ->
            val normalizedListed = listed.lowercase(Locale.ROOT)
            // An empty listed entry matches nothing in this pass.
            normalizedListed.isNotEmpty() &&
                (normalizedHost == normalizedListed || normalizedHost.endsWith(".$normalizedListed"))
        }
    }

    // ===========================================
    // Observe — the request-duration metric
    // ===========================================

    /**
     * Emit the request-duration data point for a just-finished transport response, tagged by
     * method, service host, status code and whether the request succeeded. No-op when telemetry
     * is not enabled or when [context] targets the telemetry host.
     */
    private fun emitRequestDurationMetric(
        context: PipelineContext,
        transportResponse: NetworkingTransportResponse,
        requestDurationMilliseconds: Double,
    ) {
        val collector = metrics ?: return
        if (!isTelemetryEnabled) return
        if (context.host == config.telemetryHost) return

        val attributes = mapOf(
            METRIC_TAG_METHOD to context.method,
            METRIC_TAG_SERVICE_HOST to context.host,
            METRIC_TAG_STATUS_CODE to transportResponse.statusCode.toString(),
            METRIC_TAG_SUCCESS to booleanTag(!isRequestFailed(transportResponse)),
        )
        collector.observeRequestDuration(requestDurationMilliseconds, attributes)
    }

    // ===========================================
    // Outcome seam
    // ===========================================

    /**
     * Adapt an optional outcome completion into a [NetworkingResponse] completion; without a
     * completion the response is ignored.
     */
    private fun outcomeOf(completion: ((Outcome<NetworkingResponse, NetworkingError>) -> Unit)?): (NetworkingResponse) -> Unit {
        // Without a completion, the final response is discarded.
        if (completion == null) return { }
        return { response -> completion(NetworkingError.outcomeOf(response)) }
    }

    private fun buildResponse(
        context: PipelineContext,
        transportResponse: NetworkingTransportResponse,
    ): NetworkingResponse {
        // Only failed responses carry an error message; successful ones carry null.
        val errorMessage = if (isRequestFailed(transportResponse)) {
            buildErrorMessage(transportResponse, isPlatformHost(context.host))
        } else {
            null
        }
        // A timeout drops the transport headers and replaces its status with TIMEOUT_STATUS_CODE.
        val headers = if (transportResponse.isTimeout) null else transportResponse.headers
        val response = NetworkingResponse(
            if (transportResponse.isTimeout) TIMEOUT_STATUS_CODE else transportResponse.statusCode,
            transportResponse.data,
            errorMessage,
            headers,
        )
        response.decodeBody = shouldDecodeBody(transportResponse)
        return response
    }

    companion object {
        // The request-duration histogram.
        const val REQUEST_DURATION_METRIC_NAME = "wildlife.platform.sdk.networking.request_duration"
        const val REQUEST_DURATION_METRIC_DESCRIPTION =
            "the duration of the networking requests in milliseconds"
        const val REQUEST_DURATION_METRIC_UNIT = "ms"

        // The datapoint tag keys.
        private const val METRIC_TAG_METHOD = "method"
        private const val METRIC_TAG_SERVICE_HOST = "service_host"
        private const val METRIC_TAG_STATUS_CODE = "status_code"
        private const val METRIC_TAG_SUCCESS = "success"

        // The `success` tag values (title-case Boolean).
        private const val TAG_VALUE_TRUE = "True"
        private const val TAG_VALUE_FALSE = "False"

        // The status value carried by a timed-out request.
        const val TIMEOUT_STATUS_CODE = -2

        // The runtime platform header value.
        const val RUNTIME_PLATFORM = "Android"

        // The header every request carries.
        const val DEFAULT_CONTENT_TYPE_HEADER_NAME = "Content-Type"
        const val DEFAULT_CONTENT_TYPE_HEADER_VALUE = "application/json; charset=UTF-8"

        // Failure message strings.
        const val NETWORK_ERROR_MESSAGE = "Network error"
        const val TIMEOUT_ERROR_MESSAGE = "Request timeout"

        /** The neutral HTTP status code carried by an outcome that never reached a response
         * (the pre-send invalid-URL / unknown-method failures). */
        const val NO_STATUS_CODE = 0

        // Pipeline scalars: multi-value join and the first attempt number.
        private const val OVERRIDE_VALUE_SEPARATOR = ","
        private const val FIRST_ATTEMPT = 1

        // Error-body truncation in fallback messages.
        private const val MAX_ERROR_BODY_CHARACTERS = 256
        private const val TRUNCATION_MARKER = "\u2026"

        // Status codes whose responses carry no body.
        private const val NO_CONTENT_STATUS_CODE = 204
        private const val NOT_MODIFIED_STATUS_CODE = 304

        // No-retry decision (success / timeout / 400-range / attempt-exhausted outcomes).
        private val NO_RETRY = RetryDecision(willRetry = false, backoffMilliseconds = 0L)

        // HTTP status boundaries for retry classification.
        private const val CLIENT_ERROR_STATUS_FLOOR = 400
        private const val SERVER_ERROR_STATUS_FLOOR = 500
        private const val MAX_BACKOFF_EXPONENT = 30

        // HTTP verbs by method; an unknown method has none.
        private fun httpVerbOf(method: HttpMethod): String? = when (method) {
            HttpMethod.GET -> "GET"
            HttpMethod.POST -> "POST"
            HttpMethod.PATCH -> "PATCH"
            HttpMethod.PUT -> "PUT"
            HttpMethod.DELETE -> "DELETE"
            HttpMethod.UNKNOWN -> null
        }

        /** The native log message describing a finished attempt and what happens next. */
        private fun logMessage(
            response: NetworkingTransportResponse,
            decision: RetryDecision,
            durationMilliseconds: Double,
        ): String {
            val duration = formatDuration(durationMilliseconds)
            return when {
                !response.isError -> "Request succeeded after ${duration}ms."
                response.isTimeout -> "Request timed out after ${duration}ms. Will not retry."
                // The branches follow the same order as retryDecision, so the message matches the
                // decision taken.
                response.statusCode >= CLIENT_ERROR_STATUS_FLOOR && response.statusCode < SERVER_ERROR_STATUS_FLOOR ->
                    "Request failed with status code in the 400 range after ${duration}ms. Will not retry."
                !decision.willRetry ->
                    "Reached maximum number of retry attempts after ${duration}ms. Will not retry."
                else -> "Request failed after ${duration}ms. Will retry after ${decision.backoffSeconds} seconds"
            }
        }

        /** Integral durations print without a fractional part. */
        private fun formatDuration(milliseconds: Double): String =
            if (milliseconds == floor(milliseconds) && !milliseconds.isInfinite()) {
                milliseconds.toLong().toString()
            } else {
                milliseconds.toString()
            }

        private fun truncateForMessage(value: String, max: Int): String {
            if (value.length > max) {
                // A 300-character body keeps its first 256 characters plus the marker, 257
                // characters in total.
                return value.substring(0, max) + TRUNCATION_MARKER
            }
            return value
        }

        /** The error message used when no platform error message could be parsed. */
        private fun buildFallbackMessage(response: NetworkingTransportResponse, rawBody: String?): String {
            // A positive status gives "HTTP 503: " followed by the truncated body, or by the
            // transport message when there is no body. A status of zero or less uses the transport
            // message, or "Network error" when that is empty.
            if (response.statusCode > NO_STATUS_CODE) {
                return if (!rawBody.isNullOrEmpty()) {
                    "HTTP ${response.statusCode}: ${truncateForMessage(rawBody, MAX_ERROR_BODY_CHARACTERS)}"
                } else {
                    "HTTP ${response.statusCode}: ${response.errorMessage ?: ""}"
                }
            }
            val errorMessage = response.errorMessage
            return if (errorMessage.isNullOrEmpty()) NETWORK_ERROR_MESSAGE else errorMessage
        }

        private fun carriesNoBody(statusCode: Int): Boolean =
            statusCode == NO_CONTENT_STATUS_CODE || statusCode == NOT_MODIFIED_STATUS_CODE

        internal fun blockedHeaderWarning(name: String): String =
            "Platform default header '$name' cannot be overwritten."

        internal fun booleanTag(value: Boolean): String = if (value) TAG_VALUE_TRUE else TAG_VALUE_FALSE

        /**
         * The error message of a failed response: the timeout literal, the parsed platform error
         * for platform hosts, or a fallback built from the status code and body.
         */
        internal fun buildErrorMessage(response: NetworkingTransportResponse, isPlatformHost: Boolean): String {
            if (response.isTimeout) return TIMEOUT_ERROR_MESSAGE
            val data = response.data
            // An empty body is treated as no body, which routes the message to the fallback.
            val rawBody = if (data != null && data.isNotEmpty()) String(data, StandardCharsets.UTF_8) else null
            // Only platform hosts get their body parsed as a platform error; a null parse result
            // falls back as well.
            if (isPlatformHost) {
                val platformMessage = parsePlatformErrorMessage(rawBody)
                if (platformMessage != null) return platformMessage
            }
            return buildFallbackMessage(response, rawBody)
        }

        /**
         * A non-empty error message alone marks a request failed, even when isError is false.
         */
        internal fun isRequestFailed(response: NetworkingTransportResponse): Boolean =
            response.isError || response.isTimeout || !response.errorMessage.isNullOrEmpty()

        internal fun parsePlatformErrorMessage(body: String?): String? = PlatformErrorBodyParser.parseMessage(body)

        /** The response delivered for a request that failed before reaching the transport. */
        fun preTransportFailureResponse(): NetworkingResponse {
            // A synthetic transport response with no data and NO_STATUS_CODE lets the usual
            // message and decode rules derive the failure.
            val response = NetworkingTransportResponse(null, NO_STATUS_CODE, null, true, false)
            val failure = NetworkingResponse(response.statusCode, null, buildErrorMessage(response, false))
            failure.decodeBody = shouldDecodeBody(response)
            return failure
        }

        internal fun shouldDecodeBody(response: NetworkingTransportResponse): Boolean =
            (response.data != null && response.data.isNotEmpty()) ||
                (!isRequestFailed(response) && !carriesNoBody(response.statusCode))
    }
}
