/*
 * Connects Unity, over JNI, to a platform Leaderboards service: requests arrive as JSON strings
 * and replies go back as serialized BridgeResult strings. Asynchronous calls go through accept,
 * which checks the bound service and decodes the request, then board, which picks the leaderboard,
 * and then a one-shot completion from answerOnce that serializes the outcome and hands it to
 * answer. Cache reads go through read and return their string directly. The shared state is the
 * bound service in current, which attach and dispose set under a lock, and the callbacksEnabled
 * flag; answers reach Unity only after attach and enableCallbacks.
 */
package com.beltatia.platform_unity.services.leaderboards

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.leaderboards.Leaderboard
import com.beltatia.platform.api.leaderboards.Leaderboards
import com.beltatia.platform.api.leaderboards.LeaderboardEntity
import com.beltatia.platform.api.leaderboards.LeaderboardsError
import com.beltatia.platform.utilities.logging.PlatformLogLevel
import com.beltatia.platform.utilities.logging.PlatformLog
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The Leaderboards service, reached from Unity by JNI.
 *
 * Requests arrive as JSON; asynchronous results go back through [nativeOnCompleted], keyed by
 * the token the caller passed in. Replies are encoded here into bridge payloads.
 */
object LeaderboardsUnityBridge {

    private const val LOG_CATEGORY = "Leaderboards"

    private val lifecycleLock = Any()

    /**
     * Null before a successful attach and after dispose; answer compares completions against it by
     * identity so that replies from a replaced service are dropped.
     */
    @Volatile
    private var current: Leaderboards? = null

    /**
     * Whether callbacks may reach Unity.
     */
    @Volatile
    private var callbacksEnabled = false

    /**
     * One instance both decodes incoming requests and encodes every reply and failure.
     */
    private val serializer = GsonBridgingSerializer()

    /** Delivers a finished call across the Unity seam. Swappable for tests. */
    internal var answerSink: (Long, String) -> Unit = { token, json -> nativeOnCompleted(token, json) }

    /**
     * Re-checks, at the moment it matters, that a callback may still reach Unity. Swappable
     * for tests — see [UnityCallbackGuard].
     */
    @Volatile
    internal var callbackGuard = UnityCallbackGuard.shared

    /** Where the service comes from. Swappable for tests. */
    internal var serviceProvider: () -> Leaderboards? =
        { WildlifePlatformUnityBridge.platform?.leaderboards }

    /**
     * Public entry. Binds the bridge to the platform's Leaderboards service.
     */
    @JvmStatic
    fun attach(): String = synchronized(lifecycleLock) {
        // The provider is asked again on every attach, so a failed attach also clears any service
        // bound earlier, and re-attaching swaps services.
        current = serviceProvider()
        if (current != null) {
            return serializer.serialize(BridgeResult.succeeded())
        }

        // On this path current has just been set to null, so later calls answer NOT_INITIALIZED.
        return failure(code = "UNAVAILABLE",
            message = "The platform build made no Leaderboards service.")
    }

    /** Public entry. */
    @JvmStatic
    fun dispose() = synchronized(lifecycleLock) { current = null }

    /** Public entry. */
    @JvmStatic
    fun enableCallbacks() { callbacksEnabled = true }

    /** Public entry. */
    @JvmStatic
    fun disableCallbacks() { callbacksEnabled = false }

    // ----- Fire-and-forget, request/answer ------------------------------

    /** Public entry. */
    @JvmStatic
    fun fetchEntity(requestJson: String?, token: Long) {
        // When accept returns null it has already answered a failure for this token, so the entry
        // only needs to return.
        val (service, request) = accept(requestJson, token) ?: return
        // Missing string fields are passed on as empty strings, never as null; the same rule holds
        // in every entry below.
        board(service, request).fetchEntity(
            entityId = request.entityId ?: "",
            metadataType = request.metadataType ?: "",
            completion = entity(service, token))
    }

    /** Public entry. */
    @JvmStatic
    fun fetchEntities(requestJson: String?, token: Long) {
        val (service, request) = accept(requestJson, token) ?: return
        board(service, request).fetchEntities(
            entityIds = ids(request),
            metadataType = request.metadataType ?: "",
            completion = entities(service, token))
    }

    /** Public entry. */
    @JvmStatic
    fun fetchEntitiesAroundEntity(requestJson: String?, token: Long) {
        val (service, request) = accept(requestJson, token) ?: return
        board(service, request).fetchEntitiesAroundEntity(
            entityId = request.entityId ?: "",
            pageSize = request.pageSize,
            metadataType = request.metadataType ?: "",
            completion = entities(service, token))
    }

    /** Public entry. */
    @JvmStatic
    fun fetchTopEntities(requestJson: String?, token: Long) {
        val (service, request) = accept(requestJson, token) ?: return
        board(service, request).fetchTopEntities(
            pageSize = request.pageSize,
            metadataType = request.metadataType ?: "",
            completion = entities(service, token))
    }

    /** Maps a failed call to its bridge error. */
    internal fun error(failure: LeaderboardsError) = LeaderboardsBridgeError(code(failure),
        failure.message, failure.statusCode,
        failure.errorBody, failure.requestFailureLine)


    // ----- Synchronous reads from the local cache -----------------------

    /** Public entry. */
    @JvmStatic
    fun readCachedEntity(requestJson: String?): String =
        read(requestJson) { board, request ->
            board.cachedEntity(request.entityId ?: "",
                request.metadataType ?: "")
                ?.let(LeaderboardsEntityPayload::from)
        }

    /** Public entry. */
    @JvmStatic
    fun readCachedEntities(requestJson: String?): String =
        read(requestJson) { board, request ->
            board.cachedEntities(ids(request),
                request.metadataType ?: "")
                ?.let(LeaderboardsEntitiesPayload::from)
        }

    /** Public entry. */
    @JvmStatic
    fun readCachedEntitiesAroundEntity(requestJson: String?): String =
        read(requestJson) { board, request ->
            board.cachedEntitiesAroundEntity(request.entityId ?: "",
                request.pageSize,
                request.metadataType ?: "")
                ?.let(LeaderboardsEntitiesPayload::from)
        }

    /** Public entry. */
    @JvmStatic
    fun readCachedTopEntities(requestJson: String?): String =
        read(requestJson) { board, request ->
            board.cachedTopEntities(request.pageSize,
                request.metadataType ?: "")
                ?.let(LeaderboardsEntitiesPayload::from)
        }

    /** Public entry. */
    @JvmStatic
    fun upsertScore(requestJson: String?, token: Long) {
        val (service, request) = accept(requestJson, token) ?: return
        // An explicit null flag sends a null entityId; otherwise a missing id becomes "", so
        // {"entityIdIsNull":true} and {} reach the service differently.
        board(service, request).upsertScore(
            entityId = if (request.entityIdIsNull) null else request.entityId ?: "",
            score = request.score,
            scoreTtlSeconds = request.scoreTtlSeconds,
            metadataType = request.metadataType ?: "",
            completion = entity(service, token))
    }

    /**
     * Decodes and validates a request, answering a failure and returning null when it will
     * not. Every call above starts here.
     */
    private fun accept(requestJson: String?, token: Long):
        Pair<Leaderboards, LeaderboardsRequestPayload>? {

        // This failure is passed with no source service, so the stale-service check in answer is
        // skipped; the enabled flag and the guard still apply.
        val service = current ?: run {
            answer(token, failure("NOT_INITIALIZED",
                "The Leaderboards service is not initialized."), null)
            return null
        }

        // A null requestJson decodes to null, and so does any other null result from the
        // serializer; both are answered as INVALID_REQUEST against the bound service.
        val request = decode(requestJson) ?: run {
            answer(token, invalidRequest(), service)
            return null
        }

        return service to request
    }

    /** Delivers one completion, and only ever to the service that gave it. */
    internal fun answer(token: Long, json: String, from: Leaderboards?) {

        // Checked first, so a disabled path drops every answer, failures included, before anything
        // else is examined.
        if (!callbacksEnabled) {
            PlatformLog.log(PlatformLogLevel.WARN, LOG_CATEGORY,
                "A call completed while the answer path was disabled; dropping the answer.")
            return
        }

        // Example: attach binds A and a call starts; dispose, then attach binds B; A's completion
        // arrives with from = A and current = B, so it is dropped. After dispose alone, current is
        // null and it is dropped as well.
        if (from != null && from !== current) {
            PlatformLog.log(PlatformLogLevel.WARN, LOG_CATEGORY,
                "An answer arrived from a released service; dropping it.")
            return
        }

        // Inside the guard, so the quit cannot land between the check and the send.
        val delivered = callbackGuard.runIfEngineAlive { answerSink(token, json) }
        // runIfEngineAlive reports whether the block actually ran; false means the guard refused
        // it, and nothing was sent.
        if (!delivered) {
            PlatformLog.log(PlatformLogLevel.DEBUG, LOG_CATEGORY,
                "A call completed after the player quit; dropping the answer.")
        }
    }

    /**
     * A missing leaderboardId becomes "", and the untyped flag is passed through unchanged.
     */
    private fun board(service: Leaderboards, request: LeaderboardsRequestPayload) =
        service.leaderboard(request.leaderboardId ?: "", request.untyped)

    /**
     * Used as an expression, so the compiler requires every LeaderboardsError case to be covered;
     * InvalidPageSize and Disposed are single objects and are matched by equality, not with is.
     */
    private fun code(failure: LeaderboardsError): String = when (failure) {
        is LeaderboardsError.BadRequest -> "BAD_REQUEST"
        is LeaderboardsError.Unauthorized -> "UNAUTHORIZED"
        is LeaderboardsError.NotFound -> "NOT_FOUND"
        is LeaderboardsError.InternalServerError -> "INTERNAL_SERVER_ERROR"
        is LeaderboardsError.Unknown -> "UNKNOWN"
        LeaderboardsError.InvalidPageSize -> "INVALID_PAGE_SIZE"
        is LeaderboardsError.PersistAccessDenied -> "PERSIST_ACCESS_DENIED"
        is LeaderboardsError.PersistFailed -> "PERSIST_FAILED"
        LeaderboardsError.Disposed -> "DISPOSED"
    }

    /**
     * Only a null input short-circuits here; any other string is left to the serializer.
     */
    private fun decode(requestJson: String?): LeaderboardsRequestPayload? =
        requestJson?.let { serializer.deserialize(it, LeaderboardsRequestPayload::class.java) }

    // ----- Answers ------------------------------------------------------

    /** A single-entity reply. */
    private fun entity(service: Leaderboards, token: Long) =
        answerOnce<LeaderboardEntity>(service, token, LeaderboardsEntityPayload::from)

    /** A collection reply. */
    private fun entities(service: Leaderboards, token: Long) =
        answerOnce<List<LeaderboardEntity>>(service, token, LeaderboardsEntitiesPayload::from)

    /**
     * Answers at most once. A second completion is dropped with an error rather than
     * delivered to Unity.
     */
    private fun <T> answerOnce(
        service: Leaderboards,
        token: Long,
        encode: (T) -> Any?): (Outcome<T, LeaderboardsError>) -> Unit {

        // A fresh flag per completion, so each request gets its own at-most-once guarantee.
        val answered = AtomicBoolean(false)
        return { outcome ->
            if (answered.compareAndSet(false, true)) {
                val json = when (outcome) {
                    is Outcome.Success ->
                        serializer.serialize(BridgeResult.succeeded(encode(outcome.value)))

                    is Outcome.Failure ->
                        serializer.serialize(BridgeResult.failed<Unit, LeaderboardsBridgeError>(error(outcome.error)))
                }
                // Passing the service lets answer drop this reply if the bridge has since been
                // rebound or disposed.
                answer(token, json, service)
            } else {
                // Later completions are logged at error level and never serialized or sent.
                PlatformLog.log(PlatformLogLevel.ERROR, LOG_CATEGORY,
                    "A call completed twice; dropping the second answer.")
            }
        }
    }

    private fun invalidRequest(): String =
        failure("INVALID_REQUEST", "The Leaderboards request could not be decoded.")

    /**
     * Implemented in native code; the default answerSink is the only caller shown here.
     */
    private external fun nativeOnCompleted(token: Long, resultJson: String)

    /**
     * Runs a synchronous read against the local cache.
     */
    private fun read(requestJson: String?,
                     value: (Leaderboard, LeaderboardsRequestPayload) -> Any?): String {
        // Cache reads return their reply as the call's result, so they need no token and ignore
        // callbacksEnabled and the engine guard.
        val service = current ?: return failure("NOT_INITIALIZED",
            "The Leaderboards service is not initialized.")
        val request = decode(requestJson) ?: return invalidRequest()

        // A cache miss gives a success with no value, not a failure: a null from cachedEntity
        // becomes BridgeResult.succeeded().
        return serializer.serialize(
            value(board(service, request), request)?.let(BridgeResult.Companion::succeeded)
                ?: BridgeResult.succeeded())
    }

    /**
     * A missing list becomes empty and null elements become "", so ["a", null] is sent as ["a",
     * ""].
     */
    private fun ids(request: LeaderboardsRequestPayload) = request.entityIds.orEmpty()
        .map { it ?: "" }

    /**
     * Used both for replies that attach and read return directly and for asynchronous failures
     * sent through answer.
     */
    private fun failure(code: String, message: String): String =
        serializer.serialize(BridgeResult.failed<Unit, LeaderboardsBridgeError>(LeaderboardsBridgeError(code, message)))
}
